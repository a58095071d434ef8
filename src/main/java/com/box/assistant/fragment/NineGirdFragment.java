/*
 * Shows a four-column grid of AppData items and acts as the view side of AppListContract. User
 * actions go to the presenter: tap launches an app, long-press confirms and uninstalls, and the
 * floating button opens a popup of installed packages whose buttons call installApp. The presenter
 * reports back through showApps, showAppLoading, showAppReady, showAppRemoved and showError, which
 * change the grid adapter. The presenter field is set only through setPresenter, and onResume asks
 * it to reload apps after the view has been created.
 */
package com.box.assistant.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Toast;

import com.box.assistant.R;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.view.PagerSlidingTab;
import com.game.boxzs.base.adapter.HeaderFooterAdapter;
import com.game.boxzs.main.adapter.AppGridAdapter;
import com.game.boxzs.main.adapter.GridItemDecoration;
import com.game.boxzs.main.AppListContract;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfo;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.EmptyAppData;
import com.game.boxzs.main.AppListPresenter;
import com.game.boxzs.main.loader.InstalledAppLoader;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 九宫格主页应用列表
 */
public class NineGirdFragment extends Fragment implements AppListContract.View {


    private RecyclerView recyclerView;
    private AppGridAdapter launcherAdapter;
    private FloatingActionButton addButton;
    private AppListContract.Presenter presenter;
    private PopupWindow popupWindow;
    private List<String> tabTitles = new ArrayList<String>();
    /**
     * Counts onCreateView calls. loadApps only asks the presenter to reload once this is at least
     * 1.
     */
    private int createCount = 0;
    private ViewPager viewPager;
    private PagerSlidingTab tabStrip;
    private View rootView;

    @Nullable
    @Override
    public Activity getHostActivity() {
        // May return null while the fragment is not attached to an activity.
        return super.getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.createCount++;
        rootView = inflater.inflate(R.layout.activity_home, null);
        bindViews();
        setupViews();
        // A presenter is built for this view and refresh is called at once; the fragment itself
        // keeps only what setPresenter hands it.
        new AppListPresenter(this).refresh();
        return rootView;
    }

