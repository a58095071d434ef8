/*
 * Shows a paged grid of the apps added to the box and a horizontal row of recommended games, and
 * offers a popup for adding apps installed on the device. Setup runs through createView, then
 * initData, which builds both lists and asks the presenter for the recommended games, then
 * initListener, which wires clicks to the presenter. The presenter is built with this fragment as
 * its view, and the GameListView callbacks below write its results into appAdapter and
 * recommendAdapter. Every resume reloads the installed-app grid, but only once a view exists.
 */
package com.box.assistant.main.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.GameIconAdapter;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.main.view.GameListView;
import com.box.assistant.main.presenter.GameListPresenter;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.widgets.layoutmanager.HorizontalPageLayoutManager;
import com.box.assistant.widgets.layoutmanager.PagingSnapHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.boxzs.main.adapter.AppGridAdapter;
import com.game.boxzs.main.model.AppListAdapter;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfo;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.EmptyAppData;

import java.util.ArrayList;
import java.util.List;

public class ModFragment extends BasicMvpFragment implements GameListView {
    private static final String LOG_TAG = ModFragment.class.getName() + "-->>";

    @BindView(R.id.rv_game_list)
    RecyclerView rv_game_list;
    @BindView(R.id.rv_recommend_list)
    RecyclerView rv_recommend_list;
    @BindView(R.id.btn_add_game)
    Button btn_add_game;

    /**
     * Passed to the presenter when the recommended games are requested; nothing in this class
     * changes it, so the request always asks for page 1.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    /**
     * Attached to rv_game_list in initGameList to give the grid its page-by-page scrolling.
     */
    private PagingSnapHelper snapHelper = new PagingSnapHelper();
    /**
     * createView increments this, and loadGameList checks it, so an onResume that comes before any
     * view exists skips the load instead of touching unbound views.
     */
    private int createCount = 0; //视图创建次数

    private List<String> gameNames = new ArrayList<>();
    /**
     * Handed to recommendAdapter at construction; later results go in through setNewData.
     */
    private List<GameInfoEntity> recommendGames = new ArrayList<>();
    private GameIconAdapter recommendAdapter; //游戏推荐集合adapter

    /**
     * Holds the most recent add-game popup so that its close button and the per-row buttons can
     * dismiss it; each showAddGamePopup call replaces it.
     */
    private PopupWindow popupWindow;
    //判断不同的条件进行游戏操作
    AppGridAdapter appAdapter;

    /**
     * Left empty because ButterKnife.bind in createView already fills the annotated view fields.
     */
    @Override
    protected void bindViews(View rootView) {
    }

    @Override
    protected BasePresenter createPresenter() {
        // Every call site casts presenter to GameListPresenter, so whatever newPresenter returns
        // must be that type.
        return newPresenter();
    }

