/*
 * Lists GIF subcategories in a RecyclerView. Each row shows the subcategory name, an icon that
 * Glide loads from its sub URL, and a gif count that Functions.loadCount fetches from the server.
 * Tapping a row opens GifMaster and passes the subcategory alias, which is the name with spaces
 * removed and lowercased. onCreateViewHolder and onBindViewHolder only delegate to createHolder
 * and bindHolder. The alias for the count request goes through the shared currentAlias field, so
 * bindHolder must set that field before it calls formatAlias.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;

public class GifSubCategoryMainAdapter extends RecyclerView.Adapter {
    List<GifModel> gifs;
    /**
     * This scratch field is shared by every bind. It is set to the raw name, rewritten in place by
     * formatAlias, and then read into the count URL, and the next row bound overwrites it.
     */
    String currentAlias;
    private Activity activity;

    public GifSubCategoryMainAdapter(Activity activity, List<GifModel> gifs) {
        this.activity = activity;
        this.gifs = gifs;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_sub_cat_main, parent, false);
        return new MyViewHolder(view);
    }

    public void bindHolder(final MyViewHolder holder, final int position) {
        holder.nameView.setText(gifs.get(position).getGif_sub_cat());
        // This placeholder text stays until Functions.loadCount, which is given this same view,
        // writes the fetched count into it.
        holder.countView.setText("0 gifs");
        // DiskCacheStrategy.ALL caches the icon on disk, so rebinding a row can reuse it instead
        // of fetching it again.
        Glide.with(activity)
                .load(gifs.get(position).getGif_sub_url())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iconView);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("RESULT","GIF SUB CAT MAIN ADAPTER:----"+position);
                Log.d("Result", "intentDp:---" + gifs.get(position).getGif_sub_cat());
                // The alias is rebuilt from the captured position when the row is tapped, for
                // example "Love Quotes" becomes "lovequotes". Only spaces are removed, and other
                // characters are kept.
                String aliasName = gifs.get(position).getGif_sub_cat().replace(" ","").toLowerCase();
                Log.d("RESULT","DEMO:----"+aliasName);

                Intent intent = new Intent(activity, GifMaster.class);
                intent.putExtra("intentGif", aliasName);
                activity.startActivity(intent);

            }
        });
        // formatAlias reads and rewrites currentAlias, so this assignment must come before it. The
        // formatted value is what the count URL below appends.
        currentAlias = gifs.get(position).getGif_sub_cat();
        formatAlias();
        Functions.loadCount(holder.countView, "gif_type", "http://www.appbackend.example/admin/dpandstatus/AllSubCategoryCount.php?submit=gif&gif_alias=" + currentAlias, "gifs");
        Log.d("FINALURL:----","http://www.appbackend.example/admin/dpandstatus/AllSubCategoryCount.php?submit=gif&gif_alias=" + currentAlias);
        Log.d("FINALURL:----",currentAlias);
    }
    private String formatAlias(){
        currentAlias = currentAlias.replace(" ","").toLowerCase();
        Log.d("RESULT","DEMO:----"+currentAlias);
        return currentAlias;
    }
    @Override
    public int getItemCount() {
        return gifs.size();
    }

    @Override
    public int getItemViewType(int position){
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder bound at one position for another. createHolder receives the type but ignores it.
        return position;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        return createHolder(p, vt);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView nameView, countView;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            iconView =  (ImageView) view.findViewById(R.id.ivCategoryIcon);
            nameView= (TextView) view.findViewById(R.id.tvName);
            countView = (TextView) view.findViewById(R.id.tvCount);
        }
    }
}