    private void bindViews() {
        recyclerView  =  rootView.findViewById(R.id.home_launcher);
        viewPager     =  rootView.findViewById(R.id.tab_viewpager);
        tabStrip      =  rootView.findViewById(R.id.pager_sliding_tab);
        addButton     =  rootView.findViewById(R.id.home_fab);
    }
    private void setupViews() {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        launcherAdapter = new AppGridAdapter(getActivity()); // 九宫格内容填充
        // The grid adapter is wrapped, and the wrapper is what the RecyclerView uses; list edits
        // still go through launcherAdapter.
        HeaderFooterAdapter wrapperAdapter = new HeaderFooterAdapter(launcherAdapter); // 包装九宫格适配器
        recyclerView.setAdapter(wrapperAdapter);  // 填充地内容设置给界面
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), R.dimen.desktop_divider)); // 网格分割线
        addButton.setOnClickListener(new View.OnClickListener() { // 创建按钮
            @Override
            public void onClick(View v) {
                showAppPicker(); // 显示应用列表
            }
        });
        launcherAdapter.setAppClickListener(new AppGridAdapter.AppItemListener() {
            @Override
            public void onItemClick(int position, AppData info) {
                // Taps on an item that is still loading are ignored. Otherwise the cell is redrawn
                // and the launch is handed to the presenter.
                if (!info.isLoading()) {
                    launcherAdapter.notifyItemChanged(position);
                    presenter.launchApp(info);
                }
            }

            @Override
            public void onItemLongClick(int position, AppData info) {
                // Long-press is ignored while loading; otherwise uninstall happens only after the
                // user confirms in the dialog.
                if (info.isLoading()) return;
                new AlertDialog.Builder(getActivity())
                        .setTitle("删除")
                        .setMessage("删除 " + info.getName() + "?")
                        .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                            presenter.uninstallApp(info);
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
            }
        });
        // Runs only if the layout contains both the pager and the tab strip; the page listener's
        // methods do nothing.
        if (tabStrip != null && viewPager != null) {
            viewPager.setOffscreenPageLimit(tabTitles.size());
            tabStrip.setHorizontalFadingEdgeEnabled(false);
            tabStrip.setViewPager(null);
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        loadApps(); // 刷新布局
    }
    public void loadApps() {
        if ( this.createCount >= 1){
            this.presenter.loadApps();
        }

    }
    @Override
    public void setPresenter(AppListContract.Presenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void showApps(List<AppData> appInfoLites) {
        // Replaces the grid's whole list with the presenter's data.
        launcherAdapter.setList(appInfoLites); // 设置给九宫格
    }
    @Override
    public void showError(Throwable e) {
        e.printStackTrace();
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, "出错了: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void showAppLoading(AppData appData) {
        // Puts the loading item in the first EmptyAppData slot, or appends it if there is none.
        // For example, with [A, Empty, B, Empty] index 1 is replaced. When appending, the grid
        // scrolls to the last index, getItemCount() - 1.
        boolean added = false;
        // 查找空格
        List<AppData> appDataList = launcherAdapter.getList();
        for (int i = 0; i < appDataList.size(); i++) {
            if (appDataList.get(i) instanceof EmptyAppData) {
                launcherAdapter.set(i, appData);
                added = true;
                break;
            }
        }
        if (!added) {
            launcherAdapter.add(appData);
            recyclerView.smoothScrollToPosition(launcherAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showAppRemoved(AppData appInfo) {
        launcherAdapter.remove(appInfo);
    }

    @Override
    public void showAppReady(AppData appInfo) {
        launcherAdapter.refreshItem(appInfo);
    }
    /*
     *
     * 显示应用的弹出框
     */
    private void showAppPicker() {
        // 加载弹出框的布局
        View view = View.inflate(getActivity(), R.layout.game_details_popupwindow, null);
        View listView = view.findViewById(R.id.listview);
        InstalledAppLoader appLoader = new InstalledAppLoader(getActivity());
        // Builds the picker's rows from the installed package list, queried with flags 0.
        final List<AppInfo> appInfos = appLoader.queryApps(getActivity(), getActivity().getPackageManager().getInstalledPackages(0), true);
        bindAppList((ListView) listView, appInfos);
        // 再将内部容器包裹到弹出窗口
        popupWindow = new PopupWindow(view, CommonUtil.getScreenWidth(getActivity()) - 60, CommonUtil.getScreenHeight(getActivity()) - 100);
        //  背景变暗
        setWindowAlpha(0.4f);
        //设置弹出框可触摸
        popupWindow.setTouchable(true);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        //设置白色背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //设置弹出窗口是否可以获取焦点。
        popupWindow.setFocusable(true);
        //是弹出框的背景属性
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹出窗口消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, undoing the 0.4 dim applied when the popup opened.
                setWindowAlpha(1.0f);
            }
        });
        popupWindow.update();
        // 在九宫格上居中显示弹出窗口
        popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
    }
    /**
     * Turns on FLAG_DIM_BEHIND and sets the host window's alpha. This needs an attached activity,
     * since getActivity is dereferenced three times.
     */
    public void setWindowAlpha(float a) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        //此值介于0.0和1.0之间。0.0完全透明，1.0完全不透明
        params.alpha = a;
        getActivity().getWindow().setAttributes(params);
    }
    private void bindAppList(final ListView listView, final List<AppInfo> apps) {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }
            @Override
            public Object getItem(int i) {
                return apps.get(i);
            }
            @Override
            public long getItemId(int i) {
                return i;
            }
            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // Recycled row views are reused and only inflated when none is supplied.
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.game_details_popupwindow_item, null);
                }
                AppInfo app = apps.get(position);
                TextView name = view.findViewById(R.id.name);
                ImageView icon = view.findViewById(R.id.app_icon);
                Button button = view.findViewById(R.id.button);
                name.setText(app.name);
                icon.setImageDrawable(app.icon);
                // The click listener is set again on every bind, so a recycled row acts on the app
                // now at that position.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        synchronized (this) {
                            // Hands the presenter the package name, path and fastOpen flag of the
                            // chosen app, then closes the picker.
                            AppInfoLite appInfoLite = new AppInfoLite(app.packageName,
                                    app.path, app.fastOpen);
                            presenter.installApp(appInfoLite);
                            popupWindow.dismiss();
                        }
                    }
                });
                return view;
            }
        });
    }
}
