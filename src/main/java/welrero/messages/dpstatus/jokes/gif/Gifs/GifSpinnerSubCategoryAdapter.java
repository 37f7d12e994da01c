/*
 * Feeds a spinner of GIF subcategories. Each row in row_spinner_layout shows the subcategory id
 * next to its subcategory name, taken from getGif_sub_id and getGif_sub_cat. Item ids are
 * positions. The holder pattern and list handling are the same as in GifSpinnerAdapter.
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

public class GifSpinnerSubCategoryAdapter extends BaseAdapter {
    Activity activity;
    List<GifModel> subCategories;

    public GifSpinnerSubCategoryAdapter(Activity activity, List<GifModel> subCategories) {
        this.activity = activity;
        this.subCategories = subCategories;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return subCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids follow list order rather than the
        // subcategory id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The holder travels on the view tag. The new instance created here is discarded when a
        // recycled view already carries one.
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
        // The shown id is the subcategory id, not the position returned by getItemId.
        rowHolder.idView.setText(subCategories.get(i).getGif_sub_id().toString());
        rowHolder.labelView.setText(subCategories.get(i).getGif_sub_cat());
        return view;
    }

    class RowHolder {
        private TextView labelView;
        private TextView idView;
    }
}
