/*
 * Shows a list of comments and lets a logged-in user add one to the list on the device. initView
 * builds a CommentAdapter over the shared `comments` list and attaches it to the RecyclerView.
 * initData then wires the like tap and the send button onto that adapter, so it needs initView to
 * have run first. lazyLoad loads the user's avatar and fetches comments on an io thread, replacing
 * the adapter data on the main thread; the subscription's Disposable is kept so onDestroy can
 * dispose it. Sending only prepends a new CommentBean to the list and redraws; no request is made.
 */
package com.box.assistant.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.CommentBean;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.api.ApiClient;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentListFragment extends BaseFragment {

    /**
     * Handed to the adapter in initView; the send handler prepends to it and reads index 0, and
     * the like handler reads it by row position.
     */
    protected List<CommentBean> comments = new ArrayList<>();
    @BindView(R.id.head_icon)
    ImageView head_icon;
    @BindView(R.id.commment)
    EditText commment;
    @BindView(R.id.send)
    TextView send;
    public RecyclerView recyclerview;
    protected BaseQuickAdapter adapter;
    /**
     * Set only when the host context implements CommentListener, and cleared again in onDetach.
     */
    private CommentListener listener;
    /**
     * Kept from onSubscribe so onDestroy can cancel a fetch that is still running.
     */
    private Disposable commentsDisposable;

    /**
     * Creates a fragment with no arguments; comments are fetched later by lazyLoad, not here.
     */
    public static CommentListFragment lazyLoadIfNeeded() {
        CommentListFragment fragment = new CommentListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initData() {
        // The like tap shows remark_count plus one and swaps in the liked icon, for example "5"
        // becomes "6". The bean is not updated, so the count is parsed again on every tap, and a
        // non-numeric remark_count makes Integer.parseInt throw NumberFormatException.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.dianzan:
                        TextView textView = (TextView) view;
                        textView.setText(Integer.parseInt(comments.get(position).remark_count) + 1 + "");

                        Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_good_2);
                        // setCompoundDrawables draws a drawable at its bounds, so they are set to
                        // the intrinsic minimum size first; without this the icon would have zero
                        // size.
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        textView.setCompoundDrawables(drawableLeft, null, null, null);
                        break;
                }
            }
        });

        // Checks run in order: logged in, then no earlier comment by this user, then non-empty
        // text. Only the first failing check shows a toast.
        send.setOnClickListener(view -> {
            if(!UserSession.isLoggedIn()){
                ToastUtil.showShortToast(context, getString(R.string.comment_noy_login_hint));
            }else {
                UserInfo userInfo = UserSession.getUserInfo();
                // Only index 0 is compared, so the check works because new comments are inserted
                // at the front; the isEmpty guard avoids an IndexOutOfBoundsException on an empty
                // list.
                if(!comments.isEmpty() && comments.get(0).nickname.equals(userInfo.nickname)){
                    ToastUtil.showShortToast(context, "您已经评论过了");
                }else {
                    if(commment.getText().toString().isEmpty()) {
                        ToastUtil.showShortToast(context, "评论不能为空");
                    }else {
                        CommentBean commentBean=new CommentBean();
                        commentBean.nickname=userInfo.nickname;
                        commentBean.head_icon=userInfo.headIcon;
                        commentBean.remark_content=commment.getText().toString();
                        // Both fields are "0" so the row shows zero minutes and a like count that
                        // Integer.parseInt in the like handler can read.
                        commentBean.remark_time="0";
                        commentBean.remark_count="0";
                        // Inserting at position 0 is what lets the nickname check at the top of
                        // this handler block a second send.
                        comments.add(0,commentBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommentListener) {
            listener = (CommentListener) context;
        }
    }

    @Override
    protected void initView() {
        // The activity is passed as the context the adapter uses for Picasso image loads.
        adapter = new CommentAdapter(comments, getActivity());
        adapter.setEnableLoadMore(true);
        adapter.setPreLoadNumber(4);
        recyclerview = (RecyclerView) findView(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // fit() resizes the avatar to the ImageView's measured size, and the placeholder shows
        // until the load completes.
        Picasso.with(context).load(UserSession.getUserInfo().headIcon).placeholder(R.drawable.account_head_default).fit().into(head_icon);

        // Work runs on an io thread and results are delivered on the main thread, so every adapter
        // call in this observer touches views on the UI thread.
        ApiClient.getInstance().getComments().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                commentsDisposable = d;
            }

            @Override
            public void onNext(Object value) {
                // The emitted value is cast without a check; any non-list value throws
                // ClassCastException here.
                handleComments((List<CommentBean>) value);
            }

            private void handleComments(List<CommentBean> commentBeans) {
                // Ends the current load-more state first. A non-null list then marks loading as
                // ended with no further pages, clears the old rows and adds the new ones, so a
                // refetch replaces the list instead of appending to it. A null list marks loading
                // as failed and keeps the old rows.
                adapter.loadMoreComplete();
                if (commentBeans != null) {
                    adapter.loadMoreEnd(true);
                    adapter.getData().clear();
                    adapter.addData((Collection) commentBeans);
                } else {
                    adapter.loadMoreFail();
                }
            }

            // On error the list keeps whatever it showed before and load-more is marked failed.
            @Override
            public void onError(Throwable e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;


    }

    @Override
    public void onDestroy() {
        // Null when lazyLoad never subscribed, so the check avoids a NullPointerException.
        if (commentsDisposable != null) {
            commentsDisposable.dispose();
        }
        super.onDestroy();
    }

    public interface CommentListener {

    }


    /**
     * Binds each CommentBean to one comment row and reports taps on its like view to the
     * child-click listener set in initData.
     */
    public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
        private Context context;

        public CommentAdapter(List<CommentBean> items, Context context) {
            super(R.layout.layout_comment_item, items);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentBean item) {
            // The time is remark_time followed by a minutes-ago suffix, so "0" shows zero minutes;
            // remark_count is shown as stored text.
            helper.setText(R.id.name, item.nickname).setText(R.id.content, item.remark_content).setText(R.id.time, item.remark_time + "分钟前").setText(R.id.dianzan, item.remark_count);
            Picasso.with(context).load(item.head_icon).placeholder(R.drawable.account_head_default).fit().into((ImageView) helper.getView(R.id.head_icon));
            // Registering the like view here is what lets the OnItemChildClickListener in initData
            // receive its taps.
            helper.addOnClickListener(R.id.dianzan);

        }
    }
}
