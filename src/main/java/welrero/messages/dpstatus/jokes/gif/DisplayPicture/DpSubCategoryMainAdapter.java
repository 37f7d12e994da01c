/*
 * Lists display-picture sub-categories, each row with a name, an image loaded from its URL and a
 * count of pictures. Each row's count is requested through Functions.loadCount, using the
 * normalized name as the alias in the request. Tapping a row opens DpMaster with that same alias
 * in the "intentDp" extra, which DpMaster uses for its own request and its title.
 * normalizeCategoryName works on the shared subCategoryName field, so each caller sets that field
 * right before calling it.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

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

public class DpSubCategoryMainAdapter extends RecyclerView.Adapter {
    List<DPModel> items;
    private Activity activity;
    /**
     * Scratch field written before each normalizeCategoryName call; after binding it holds the
     * last row bound.
     */
    String subCategoryName;

    public DpSubCategoryMainAdapter(Activity activity, List<DPModel> items) {
        this.activity = activity;
        this.items = items;
    }
    /**
     * Removes the spaces and lower-cases the rest, so "Love Quotes" becomes "lovequotes". It
     * replaces the field and also returns it, and the field must not be null.
     */
    private String normalizeCategoryName(){
        subCategoryName = subCategoryName.replace(" ","").toLowerCase();
        Log.d("RESULT","DEMO:----" + subCategoryName);
        return subCategoryName;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  inflateViewHolder(parent,viewType);
    }
    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_sub_cat_main, parent, false);
        return new MyViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder)holder, position);
    }
    public void bindViewHolder(MyViewHolder holder, final int position) {
        Log.d("Result", "intentDp:---" + items.get(position).getDp_sub_url() );
        holder.nameView.setText(items.get(position).getDp_sub_cat());
        // Placeholder until loadCount fills in the real count.
        holder.countView.setText("0 dp");
        // Glide loads the sub-category image with all image variants cached on disk.
        Glide.with(activity).load(items.get(position).getDp_sub_url()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("RESULT","DP SUB CAT MAIN ADAPTER:----" + position);
                Log.d("Result", "intentDp:---" + items.get(position).getDp_sub_cat() );
                // The name is read again at click time from the clicked position, because every
                // later bind overwrites the field.
                subCategoryName = items.get(position).getDp_sub_cat();
                normalizeCategoryName();
                Intent intent = new Intent(activity,DpMaster.class);
                // DpMaster capitalises only the first letter for its title, so "lovequotes" is
                // shown as "Lovequotes DP".
                intent.putExtra("intentDp",subCategoryName);
                activity.startActivity(intent);
            }

        });

        //Set the Text thorugh the Url in all sub category
        subCategoryName = items.get(position).getDp_sub_cat();
        normalizeCategoryName();
        // Hands the row's count view to Functions.loadCount, together with the dp_type key, the
        // count URL built from this row's alias, and "dp".
        Functions.loadCount(holder.countView, "dp_type", "http://www.dpstatus.example/admin/dpandstatus/" +
                "AllSubCategoryCount.php?submit=dp&dp_alias="+subCategoryName,"dp");
        Log.d("FINALURL:----", "http://www.dpstatus.example/admin/dpandstatus/" +
                "AllSubCategoryCount.php?submit=dp&dp_alias="+subCategoryName);
        Log.d("FINALURL:----", subCategoryName);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        // Uses the list passed in, so its size is read at call time.
        return items.size();
    }
    /**
     * Keeps a row's image, name and count views after a single lookup per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView icon;
        private TextView nameView;
        private TextView countView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView)itemView.findViewById(R.id.ivCategoryIcon);
            nameView = (TextView)itemView.findViewById(R.id.tvName);
            countView = (TextView)itemView.findViewById(R.id.tvCount);
        }
    }
}
