/*
 * A spinner adapter that shows each DPModel's sub-category name, using row_spinner_layout. A
 * holder kept in the view's tag lets reused rows skip the view lookups, and ids are list
 * positions.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;

 public class DpSpinnerSubCategoryAdapter extends BaseAdapter {
    Activity activity;
    List<DPModel> items;
    public DpSpinnerSubCategoryAdapter(Activity activity, List<DPModel> items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the current list order.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        SpinnerSubCategoryViewHolder holder = new SpinnerSubCategoryViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_spinner_layout, parent, false);
            holder.idTextView = (TextView) convertView.findViewById(R.id.id);
            holder.textView = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerSubCategoryViewHolder) convertView.getTag();
        }
        // Only the name is set; the row's id view is looked up but keeps whatever text the layout
        // gives it.
        holder.textView.setText(items.get(position).getDp_sub_cat());
        return convertView;
    }
    class SpinnerSubCategoryViewHolder {
        private TextView idTextView;
        private TextView textView;
    }
}
