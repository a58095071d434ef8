/*
 * Lists push messages kept in AppCache, in reverse of the cache's order, with a swipe-to-delete
 * menu on each row. afterCreate loads the cached list through a deferred task and fills
 * MessageAdapter when it completes, and an EventBus Message with what 757 reloads it the same way.
 * Deleting a row asks for confirmation, then removes the matching entry from AppCache and the row
 * from the adapter. When nothing is left, the empty view shows. Tapping a row opens
 * MessageDetailsActivity for it.
 */
package com.box.assistant.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.entity.UMentity;
import com.box.assistant.listener.ItemTouchHelperAdapter;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.PreferenceStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.boxzs.base.surface.DeferredHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jdeferred.DoneCallback;

public class MessageCenterActivity extends BaseActivity {
    @BindView(R.id.rv_message_list)
    SwipeMenuRecyclerView rv_message_list = null;

    @BindView(R.id.ll_no_msg)
    LinearLayout ll_no_msg;
    private final static String LOG_TAG = "-->>"+MessageCenterActivity.class.getSimpleName();
    /**
     * Starts empty and backs the adapter until the deferred load or refresh replaces the data
     * through setNewData.
     */
    private List<UMentity> messages = new ArrayList<>();
    private MessageAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("","");
    }

    @Override
    protected void afterCreate() {
        rv_message_list.setHasFixedSize(true);
        rv_message_list.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The adapter exists before the load starts, so the done callback has something to fill;
        // it is attached to the list at the end of this method.
        adapter = new MessageAdapter(R.layout.message_center_recycle_item, messages);

        // The Callable reads and reverses the cached list, and the DoneCallback shows it or
        // reveals ll_no_msg when the result is empty.
        DeferredHelper.getDeferredManager().when(new Callable<List<UMentity>>() {
            @Override
            public List<UMentity> call() throws Exception {
                return loadMessages();
            }

            public List<UMentity> loadMessages() throws Exception {
                List<UMentity> messageList = AppCache.getMessageList();
                // Reverses in place the list AppCache returns, so rows show in the opposite of the
                // cache's order. For example, cached [A, B, C] shows C, B, A.
                Collections.reverse(messageList);
                return messageList;
            }
        }).done(new DoneCallback<List<UMentity>>() {
            @Override
            public void onDone(List<UMentity> messages) {
                showMessages(messages);
            }

            public void showMessages(List<UMentity> result) {
                try {
                    Log.d(LOG_TAG,"\u83b7\u53d6\u5230\u7684\u6d88\u606f "+result.size()+" , "+ Thread.currentThread().getName());
                    // A non-empty list replaces the adapter data and hides the empty view. An
                    // empty one only shows ll_no_msg and leaves the adapter data as it was.
                    if (result != null && result.size() != 0) {
                        if (adapter != null) {
                            adapter.setNewData(result);
                            ll_no_msg.setVisibility(View.GONE);
                        }
                    } else {
                        ll_no_msg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG,"init " + e.getMessage());
                }
            }
        });
        rv_message_list.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        rv_message_list.setSwipeMenuCreator(swipeMenuCreator);
        rv_message_list.setAdapter(adapter);
    }

    /**
     * Main-thread EventBus subscriber at priority 100, so it runs ahead of lower-priority Message
     * subscribers; only what == 757 is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority=100)
    public void refresh(Message message){
        if (message.what == 757) {
            Log.i(LOG_TAG,"\u63a5\u6536\u5230\u6d88\u606f\u4e86\uff01 "+message.what);
            List<UMentity> messageList = AppCache.getMessageList();
            Collections.reverse(messageList);
            if (messageList != null && adapter != null ) {
                adapter.setNewData(messageList);
                ll_no_msg.setVisibility(View.GONE);
            }
            // Resets the stored push_new_msg flag to false once the list has been reloaded.
            PreferenceStore.create(getApplication()).putBoolean("push_new_msg",false);
            EventBus.getDefault().cancelEventDelivery(message);

        }
    }

    /**
     * refresh receives events only while this activity is registered with EventBus, and this
     * override reports that need.
     */
    @Override
    public boolean usesEventBus() {
        return true;
    }

    @OnClick(R.id.ll_title_back)
    public void clickView(View view) {
        if (view.getId() == R.id.ll_title_back) {
            onBackPressed();
        }
    }

    /**
     * 创建右侧的删除菜单。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Called for each row: every row gets one right-side delete item, with its width from
        // R.dimen.dp_100 and the full row height.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_100);
            SwipeMenuItem deleteItem = new SwipeMenuItem(MessageCenterActivity.this)
                    .setBackgroundColorResource(R.color.text_color_D0021B)
                    .setText("\u5220\u9664").setTextColor(Color.WHITE).setTextSize(18).setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The position is read before closeMenu, and the row's message is fetched now for the
            // dialog text. The confirm action later deletes by this same position.
            int adapterPosition = menuBridge.getAdapterPosition();
            menuBridge.closeMenu(); // 先关闭菜单
            int menuPosition = menuBridge.getDirection(); // 左侧还是右侧
            menuBridge.getPosition();
            UMentity message = adapter.getData().get(adapterPosition);
            // -1 is this swipe library's right-side direction, where swipeMenuCreator placed the
            // delete item; other directions do nothing.
            if (menuPosition == -1) {
                new android.support.v7.app.AlertDialog.Builder(MessageCenterActivity.this).setTitle("\u5220\u9664").setMessage("\u5220\u9664 " + message.title + "?")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> adapter.onItemDissmiss(adapterPosition))
                        .setNegativeButton(android.R.string.no, null)
                        .show();
            }

        }
    };

    /**
     * Binds each UMentity's title, text and timestamp to a row. Its onItemDissmiss is the delete
     * path the swipe menu uses.
     */
    class MessageAdapter extends BaseQuickAdapter<UMentity, BaseViewHolder> implements ItemTouchHelperAdapter {

        public MessageAdapter(int layoutResId, @Nullable List<UMentity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UMentity item) {
            helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, item.text)
                    .setText(R.id.tv_time, item.timestamp);

        }

        /**
         * Order matters here. The cache entry is found through mData.get(position) before
         * remove(position) drops the row, and the cache is written back before the empty check.
         */
        @Override
        public void onItemDissmiss(int position) {
            List<UMentity> message_list = AppCache.getMessageList();
            Iterator<UMentity> iter = message_list.iterator();
            UMentity remove_m = mData.get(position);
            if (remove_m != null) {
                while (iter.hasNext()) {
                    UMentity um = iter.next();
                    // Matches with UMentity.equals and stops at the first hit, so with two equal
                    // cached messages only one is removed.
                    if (remove_m.equals(um)) {
                        iter.remove();
                        break;
                    }
                }
                AppCache.setMessageList(message_list);
            }

            remove(position);
            if (mData.size() < 1) {
                ll_no_msg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            //不需要移动
        }
    }

    /**
     * Uses the adapter created in afterCreate, so it must run after that. The outer adapter is
     * named explicitly because the callback's parameter shadows the field.
     */
    @Override
    protected void setupInputListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageDetailsActivity.start(MessageCenterActivity.this,MessageCenterActivity.this.adapter.getItem(position));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

}