    /**
     * Protected so that a subclass can supply its own GameListPresenter.
     */
    protected GameListPresenter newPresenter() {
        return new GameListPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Counted before inflating, so loadGameList sees the view as created from here on.
        createCount++;
        View view = inflater.inflate(R.layout.game_fragment_myapp, null);
        // Fills rv_game_list, rv_recommend_list and btn_add_game; nothing may use them before this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Both adapters are created here, and initListener sets listeners on both, so it depends
        // on these two calls having run first.
        initGameList(); //初始化游戏列表
        initRecommendList(); //初始化游戏推荐列表
        ((GameListPresenter) presenter).loadGameList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, pageNumber); //加载可用游戏列表
    }

    private void initGameList() {
        HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager(3, 4); //创建页面
        rv_game_list.setHasFixedSize(true);
        rv_game_list.setLayoutManager(pageLayoutManager);
        rv_game_list.setItemAnimator(null); //取消item动画
        appAdapter = new AppGridAdapter(getActivity());
        rv_game_list.setAdapter(appAdapter);
        snapHelper.attachTo(rv_game_list); //翻页效果
        snapHelper.reset();
    }

    private void initRecommendList() {
        rv_recommend_list.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // The adapter wraps recommendGames and starts out empty until onGameListLoaded supplies
        // data.
        recommendAdapter = new GameIconAdapter(R.layout.mod_recycle_item_game_recommend, recommendGames);
        rv_recommend_list.setAdapter(recommendAdapter);
    }

    @Override
    protected void initListener() {
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to GameInfoEntity because GameIconAdapter is built over a list
                // of that type.
                onRecommendItemClick(view,(GameInfoEntity) adapter.getItem(position));
            }
        }); //游戏推荐列表点击监听

        btn_add_game.setOnClickListener(view -> showAddGamePopup());

        //游戏item点击监听
        appAdapter.setItemListener(new AppGridAdapter.AppItemListener() {
            @Override
            public void onAppClick(int pos, AppData data) {
                // Taps on an item that is still loading are ignored; otherwise the row is redrawn
                // and the presenter launches the app.
                if (data.isLoading()) return;
                appAdapter.notifyItemChanged(pos);
                ((GameListPresenter) presenter).launchApp((BasicActivity) getActivity(), data);
            }

            @Override
            public void onAppLongClick(int pos, AppData data) {
                // Same loading guard as a tap; otherwise a yes/no dialog is shown, and only the
                // yes button asks the presenter to remove the app.
                if (data.isLoading()) return;
                new AlertDialog.Builder(getActivity())
                        .setTitle("删除")
                        .setMessage("删除 " + data.getName() + "?")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            ((GameListPresenter) presenter).uninstallApp((BasicActivity) getActivity(), data);
                            // Red-dot listeners are told only after the uninstall request has been
                            // made.
                            MyApplication.getInstance().notifyRedDotListeners();
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

    }

    /**
     * 事件处理代码
     */
    private void onRecommendItemClick(View view,GameInfoEntity game) {
        Log.d(LOG_TAG,"GameInfoEntity 下载的推荐游戏的为 ".concat(game.toString()));
        //判断游戏是否已经开始下载了
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(game.gamePkgname);
        // A non-null record means GameFileManager already tracks this package, so no second
        // download is started and the user only gets a toast.
        if (gameFile != null){
            Log.d(LOG_TAG,"GameFile 下载的游戏的为 ".concat(gameFile.toString()));
            ToastUtil.showShortToast(getContext(),"已经在下载列表中，请不要重复点击");
        }else {
            AppDownloadHelper.downloadGameInfo(game,game.gamePkgname); //开始下载
            ToastUtil.showShortToast(getContext(),"开始下载 " + game.game_title);
        }
        // Both branches end by opening the download manager screen with request code 1001.
        startActivityForResult(new Intent(getActivity(),DownloadMangerActivity.class),1001); //跳转到下载界面
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the grid pick up apps added or removed while the fragment
        // was hidden.
        loadGameList();
    }

    /**
     * Public so that other code can ask for a refresh; before the first createView it does
     * nothing.
     */
    public void loadGameList() {
        //视图创建后才进行加载
        if (createCount >= 1) {
            ((GameListPresenter) presenter).loadInstalledApps((BasicActivity) getActivity());
        }
    }

    @Override
    public void onAppsLoaded(List<AppData> data) {
        appAdapter.setData(data);
    }

    @Override
    public void onLoadError(Throwable err) {
        err.printStackTrace();
    }

    @Override
    public void onAppLoading(AppData data) {
        // Puts a newly loading app into the first EmptyAppData placeholder; with none, it appends.
        // For example, with [A, Empty, B] index 1 is replaced, while with [A, B] the app is added
        // at index 2 and the grid scrolls to 2.
        List<AppData> cur = appAdapter.getData();
        // With no data set yet there is nowhere to place the item, so it is dropped.
        if (cur == null) return;
        if (cur != null) {
            boolean willAdd = true;
            // Only the first placeholder is filled, which is why the loop breaks.
            for (int i = 0; i < cur.size(); i++) {
                if (cur.get(i) instanceof EmptyAppData) {
                    appAdapter.setItemAt(i, data);
                    willAdd = false;
                    break;
                }
            }
            if (willAdd) {             //没有空位时添加到最后面
                appAdapter.addItem(data);
                // The index of the item just appended, so the grid scrolls to the page that holds
                // it.
                rv_game_list.smoothScrollToPosition(appAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onAppRemoved(AppData data) {
        appAdapter.removeItem(data);
    }

    @Override
    public void onAppInstalled(AppData data) {
        appAdapter.updateItem(data);
    }

    @Override
    public void onGameListLoaded(Boolean success, List<GameInfoEntity> models) {
        // On failure the recommended row keeps whatever it showed before.
        if (success) {
            recommendAdapter.setNewData(models);
        }
    }

    /**
     * Builds a new full-screen popup on each call, listing the device's installed packages;
     * picking one asks the presenter to install it into the box.
     */
    public void showAddGamePopup() {
        // 1. 首先显示一个游戏列表
        View popupwindowLayout = View.inflate(getActivity(), R.layout.game_details_popupwindow, null);//显示游戏列表布局文件
        ListView listView = (ListView) popupwindowLayout.findViewById(R.id.listview);
        TextView close = (TextView) popupwindowLayout.findViewById(R.id.close); // 关闭栏目按钮

        // 加载用户安装的APP集合列表
        List<AppInfo> result = new AppListAdapter(getActivity()).loadApps(getActivity(), getActivity().getPackageManager().getInstalledPackages(0), true);
        Log.d(LOG_TAG,"datas = " + result + ",");
        // 关联数据和视图
        bindInstalledApps(listView, result);
        // The lambda reads the popupWindow field when it is clicked, and by then the field holds
        // the window created below.
        close.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popupwindowLayout);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置宽度,这里用的是屏幕宽度
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);//设置高度,这里用的是屏幕高度
        // Focusable together with outside-touchable lets the popup take input while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.Transparent_Dialog);//设置窗口显示动画
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Shown centred over the fragment's rootView.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Wraps the app list in a plain BaseAdapter; item ids are simply positions.
     */
    private void bindInstalledApps(ListView listView, List<AppInfo> apps) {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is, so every field below must be set again for the
                // current position.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.game_details_popupwindow_item, null);
                }

                AppInfo info = apps.get(position);

                TextView name = (TextView) convertView.findViewById(R.id.name);
                ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
                Button button = (Button) convertView.findViewById(R.id.button);

                name.setText(info.name);
                appIcon.setImageDrawable(info.icon);
                // A new listener is set on each bind and captures this position's info, so a
                // recycled row installs the app it now shows.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        synchronized (this) {
                            // Only the package name, path and fastOpen flag are passed on; the
                            // popup closes right after the install request.
                            AppInfoLite launchable = new AppInfoLite(info.packageName, info.path,info.fastOpen);
                            ((GameListPresenter) presenter).installApp((BasicActivity) getActivity(), launchable);
                            popupWindow.dismiss();
                        }
                    }
                });
                return convertView;
            }
        });
    }


}
