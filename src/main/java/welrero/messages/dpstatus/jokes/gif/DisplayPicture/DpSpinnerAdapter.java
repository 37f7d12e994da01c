/*
 * A spinner adapter that shows each DPModel as a row with its dp id and its dp_type, in the two
 * text views of row_spinner_layout. A row is inflated only when there is none to reuse, and its
 * views are found once and kept in a holder set as the view's tag. Item ids are just the list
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

 public class DpSpinnerAdapter extends BaseAdapter {
    List<DPModel> items;
    private boolean initialized;
    Activity activity;
    public DpSpinnerAdapter(Activity act, List<DPModel> list){
        this.activity=act;
        this.items=list;
        this.initialized=false;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return  items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list order changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=activity.getLayoutInflater();
        SpinnerViewHolder holder = new SpinnerViewHolder();
        // A fresh row gets its views looked up and stored in its tag. A reused row brings its
        // holder back from the tag, and the holder created above goes unused.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.row_spinner_layout, parent, false);
            holder.idTextView =(TextView)convertView.findViewById(R.id.id);
            holder.textView=(TextView)convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder=(SpinnerViewHolder)convertView.getTag();
        }
        // getDp_id() must not be null, since toString() is called on it to get the text.
        holder.idTextView.setText(items.get(position).getDp_id()
                .toString());
        holder.textView.setText(items.get(position).getDp_type());
        return convertView;
    }
    class SpinnerViewHolder{
        private TextView idTextView;
        private TextView textView;
    }
}
