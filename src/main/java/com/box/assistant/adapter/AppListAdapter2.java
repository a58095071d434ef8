/*
 * Binds each app row in a list: icon, title, subtitle and a progress button whose look follows the
 * download status of the item's GameFile. A click on that button acts on the same status by
 * pausing, resuming, opening the game's launch screen or starting a new download, then calls
 * notifyDataSetChanged so every row is drawn again from the updated status. Rows are read by
 * position from two lists, apps and rankList, which must line up index for index.
 */
package com.box.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.assistant.R;
import com.box.assistant.adapter.AppListAdapter.AppViewHolder;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.RankBean;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.util.SharedPrefsUtils;
import com.game.boxzs.main.GameLaunchDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter2 extends BaseListAdapter<App_info> {
    /**
     * Maps each list position to the row view built for it, so a position's view is inflated once
     * and handed back on every later call with its AppViewHolder in the view's tag; this class
     * never removes entries.
     */
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();//缓存view
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context3;
    private List<App_info> apps;
    /**
     * Read at the same position as apps for the package name and app id, so every position that is
     * drawn must exist here too, or getView throws IndexOutOfBoundsException.
     */
    private List<RankBean> rankList;
    private DisplayImageOptions displayOptions;


    public AppListAdapter2(Context mActivity, List<App_info> apps, List<RankBean> rankList) {
        super(mActivity, apps);
        this.context3 = mActivity;
        this.apps = apps;
        this.rankList = rankList;
    }

    /**
     * Replaces both the base items and the apps list read by getView, then redraws; rankList and
     * viewCache are kept, so positions keep their old rank entries and row views.
     */
    public void setData(List<App_info> apps) {
        this.items = apps;
        this.apps = apps;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        AppViewHolder holder;


        // Rebuilt on every call: a stub while loading, the empty drawable for a missing URI, the
        // error drawable on failure, memory caching, and corners rounded with radius 20.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();

        if (viewCache.get(position) == null) {
            view = LayoutInflater.from(context3).inflate(R.layout.web_item, null);//初始化item
            holder = new AppViewHolder(view);
            view.setTag(holder);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (AppViewHolder) view.getTag();
        }


        final App_info app = apps.get(position);
        String url = app.getIconUrl();
        String subTitle = app.getSubTitle();
        String title = app.getTitle();


        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + rankList.get(position).getAppId();
        // The package name given to a new download comes from rankList, not from the App_info.
        final String pkgName = rankList.get(position).getPkgName();


        // 设置根据下载状态设置按钮状态

        if (apps.get(position).getGameFile() != null) {
            // Status 1, downloading: the progress text is set only while the button is in state 0,
            // 1 or 2, so a button in any other state keeps its look.
            if (apps.get(position).getGameFile().getDownloadStatus() == 1) {
                Log.i("HPFF", title + "  Downloading");
                //下载中
                if (holder.progressButton.getState() == 0 || holder.progressButton.getState() ==
                        2 || holder.progressButton.getState() == 1) {
                    holder.progressButton.setState(1);
                    holder.progressButton.setProgressText("", apps.get(position).getGameFile().getProgress().floatValue());

                }

            } else if (apps.get(position).getGameFile().getDownloadStatus() == 2) {
                // Status 2, paused: the button stays in state 1 but shows the resume label with
                // the saved progress.
                Log.i("HPFF", title + "  Pause");
                //暂停
                holder.progressButton.setCurrentText("继续下载");
                holder.progressButton.setProgress(apps.get(position).getGameFile().getProgress());
                holder.progressButton.setState(1);

            } else if (apps.get(position).getGameFile().getDownloadStatus() == 3) {
                // Statuses 3, 4 and 8 all show state 4; 3 and 8 also make the button unfocusable.
                Log.i("HPFF", title + "  Complete");
                // 下载完成
                holder.progressButton.setState(4);
                holder.progressButton.setFocusable(false);
            } else if (apps.get(position).getGameFile().getDownloadStatus() == 4) {
                Log.i("HPFF", title + "  COMPLETE_CONFIRM");

                holder.progressButton.setState(4);
            } else if (apps.get(position).getGameFile().getDownloadStatus() == 8) {
                Log.i("HPFF", title + "  INSTALL");
                //安装

                holder.progressButton.setState(4);
                holder.progressButton.setFocusable(false);

            } else if (apps.get(position).getGameFile().getDownloadStatus() == 9) {
                // Status 9 shows state 3; any other status, or no GameFile, leaves the state alone
                // and only sets the download label.
                Log.i("HPFF", title + "  OPEN");
                //打开
                holder.progressButton.setState(3);
            } else {
                Log.i("HPFF", title + "  else 下载");
                holder.progressButton.setCurrentText("下 载");
            }
        } else {
            holder.progressButton.setCurrentText("下 载");
        }

        holder.title.setText(apps.get(position).getTitle());


        holder.subTitle.setText(subTitle);

        imageLoader.displayImage(apps.get(position).getIconUrl(), holder.icon, displayOptions);


        // The click reads the status again through apps.get(position), so it acts on the status at
        // click time, while app and pkgName are the values captured at bind time.
        holder.progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (apps.get(position).getGameFile() != null) {


                    // Downloading: status 2 is set before pausing by download id, and the file is
                    // saved through GameFileManager so later binds show it paused.
                    if (apps.get(position).getGameFile().getDownloadStatus() == 1) {
                        //下载中

                        holder.progressButton.setState(2);
                        app.getGameFile().setDownloadStatus(2);
                        DownloadHelper.pauseDownload(app.getGameFile().getDownloadId());
                        GameFileManager.getInstance().updateGameFile(app.getGameFile(), "<stop click>");

                    } else if (apps.get(position).getGameFile().getDownloadStatus() == 2) {
                        //暂停

                        app.getGameFile().setDownloadStatus(1);
                        // Resuming sets status 1, resumes by download id, saves the file and makes
                        // sure the download service is running.
                        DownloadHelper.resumeDownload(app.getGameFile().getDownloadId());
                        GameFileManager.getInstance().updateGameFile(app.getGameFile(), "<start click>");
                        AppDownloadHelper.ensureDownloadService();
                        holder.progressButton.setState(1);
                    } else if (apps.get(position).getGameFile().getDownloadStatus() == 9) {
                        //打开

                        Log.i("OPEN", app.getGameFile().getPkgName());


                        // Status 9 opens GameLaunchDetailActivity with the package name, version,
                        // title and download id as extras.
                        Intent intent0 = new Intent(context, GameLaunchDetailActivity.class);
                        intent0.putExtra("MODEL_ARGUMENT", app.getGameFile().getPkgName());

                        // Version comes from the stored "vername" map, keyed by package, when it
                        // holds this package, else from the GameFile.
                        Map<String, String> vername = SharedPrefsUtils.getMap(context, "vername", "vername");
                        if (vername == null || vername.get(app.getGameFile().getPkgName()) == null) {
                            intent0.putExtra("MODEL_VERSION", app.getGameFile().getVersion());
                        } else {
                            intent0.putExtra("MODEL_VERSION", vername.get(app.getGameFile().getPkgName()));
                        }
                        intent0.putExtra("MODEL_NAME_ARGUMENT", app.getTitle());
                        intent0.putExtra("KEY_INTENT", app.getGameFile().getDownloadId());
                        context.startActivity(intent0);
                    } else if (apps.get(position).getGameFile().getDownloadStatus() == 8) {
                        //安装

                        Log.i("HPFF", "localPath=" + app.getGameFile().getFilePath());

                        // Status 8 only switches the button to state 3 and makes it unfocusable;
                        // no install is started here.
                        holder.progressButton.setState(3);
                        holder.progressButton.setFocusable(false);

                    }

                } else {
                    //下载
                    holder.progressButton.setState(0);
                    // No GameFile yet: the button goes to state 0 and a download starts for this
                    // app under the rankList package name.
                    AppDownloadHelper.downloadAppInfo(app, pkgName);
                }

                // Redraws all rows so each button is set again from the saved status, reusing the
                // cached row views.
                notifyDataSetChanged();
            }
        });

        return view;

    }

}
