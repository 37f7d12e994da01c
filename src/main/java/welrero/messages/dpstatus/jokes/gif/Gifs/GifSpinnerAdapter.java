/*
 * Feeds a spinner from a list of GifModel entries. Each row in row_spinner_layout shows the item's
 * gif id next to its gif type, and the item id is the row position. The list is kept by reference,
 * so changes made to that same list appear once the spinner redraws.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;

public class GifSpinnerAdapter extends BaseAdapter {
    Activity activity;
    List<GifModel> gifs;

    public GifSpinnerAdapter(Activity activity, List<GifModel> gifs) {
        this.activity = activity;
        this.gifs = gifs;
    }

    @Override
    public int getCount() {
        return gifs.size();
    }

    @Override
    public Object getItem(int i) {
        return gifs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes if the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A RowHolder is stored as the view's tag so a reused row skips findViewById. This fresh
        // holder is kept only when a new row is inflated.
        RowHolder rowHolder = new RowHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.row_spinner_layout, viewGroup, false);
            rowHolder.idView = (TextView) view.findViewById(R.id.id);
            rowHolder.labelView = (TextView) view.findViewById(R.id.txt);
            view.setTag(rowHolder);
        }
        else {
            rowHolder = (RowHolder) view.getTag();
        }
        // The id value is shown through its toString, and the label comes from the model's gif
        // type.
        rowHolder.idView.setText(gifs.get(i).getGif_id().toString());
        rowHolder.labelView.setText(gifs.get(i).getGif_type());
        return view;
    }
    class RowHolder {
        private TextView labelView;
        private TextView idView;
    }
}
