// Stand-in for the RtlMaterialSpinner library, not the library: a Spinner whose hint, once set,
// is item 0, so the adapter's items sit at positions 1..n.
package ir.hamsaa;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class RtlMaterialSpinner extends Spinner {

    private CharSequence hint;
    private SpinnerAdapter items;

    public RtlMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, which draws an underline and can float the hint above it as a label,
     * this stub draws no underline, floating label or error text; the hint shows only as a row in
     * the hint text colour at position 0.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (items != null) {
            setAdapter(items);
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        super.setAdapter(hint == null || adapter == null ? adapter : new HintAdapter(adapter));
    }

    // Position 0 is the hint; positions 1..n are the wrapped adapter's 0..n-1.
    private class HintAdapter extends BaseAdapter {

        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getDropDownView(position - 1, reusable(convertView), parent);
        }

        // A hint row is never handed to the wrapped adapter to fill.
        private View reusable(View convertView) {
            return convertView != null && convertView.getTag() == this ? null : convertView;
        }

        private View hintView(ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            view.setText(hint);
            view.setTextColor(view.getHintTextColors());
            view.setTag(this);
            return view;
        }
    }
}
