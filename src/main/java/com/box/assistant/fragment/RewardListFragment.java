/*
 * Lists rewards fetched from ApiClient.getRewards in a vertical list, each row showing a nickname,
 * an amount and a minutes-ago time. Clicks on the bound reward view go to an
 * OnRewardClickListener, taken from the host in onAttach or given through
 * setOnRewardClickListener, and cleared in onDetach. The request runs on the io scheduler, its
 * result arrives on the main thread and replaces the adapter's data in one go, and the
 * subscription is disposed in onDestroy.
 */
package com.box.assistant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.RewardBean;
import com.box.assistant.api.ApiClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RewardListFragment extends BaseFragment {
    public RecyclerView recyclerView;

    protected List<RewardBean> rewardList = new ArrayList<>();
    protected BaseQuickAdapter adapter;
    /**
     * Filled by RewardListFragment_ViewBinding and used in initData to attach the click handler.
     */
    @BindView(R.id.reward)
    TextView reward;
    private OnRewardClickListener listener;
    private Disposable rewardDisposable;

    public RewardListFragment() {
    }

    public static RewardListFragment lazyLoadIfNeeded() {
        return new RewardListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void lazyLoad() {
        // Network work runs on io; the result is observed on the main thread so the adapter can be
        // changed directly.
        ApiClient.getInstance().getRewards().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<RewardBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can cancel a request still in flight.
                rewardDisposable = d;
            }

            @Override
            public void onNext(List<RewardBean> rewardBeans) {
                handleResponse(rewardBeans);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(List<RewardBean> rewardBeans) {
                // Ends any load-more state the adapter is in before deciding success or failure.
                adapter.loadMoreComplete();
                if (rewardBeans != null) {
                    // loadMoreEnd(true) marks that no further page exists and hides the load-more
                    // footer, so the one response replaces the whole list.
                    adapter.loadMoreEnd(true);
                    adapter.getData().clear();
                    adapter.addData((Collection) rewardBeans);
                } else {
                    // A null list puts the adapter into its load-more failure state and leaves the
                    // current rows unchanged.
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void initView() {
        adapter = new RewardAdapter(rewardList,getActivity());
        // Load-more is enabled with a preload threshold of 4, meaning the trigger fires when four
        // items remain below the visible end.
        adapter.setEnableLoadMore(true);
        adapter.setPreLoadNumber(4);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The null check covers a host that does not implement the interface when no listener was
        // set through the setter.
        reward.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRewardClick(view);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reward_list;
    }

    public class RewardAdapter extends BaseQuickAdapter<RewardBean, BaseViewHolder> {
        private Context context;

        public RewardAdapter(List<RewardBean> data, Context context) {
            super(R.layout.layout_reward_item, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, RewardBean item) {
            helper
                    .setText(R.id.username, item.nickname)
                    .setText(R.id.money, item.amount)
                    .setText(R.id.time, item.reward_time + "分钟前");

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface becomes the listener; otherwise any listener
        // given earlier through the setter is kept.
        if (context instanceof OnRewardClickListener) {
            listener = (OnRewardClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Also drops a listener given through setOnRewardClickListener.
        listener = null;
    }

    @Override
    public void onDestroy() {
        if (rewardDisposable != null) {
            rewardDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Replaces the current listener; a later onAttach overwrites it when the host implements the
     * interface.
     */
    public void setOnRewardClickListener(OnRewardClickListener listener){
        this.listener =listener;
    }
    public interface OnRewardClickListener {
        void onRewardClick(View view);
    }
}
