/*
 * Adapts a list of jokes to a spinner like JokeSpinnerAdapter, but each row shows a joke's sub id
 * and sub category.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;

public class JokeSpinnerSubCategoryAdapter extends BaseAdapter {
    Activity activity;
    List<JokeModel> jokes;
    boolean checked;

    public JokeSpinnerSubCategoryAdapter(Activity activity, List<JokeModel> jokes){
        this.activity=activity;
        this.jokes=jokes;
        this.checked = false;
    }
    @Override
    public int getCount() {
        return jokes.size();
    }

    @Override
    public Object getItem(int i) {
        return jokes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as item ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();


        SubCategorySpinnerRowHolder holder = new SubCategorySpinnerRowHolder();

        // Inflates a row only when none is passed in for reuse; otherwise it takes the holder
        // stored in the view's tag, so the two text views are not looked up again.
        if(view == null) {
            view = inflater.inflate(R.layout.row_spinner_layout, viewGroup, false);
            holder.idText = (TextView) view.findViewById(R.id.id);
            holder.typeText = (TextView) view.findViewById(R.id.txt);

            view.setTag(holder);
        }
        else {
            holder = (SubCategorySpinnerRowHolder) view.getTag();

        }
        // Each item needs a non-null sub id, because toString is called on it; the second text
        // shows the sub category rather than the joke type.
        holder.idText.setText((jokes.get(i).getJoke_sub_id().toString()));
        holder.typeText.setText((jokes.get(i).getJoke_sub_cat()));

        return view;
    }

    class SubCategorySpinnerRowHolder {
        private TextView typeText,idText;
    }
}
