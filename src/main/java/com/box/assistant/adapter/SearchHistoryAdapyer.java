/*
 * Lists search history strings newest first: position 0 shows the last entry of the list. Rows
 * reuse convertView with a ViewHoler kept in the tag. getItem returns the position itself and
 * every item id is 0.
 */
package com.box.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;

import java.util.List;

public class SearchHistoryAdapyer extends BaseAdapter {
    private List<String> history;
    private Context context;
    private LayoutInflater inflater;

    public SearchHistoryAdapyer(Context context, List<String> history) {
        this.context = context;
        this.history = history;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.history_record, null);
            holer = new ViewHoler(view);
            view.setTag(holer);
        } else {
            holer = (ViewHoler) view.getTag();
        }
        // Reverses the order: for history [a, b, c], position 0 shows c and position 2 shows a.
        holer.tv_history_str.setText(history.get(history.size()-1-position));
        return view;

    }

    /**
     * Its TextView field is filled by the generated ViewBinding when ButterKnife.bind runs.
     */
    class ViewHoler {
        @BindView(R.id.tv_history_str)
        TextView tv_history_str;

        public ViewHoler(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
