/*
 * Shows a five-column grid of games fetched from ApiClient's page 1 and opens GameDetailActivity
 * when an item is tapped. initView creates the adapter over gameList, initData attaches the click
 * handler, and lazyLoad issues the request whose handler writes into that adapter, so the adapter
 * must exist before a response arrives. The request runs on the io scheduler and its result is
 * delivered on the main thread. The subscription is kept in disposable and disposed in onDestroy.
 */
package com.box.assistant.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.responses.GameListResponse;
import com.box.assistant.api.ApiClient;
import com.box.assistant.view.activities.GameDetailActivity;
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

public class RelatedGameFragment extends BaseFragment {
    public RecyclerView recyclerView;

    /**
     * The list handed to the adapter when it is built in initView.
     */
    protected List<GameInfoEntity> gameList = new ArrayList<>();
    protected BaseQuickAdapter adapter;
    private OnRelatedGameListener listener;
    private Disposable disposable;

    public RelatedGameFragment() {
    }

    /**
     * Returns a fresh instance with no arguments set.
     */
    public static RelatedGameFragment lazyLoadIfNeeded() {
        return new RelatedGameFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Page 1 is fixed here; subscribeOn moves the network work to io, observeOn brings onNext
        // back to the main thread where the adapter may be changed.
        ApiClient.getInstance().getGameList(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GameListResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can cancel the request if the fragment goes away first.
                disposable = d;
            }

            @Override
            public void onNext(GameListResponse gameInfoEntities) {
                handleResponse(gameInfoEntities);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(GameListResponse gameInfoEntities) {
                // Clearing before adding replaces the grid rather than appending, so a repeated
                // lazyLoad does not show duplicates; the cast to a raw Collection matches the raw
                // adapter type.
                adapter.getData().clear();
                adapter.addData((Collection) gameInfoEntities.data);
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        Log.i("-->>RelatedGameFragment", "onVisible 可见");
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new GameAdapter(gameList, context
        );

        // Five cells per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // A child-click listener fires only for child views registered with addOnClickListener in
        // convert, here the R.id.layout view of each item.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data; the entity travels to the detail screen
                // under the extra key "InfoBean".
                GameInfoEntity infoBean = (GameInfoEntity) adapter.getData().get(position);
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("InfoBean", infoBean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Empty marker interface; a host context implementing it is stored in listener.
     */
    public interface OnRelatedGameListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface, otherwise it stays
        // null.
        if (context instanceof OnRelatedGameListener) {
            listener = (OnRelatedGameListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        // Null when no request was ever subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_game;
    }

    /**
     * Binds each GameInfoEntity to one grid cell: title text, icon image and a clickable layout.
     */
    public class GameAdapter extends BaseQuickAdapter<GameInfoEntity, BaseViewHolder> {
        private Context context;

        public GameAdapter(List<GameInfoEntity> data, Context context) {
            super(R.layout.layout_recommend_game_item, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, GameInfoEntity item) {
            helper
                    .setText(R.id.name, item.game_title);
            // fit() scales the loaded icon to the ImageView's measured size.
            Picasso.with(context)
                    .load(item.game_icon)
                    .fit()
                    .into((ImageView) helper.getView(R.id.icon));
            // Without this registration the listener set in initData would never receive clicks.
            helper.addOnClickListener(R.id.layout);

        }
    }
}
