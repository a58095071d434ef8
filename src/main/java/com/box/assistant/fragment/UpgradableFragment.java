package com.box.assistant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.adapter.BaseListAdapter;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.GamesEntity;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.view.ProgressButton;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Page 1 ("管理") of DownloadMangerActivity: the downloaded games whose version on the server
 * differs from the one they were downloaded with (the check behind the red dot in
 * RecommendFragment), each with a button that downloads the server's version.
 */
public class UpgradableFragment extends Fragment {

    private static final String TAG = "-->>" + UpgradableFragment.class.getSimpleName();

    private final List<GamesEntity.DataBean.GamesBean> upgradable = new ArrayList<>();
    private UpgradeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgradable, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_upgrade);
        listView.setEmptyView(view.findViewById(R.id.tv_upgrade_empty));
        adapter = new UpgradeAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkUpgrades();
    }

    /** Asks the server for the recorded games and keeps those whose version changed. */
    private void checkUpgrades() {
        final List<GameFile> gameFiles = GameFileManager.getInstance().queryAllGameFiles();
        if (gameFiles == null || gameFiles.isEmpty()) {
            show(new ArrayList<GamesEntity.DataBean.GamesBean>());
            return;
        }
        StringBuilder gameIds = new StringBuilder();
        for (GameFile gameFile : gameFiles) {
            gameIds.append(gameFile.getGameID()).append(",");
        }
        RetrofitClient.getService()
                .getGamesByIds(gameIds.toString(), DeviceUtil.getAndroidId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        List<GamesEntity.DataBean.GamesBean> found = new ArrayList<>();
                        try {
                            String result = AesDecryptor.decrypt("AES_KEY_PLACEHOLDER", responseBody.string());
                            GamesEntity gamesEntity = GsonUtils.fromJson(result.split("\0")[0], GamesEntity.class);
                            for (GamesEntity.DataBean.GamesBean game : gamesEntity.getData().getGames()) {
                                for (GameFile gameFile : gameFiles) {
                                    if (gameFile.getPkgName().equals(game.getGame_pkgname())
                                            && !TextUtils.equals(gameFile.getVersion(), game.getGame_version())) {
                                        found.add(game);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "checkUpgrades", e);
                        }
                        show(found);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "checkUpgrades", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void show(List<GamesEntity.DataBean.GamesBean> games) {
        if (adapter == null) {
            return;
        }
        upgradable.clear();
        upgradable.addAll(games);
        adapter.notifyDataSetChanged();
    }

    private class UpgradeAdapter extends BaseListAdapter<GamesEntity.DataBean.GamesBean> {

        UpgradeAdapter() {
            super(UpgradableFragment.this.getContext(), upgradable);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : inflater.inflate(R.layout.web_item, parent, false);
            final GamesEntity.DataBean.GamesBean game = items.get(position);
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(game.getGame_pkgname());
            ((TextView) view.findViewById(R.id.webItem_name_textView)).setText(game.getGame_title());
            ((TextView) view.findViewById(R.id.webItem_text_textView)).setText(getString(R.string.upgrade_version,
                    gameFile == null ? "" : gameFile.getVersion(), game.getGame_version()));
            if (!TextUtils.isEmpty(game.getGame_icon())) {
                Glide.with(UpgradableFragment.this).load(game.getGame_icon())
                        .into((ImageView) view.findViewById(R.id.webItem_show_imageView));
            }
            ProgressButton button = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
            button.reset();
            button.setCurrentText(getString(R.string.upgrade_action));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server's entry, read as the GameEntity every list downloads from.
                    GameEntity entity = GsonUtils.fromJson(GsonUtils.toJson(game), GameEntity.class);
                    GameActions.cleanGame(entity);
                    upgradable.remove(game);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
