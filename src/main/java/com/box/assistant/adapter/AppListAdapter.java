/*
 * Binds a list of App_info rows, each paired by position with a RankBean, to web_item rows. Each
 * row's ProgressButton mirrors the download status of its GameFile and, when tapped, pauses,
 * resumes, launches or starts a first download. getView inflates a row once per position and keeps
 * it in viewCache, so later calls for that position rebind the same View and holder. A click
 * changes the GameFile or starts work through DownloadHelper, AppDownloadHelper and
 * GameFileManager, then calls notifyDataSetChanged so every row redraws from its current status.
 * Both appInfos and rankList must reach the position being drawn.
 */
package com.box.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.RankBean;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.ProgressButton;
import com.game.boxzs.main.GameLaunchDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseListAdapter<App_info> {

    /**
     * Context used for inflating rows, reading SharedPrefsUtils and starting
     * GameLaunchDetailActivity from a click.
     */
    private Context context2;
    /**
     * Same list as the base class's items; updateData points both at the new list because getCount
     * reads items while getView reads appInfos.
     */
    private List<App_info> appInfos;
    /**
     * Indexed by the same position as appInfos; it supplies the package name given to
     * downloadAppInfo, and updateData does not replace it.
     */
    private List<RankBean> rankList;
    /**
     * Holder of the row bound most recently; each getView overwrites it, which is why the click
     * listener captures rowHolder instead.
     */
    public AppViewHolder viewHolder;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * One View per position, never removed, so convertView is not consulted and each position
     * keeps its own button across redraws.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * Time of the previous resume click, shared by all rows; 0 means there has been no resume
     * click yet.
     */
    long lastClickTime = 0L;

    public AppListAdapter(Context context, List<App_info> app_list, List<RankBean> rankList) {
        super(context, app_list);
        this.context2 = context;
        this.appInfos = app_list;
        this.rankList = rankList;
    }

    /**
     * rankList is left as it was, so it must still line up with the new list's positions; cached
     * Views are rebound to the new data by position.
     */
    public void updateData(List<App_info> appList) {
        this.items = appList;
        this.appInfos = appList;
        notifyDataSetChanged();
    }

    /**
     * Only redraws; the passed list is not stored, so rows re-read the appInfos already held.
     */
    public void refreshData(List<App_info> appInfos) {
        notifyDataSetChanged();
    }

    /**
     * Holds the icon, title, subtitle and ProgressButton found by id in web_item.
     */
    public static class AppViewHolder {
        public TextView title, subTitle;
        public ProgressButton progressButton;
        public ImageView icon;

        public AppViewHolder(View view) {
            ButterKnife.bind(this, view);
            icon = (ImageView) view.findViewById(R.id.webItem_show_imageView);
            title = (TextView) view.findViewById(R.id.webItem_name_textView);
            subTitle = (TextView) view.findViewById(R.id.webItem_text_textView);
            progressButton = (ProgressButton) view
                    .findViewById(R.id.tv_web_item_start);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        // A position's first call inflates and caches a View; every later call returns that cached
        // View with the holder stored in its tag.
        if (viewCache.get(position) == null) {
            view = LayoutInflater.from(context2).inflate(R.layout.web_item, null);
            viewHolder = new AppViewHolder(view);
            view.setTag(viewHolder);

            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            viewHolder = (AppViewHolder) view.getTag();
        }
        // 点击回调中使用本行的 holder
        final AppViewHolder rowHolder = viewHolder;

        final App_info appInfo = appInfos.get(position);
        appInfo.getIconUrl();
        final String appInfo_subtitle = appInfo.getSubTitle();
        final String appInfo_title = appInfo.getTitle();
        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + rankList.get(position).getAppId();
        final String pkgName = rankList.get(position).getPkgName();
        appInfo.getDownloadInfo().getDownloadUrl();
        appInfo.getDownloadInfo().getGameId();

        // Round corners of radius 20, separate drawables for loading, empty URL and failure, and
        // memory caching.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
                .build();

        // Status mapping: 1 shows progress in state 1; 2 shows the resume text with progress in
        // state 1; 3 and 8 give state 4, unfocusable; 4 and 9 give state 3; any other status only
        // sets the download text. With no GameFile the button is reset to state 0.
        if (appInfos.get(position).getGameFile() != null) {
            if (appInfos.get(position).getGameFile().getDownloadStatus() == 1) {
                Log.i("HPFF", appInfo_title + "  Downloading");
                // Progress is written only when the button is in state 0, 1 or 2, so a button
                // already in state 3 or 4 is not pulled back into progress mode.
                if (viewHolder.progressButton.getState() == 0 || viewHolder.progressButton.getState() == 2
                        || viewHolder.progressButton.getState() == 1) {
                    viewHolder.progressButton.setState(1);
                    viewHolder.progressButton.setProgressText("",
                            appInfos.get(position).getGameFile().getProgress().floatValue());
                }
            } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 2) {
                Log.i("HPFF", appInfo_title + "  Pause");
                viewHolder.progressButton.setCurrentText("继续下载");
                viewHolder.progressButton.setProgress(appInfos.get(position).getGameFile().getProgress());
                viewHolder.progressButton.setState(1);
            } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 3) {
                Log.i("HPFF", appInfo_title + "  Complete");
                viewHolder.progressButton.setState(4);
                viewHolder.progressButton.setFocusable(false);
            } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 4) {
                Log.i("HPFF", appInfo_title + "  COMPLETE_CONFIRM");
                viewHolder.progressButton.setState(3);
            } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 8) {
                Log.i("HPFF", appInfo_title + "  INSTALL");
                viewHolder.progressButton.setState(4);
                viewHolder.progressButton.setFocusable(false);
            } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 9) {
                Log.i("HPFF", appInfo_title + "  OPEN");
                viewHolder.progressButton.setState(3);
            } else {
                Log.i("HPFF", appInfo_title + "  else 下载");
                viewHolder.progressButton.setCurrentText("下 载");
            }
        } else {
            viewHolder.progressButton.setCurrentText("下 载");
            viewHolder.progressButton.setState(0);
        }
        viewHolder.title.setText(appInfos.get(position).getTitle());
        viewHolder.subTitle.setText(appInfo_subtitle);
        imageLoader.displayImage(appInfos.get(position).getIconUrl(), viewHolder.icon, displayOptions);

        // Each bind replaces the listener, and the status is read again from appInfos when the
        // click happens, not when the row was bound.
        viewHolder.progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInfos.get(position).getGameFile() != null) {
                    // Pausing updates the button, the GameFile status and the download itself, and
                    // records the change through GameFileManager.
                    if (appInfos.get(position).getGameFile().getDownloadStatus() == 1) {
                        //暂停下载
                        rowHolder.progressButton.setState(2);
                        appInfo.getGameFile().setDownloadStatus(2);
                        DownloadHelper.pauseDownload(appInfo.getGameFile().getDownloadId());
                        GameFileManager.getInstance().markDownloading(appInfo.getGameFile(), "<stop click>");
                    } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 2) {
                        //继续下载
                        if (lastClickTime == 0) {
                            lastClickTime = new Date().getTime();
                            AppDownloadHelper.ensureDownloadService();
                        } else {
                            long time = new Date().getTime();
                            if (time - lastClickTime > 1000) {
                                AppDownloadHelper.ensureDownloadService();
                            }
                            Log.i("@@@@@", (time - lastClickTime) + "");
                            lastClickTime = time;
                        }
                        DownloadHelper.resumeDownload(appInfo.getGameFile().getDownloadId());
                        GameFileManager.getInstance().markDownloading(appInfo.getGameFile(), "<start click>");
                        rowHolder.progressButton.setState(1);
                    } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 9) {
                        //打开游戏
                        Log.i("OPEN", appInfo.getGameFile().getPkgName());
                        Intent intent = new Intent(context2, GameLaunchDetailActivity.class);
                        //通过Intent传递参数到Activity
                        intent.putExtra("MODEL_ARGUMENT", appInfo.getGameFile().getPkgName());
                        // The saved vername map, keyed by package, takes priority. The GameFile
                        // version is used when it holds none for this package.
                        Map map = SharedPrefsUtils.getMap(context2, "vername", "vername");

                        intent.putExtra("MODEL_VERSION", map == null || map.get(appInfo.getGameFile().getPkgName()) == null ?
                                appInfo.getGameFile().getVersion() : (String) map.get(appInfo.getGameFile().getPkgName()));
                        intent.putExtra("MODEL_NAME_ARGUMENT", appInfo.getTitle());

                        // Passes the download id on to the launch screen.
                        intent.putExtra("KEY_INTENT", appInfo.getGameFile().getDownloadId());
                        context2.startActivity(intent);
                    } else if (appInfos.get(position).getGameFile().getDownloadStatus() == 8) {
                        Log.i("HPFF", "localPath=" + appInfo.getGameFile().getFilePath());
                        rowHolder.progressButton.setState(4);
                        rowHolder.progressButton.setFocusable(false);
                    }

                } else {
                    rowHolder.progressButton.setState(0);
                    AppDownloadHelper.downloadAppInfo(appInfo, pkgName);

                }

                // Redraws all rows so each one reflects the status just changed.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
