/*
 * Shows one push message's text and time in a single-item RecyclerView. Callers open it through
 * start, which puts the UMentity under the extra key "message_info" that afterCreate reads back.
 */
package com.box.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.entity.UMentity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsActivity extends BaseActivity {

    @BindView(R.id.rv_message_list)
    RecyclerView rv_message_list;

    private final static String LOG_TAG = "-->>"+DetailsAdapter.class.getSimpleName();
    private List<UMentity> messages = new ArrayList<>();
    private DetailsAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate() {
        // Expects the extra to be present. The message is read with getSerializableExtra, so
        // UMentity must travel as a Serializable.
        UMentity message = (UMentity) getIntent().getSerializableExtra("message_info");
        messages.add(message);

        rv_message_list.setHasFixedSize(true);
        rv_message_list.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The adapter wraps the one-element list built above, so the screen always shows exactly
        // that one row.
        adapter = new DetailsAdapter(R.layout.message_details_recycle_item, messages);

        rv_message_list.setAdapter(adapter);
    }

    @OnClick(R.id.ll_title_back)
    public void clickView(View view) {
        if (view.getId() == R.id.ll_title_back) {
            onBackPressed();
        }
    }

    /**
     * The only place that writes the message_info extra, so changing the key here needs the same
     * change in afterCreate.
     */
    public static void start(Context context, UMentity message) {
        Intent intent = new Intent(context,MessageDetailsActivity.class);
        intent.putExtra("message_info",message);
        context.startActivity(intent);
    }

    /**
     * Binds only the message text and timestamp; the title is not set here.
     */
    class DetailsAdapter extends BaseQuickAdapter<UMentity, BaseViewHolder> {

        public DetailsAdapter(int layoutResId, @Nullable List<UMentity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UMentity item) {
            helper.setText(R.id.tv_message_content, item.text)
                    .setText(R.id.tv_message_time, item.timestamp);
        }

    }

    @Override
    protected void setupInputListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

}
