/*
 * Fills a RecyclerView with joke sub-categories. Each row shows the sub-category name, an icon
 * loaded through Glide, and a count view that is handed to Functions.loadCount with a URL built
 * from the row's alias. onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and
 * bindItem. Tapping a row starts JokeMaster with the alias as the "intentJoke" extra.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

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

public class JokeSubCategoryMainAdapter extends RecyclerView.Adapter
{
    List<JokeModel> jokeList;
    private Activity activity;
    /**
     * Alias of the row bound most recently, shared across rows; bindItem must set it before
     * formatAlias runs.
     */
    String jokeAlias;

    public JokeSubCategoryMainAdapter(Activity activity, List<JokeModel> jokeList)
    {
        this.activity = activity;
        this.jokeList = jokeList;
    }

    /**
     * Rewrites jokeAlias in place and returns it, for example "Funny Jokes" becomes "funnyjokes".
     */
    private String formatAlias() //This function use to concate the category name to form its alias
    {

        jokeAlias = jokeAlias.replace(" ", "").toLowerCase();
        Log.d("RESULT", "DEMO:----" + jokeAlias);
        return jokeAlias;
    }

    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_fragment_sub_cat_main, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder myViewHolder, final int position)
    {
        myViewHolder.name.setText(jokeList.get(position).getJoke_sub_cat());
        // Placeholder text set before loadCount is given this view.
        myViewHolder.count.setText("0 joke");


        Glide.with(activity).load(jokeList.get(position).getJoke_sub_url()).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHolder.icon);

        //----------onClick Work Here----------//
        myViewHolder.rowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The alias is rebuilt from the clicked position here because the jokeAlias field
                // holds whichever row was bound last.
                String jokeSubCatAlias =  jokeList.get(position).getJoke_sub_cat().replace(" ", "").toLowerCase();;
                Log.d("RESULT", "DEMO:----" + jokeSubCatAlias);
                Intent intent = new Intent(activity, JokeMaster.class);
                intent.putExtra("intentJoke",jokeSubCatAlias);
                activity.startActivity(intent);
            }
        });
        // Must come before formatAlias, since the count URL below uses the formatted value.
        jokeAlias = jokeList.get(position).getJoke_sub_cat(); //Initialize sub category fatom the adapter position then call it to formatAlias() function
        formatAlias(); // call the functions
        //Get the joke count of this sub category from the server
        Functions.loadCount(myViewHolder.count,"joke_type","http://www.jokeapp.example/admin/dpandstatus/AllSubCategoryCount.php?submit=joke&joke_alias=" + jokeAlias, "joke");
        Log.d("FINALURL:----", "http://www.jokeapp.example/admin/dpandstatus/AllSubCategoryCount.php?submit=joke&joke_alias=" + jokeAlias);
        Log.d("FINALURL:----", "" + jokeAlias); //For URL check
    }

    @Override
    public int getItemCount()
    {
        return jokeList.size();
    }

    @Override
    public int getItemViewType(int i)
    {
        // Each position reports its own view type, so RecyclerView keeps holders apart per
        // position.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The cast holds because onCreateViewHolder returns a MyViewHolder for every view type.
        bindItem((MyViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return inflateViewHolder(viewGroup, i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView name, count;
        private ImageView icon;
        private View rowView; //this variable use to set click event on whole row
        /**
         * Looks up the icon, name and count views from the inflated row layout.
         */
        public MyViewHolder(View rowView)
        {

            super(rowView);
            this.rowView = rowView;
            icon = rowView.findViewById(R.id.ivCategoryIcon);
            name = rowView.findViewById(R.id.tvName);
            count = rowView.findViewById(R.id.tvCount);

        }

    }


}
