/*
 * Shows suggestion rows, each with a name and three clickable texts; tapping one passes that text
 * to OnSuggestClickListener. Rows cycle through three layouts by position mod 3. These are
 * reported as three view types, so the ListView only hands a recycled row back for a position that
 * uses the same layout. Each bind sets the texts and listeners again from that position's
 * SuggestBean.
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
import com.box.assistant.entity.UpdateInfo;

import java.util.List;

public class SuggestNameAdapyer extends BaseAdapter {
    private List<UpdateInfo.DataBean.SuggestBean> suggests;
    private LayoutInflater inflater;
    private OnSuggestClickListener listener;

    public SuggestNameAdapyer(Context context, List<UpdateInfo.DataBean.SuggestBean> suggests, OnSuggestClickListener listener) {
        this.suggests = suggests;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggests.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getSuggestType returns (0 to 2), since the ListView expects each
        // view type to be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getSuggestType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        ViewHoler holer;
        // Captured by the click lambdas below, so each tap reports the bean of the row as last
        // bound.
        UpdateInfo.DataBean.SuggestBean bean=suggests.get(position);
        if(null==view){
            // The layout is picked only when no view is being reused. A recycled convertView comes
            // from the same view type, so it already has this row's layout.
            switch (getSuggestType(position)){
                case 0:
                    view=inflater.inflate(R.layout.item_suggest_1,null);
                    break;
                case 1:
                    view=inflater.inflate(R.layout.item_suggest_2,null);
                    break;
                case 2:
                    view=inflater.inflate(R.layout.item_suggest_3,null);
                    break;
                default:
                    break;
            }
            holer=new ViewHoler(view);
            view.setTag(holer);
        }else{
            holer= (ViewHoler) view.getTag();
        }
        holer.title.setText(bean.getName());
        holer.text_left.setText(bean.getSug_left());
        holer.text_middle.setText(bean.getSug_mid());
        holer.text_right.setText(bean.getSug_right());
        // Listeners are set again on every bind, so a recycled row reports its new bean's text
        // rather than the old one's.
        holer.text_left.setOnClickListener(v -> {
            listener.onSuggestClick(bean.getSug_left());
        });
        holer.text_middle.setOnClickListener(v -> {
            listener.onSuggestClick(bean.getSug_mid());
        });
        holer.text_right.setOnClickListener(v -> {
            listener.onSuggestClick(bean.getSug_right());
        });
        return view;
    }

    /**
     * Example: positions 0 and 3 use item_suggest_1, 1 and 4 use item_suggest_2, and 2 and 5 use
     * item_suggest_3.
     */
    private int getSuggestType(int position){
        return position%3;
    }
    class ViewHoler {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.text_left)
        TextView text_left;
        @BindView(R.id.text_middle)
        TextView text_middle;
        @BindView(R.id.text_right)
        TextView text_right;

        public ViewHoler(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Receives the tapped suggestion text; it is called without a null check, so the adapter needs
     * a non-null listener.
     */
    public interface OnSuggestClickListener{
        void onSuggestClick(String content);
    }
}
