/*
 * Adapts a list of jokes to a spinner, with each row showing a joke's joke id and its type.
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

public class JokeSpinnerAdapter extends BaseAdapter {
    Activity activity;
    List<JokeModel> jokes;
    boolean checked;

    public JokeSpinnerAdapter(Activity activity, List<JokeModel> jokes){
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
        // The id reported for an item is simply its position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();


        SpinnerRowHolder holder = new SpinnerRowHolder();

        // A row is inflated only when no view is passed in for reuse. A reused view brings its
        // holder through the tag, and the holder made above is then dropped.
        if(view == null) {
            view = inflater.inflate(R.layout.row_spinner_layout, viewGroup, false);
            holder.idText = (TextView) view.findViewById(R.id.id);
            holder.typeText = (TextView) view.findViewById(R.id.txt);

            view.setTag(holder);
        }
        else {
            holder = (SpinnerRowHolder) view.getTag();

        }
        // Each item needs a non-null joke id, because toString is called on it.
        holder.idText.setText((jokes.get(i).getJoke_id().toString()));
        holder.typeText.setText(jokes.get(i).getJoke_type());

        return view;
    }

    class SpinnerRowHolder {
        private TextView typeText,idText;
    }
}
