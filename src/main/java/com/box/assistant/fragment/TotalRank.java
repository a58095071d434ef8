/*
 * Shows a paged ranking of apps in an XListView with pull-to-refresh and load-more, fetched from
 * ApiConfig.rankAllUrl with the page number appended. Each JSON item becomes a RankBean whose
 * App_info goes into appList while the bean goes into rankList, so the two lists stay parallel and
 * every lookup by position reads both. Download state comes from GameFileManager by package name
 * and is rescanned on resume, on BoxEngine install and uninstall events, and on download callbacks
 * registered with MainActivity. isRefreshing and isLoadingMore record which gesture started a
 * request so the response handler stops the matching indicator.
 */
package com.box.assistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.box.assistant.AppDetailsActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.AppListAdapter;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.DownloadInfo;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.RankBean;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.service.GameNameReader;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalRank extends Fragment implements XListView.OnXListViewListener {
	// ListView
	private XListView listView;
	private AppListAdapter adapter;
	/**
	 * appList and rankList are appended together in the response handler and cleared together in
	 * onRefresh, so index i in one matches index i in the other.
	 */
	private List<App_info> appList = new ArrayList<App_info>();
	private List<RankBean> rankList = new ArrayList<RankBean>();
	private DisplayImageOptions displayOptions;
	public ImageLoader imageLoader = ImageLoader.getInstance();
    private GameNameReader service;



	// 是否在刷新或加载
	private boolean isRefreshing = false;
	/**
	 * Set by onRefresh or onLoadMore and cleared when that request succeeds or fails.
	 */
	private boolean isLoadingMore = false;

	/**
	 * page is 1-based and appended to the URL; pageSize is not sent with the request, it is only
	 * compared with the length of each returned page.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_netwoek02, null);
        service = new GameNameReader(getActivity());
		initViews(view);
		// The first page is requested as soon as the view exists.
		loadRankList();

		// Keyed by the class's simple name; onDestroy unregisters with the same key.
		MainActivity.registerInstallListener(
				TotalRank.class.getSimpleName(), downloadListener);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDownloadStates();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainActivity.unregisterInstallListener(
				TotalRank.class.getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The observer registered in initViews is removed when the view goes away.
		BoxEngine.get().unregisterObserver(packageObserver);
	}

	/**
	 * Walks rankList and writes into appList at the same index, relying on the two lists being
	 * parallel; entries with an empty package name keep their current game file.
	 */
	private void refreshDownloadStates() {
		for (int i = 0; i < rankList.size(); i++) {
			String pkgName= rankList.get(i).getPkgName();
			if (TextUtils.isEmpty(pkgName)) {

				Log.i("HPFF", "gameFile==null");
			} else {
			GameFile gameFile = GameFileManager
					.getInstance().findByPkgName(pkgName);
			if (gameFile == null) {
				// The try catches any exception from the write, for example an index past the end
				// of appList, and only prints it.
				try{
				appList.get(i).setGameFile(null);

					Log.i("HPFF", "game==null");
            }catch(Exception e){
                e.printStackTrace();
            }

			} else {
				appList.get(i).setGameFile(gameFile);
				Log
						.i("HPFF", "notifyRefresh pkgName=" + gameFile.getPkgName()
								+ " status=" + gameFile.getDownloadStatus());
			}
		}
		}

		adapter.notifyDataSetChanged();
	}

	private void loadRankList() {
		LoadingDialogHelper.show(getActivity(), "正在加载" );
		// The page is appended to the base URL as text, so page 2 requests rankAllUrl followed by
		// "2".
		NetUtils.getInstance(getActivity()).requestUrl(ApiConfig.rankAllUrl+page, new Callback() {
				
				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					// The body is read on the OkHttp callback thread; only parsing and UI updates
					// move to the UI thread.
					String responseData = response.body().string();
                    final String jsonData = responseData;
					final android.app.Activity activity = getActivity();
					// If the fragment has been detached meanwhile, the response is dropped.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							try {
								JSONObject object = new JSONObject(jsonData);
								JSONArray array = object.optJSONArray("data");

								for (int i = 0; i < array.length(); i++) {
									JSONObject ob = array.getJSONObject(i);
									String json = ob.toString();
									// Each element is turned back into a JSON string and parsed by
									// Gson into a RankBean.
									RankBean b = new Gson().fromJson(json, RankBean.class);
									App_info info = b.getAppInfo();
									DownloadInfo downloadInfo = info.getDownloadInfo();
									// Attaching the current game file lets the row show download
									// progress for an app already in GameFileManager.
									GameFile gameFile = GameFileManager.getInstance()
											.findByPkgName(b.getPkgName());
									info.setGameFile(gameFile);
									rankList.add(b);

									appList.add(info);

                                    // Records package name to version name in a shared map, which
                                    // is saved to preferences under "ver"; onPackageInstalled
                                    // reads it back to pass the version to deleteInstalledApp.
                                    if (b.getPkgName() != null && downloadInfo.getVerName() != null) {
                                        MyPageFistFramgent.pkgVersions.put(b.getPkgName().toString(),downloadInfo.getVerName().toString());
                                    }
									SharedPrefsUtils.putMap(MyApplication.getInstance(),"ver",MyPageFistFramgent.pkgVersions,"ver");


									info.getTitle();
									downloadInfo.getDownloadUrl();

								}

								// Both branches pass the full accumulated appList; which adapter
								// method is used depends on whether this request came from
								// load-more.
								if (isLoadingMore) {

									adapter.refreshData(appList);
								} else {
									adapter.updateData(appList);
								}

								// Paging ends when the page just loaded holds fewer than pageSize
								// items. With pageSize 10, a first page of 7 items ends paging, and
								// so does a second page of 3.
								if (array.length() < pageSize) {
									listView.setLoadOver(true);
								}

								// 下拉刷新完成
								if (isRefreshing) {
									isRefreshing = false;
									listView.stopRefresh(true);
								}

								// 加载更多完成
								if (isLoadingMore) {
									isLoadingMore = false;
									listView.stopLoadMore();
								}
								// The dialog is dismissed here after a successful parse. A
								// JSONException or onFailure dismisses it in finishLoading.
								LoadingDialogHelper.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								finishLoading();
							}

						}
					});
				}
				
				@Override
				public void onFailure(Call call, IOException ex) {
					final android.app.Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(() -> finishLoading());
				}
			});
		}

	/**
	 * Failure path: clears whichever flag is set and stops its indicator; a failed load-more also
	 * steps page back so the next load-more asks for the same page again, e.g. page 3 fails, page
	 * becomes 2, the next attempt requests 3.
	 */
	private void finishLoading() {
		if (isRefreshing) {
			isRefreshing = false;
			listView.stopRefresh(true);
		}
		if (isLoadingMore) {
			isLoadingMore = false;
			page -= 1;
			listView.stopLoadMore();
		}
		LoadingDialogHelper.dismiss();
	}

	/**
	 * Assigned in initViews and unregistered in onDestroyView.
	 */
	private BoxEngine.PackageObserver packageObserver;

	private void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.lv_main_netwoek02);
		// 设置xlistview监听
		listView.setXListViewListener(this);
		// 设置可以加载更多
		listView.setPullLoadEnable(true);
		adapter = new AppListAdapter(getActivity(), appList,rankList);

		listView.setAdapter(adapter);
        // 监听包的安装与卸载
        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(String packageName) throws RemoteException {
				// Installs of these two packages are ignored.
				if (packageName.equals("com.android.vending")||packageName.equals("com.google.android.gms")){
					return;
				}

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Waits 50 ms before handling the install.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Package-to-version map saved by loadRankList; a package not in it yields
						// a null version.
						Map<String, String> map = (Map<String, String >)SharedPrefsUtils.getMap(MyApplication.getInstance(),"ver","ver");

						// The callback marks the package as added and rescans the list; returning
						// null satisfies the callback's return type.
						AppDownloadHelper.deleteInstalledApp(packageName,getActivity(), () -> {
							GameFileManager.getInstance().markAppAdded(packageName);
							refreshDownloadStates();
							return null;
						},(String) map.get(packageName));
					}

				}).start();

            }


            @Override
            public void onPackageUninstalled(String packageName) throws RemoteException {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Removes the package's download record, then rescans the list.
                        AppDownloadHelper.removeDownloadAndRun(packageName,getActivity(), () -> {
							refreshDownloadStates();
                            return null;
                        });
                    }
                }).start();
            }

            // Per-user install and uninstall events are not handled.
            @Override
            public void onPackageInstalledAsUser(int i, String s) throws RemoteException {

            }

            @Override
            public void onPackageUninstalledAsUser(int i, String s) throws RemoteException {

            }
        };
        BoxEngine.get().registerObserver(packageObserver);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// the first row is the list header
            	position -= 1;
                // After the header shift, index 0 is the first app, and every value below is read
                // from appList and rankList at that index.
                App_info app_info =appList.get(position);

                DownloadInfo info = appList.get(position).getDownloadInfo();
                GameFile game = appList.get(position).getGameFile();
                String appId = rankList.get(position).getAppId();
                String pkgName = rankList.get(position).getPkgName();
                String title = appList.get(position).getTitle();
                String imgUrl = appList.get(position).getIconUrl();
                String subTitle = appList.get(position).getSubTitle();
                String download = appList.get(position).getDownloadInfo().getDownloadUrl();
                String description = appList.get(position).getDescription();
                String direct_downloadUrl = appList.get(position).getDownloadInfo().getDirect_downloadUrl();
                // Passes the whole App_info plus its separate fields and download data to
                // AppDetailsActivity.
                Intent intent = new Intent();
                intent.setClass(getActivity(),AppDetailsActivity.class);
                intent.putExtra("listBean",app_info);
                intent.putExtra("downloadInfo",info);
                intent.putExtra("gameFile",game);
				intent.putExtra("title",title);
				intent.putExtra("imgUrl",imgUrl);
				intent.putExtra("app_id",appId);
				intent.putExtra("pkgName",pkgName);
				intent.putExtra("subTitle", subTitle);
				intent.putExtra("download",download);
				intent.putExtra("description",description);
                intent.putExtra("direct_downloadUrl",direct_downloadUrl);
				startActivity(intent);
            }
        });

		
		// Image options with stub, empty and error placeholders, in-memory caching and corners
		// rounded with radius 20.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
				.build();

	}
	

	
	/** 
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Both lists are emptied and page reset to 1, so the response rebuilds the list from
		// scratch.
		appList.clear();
		rankList.clear();
		isRefreshing = true;
		page = 1;
		loadRankList();
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		// page is raised before the request; finishLoading lowers it again if the request fails.
		page += 1;
		loadRankList();
	}

	/**
	 * Registered with MainActivity in onCreateView and unregistered in onDestroy.
	 */
	private DownloadCallback downloadListener = new DownloadCallback() {

		@Override
		public void onFileUpdated(GameFile file) {
			// Matches by download id and stops at the first matching item.
			for (final App_info item : appList) {
				if (item.getGameFile() != null
						&& item.getGameFile().getDownloadId()
								.longValue() == file.getDownloadId()
								.longValue()) {
					// status 3: download finished, install the file
					if (file.getDownloadStatus().intValue() == 3) {
						Log.i("HPFF", "onDownloadChange " + item.getGameFile().toString());
						
						adapter.notifyDataSetChanged();
						// Installation runs on its own thread, using the item's file path and
						// title.
						new Thread(new Runnable() {

							@Override
							public void run() {
								AppDownloadHelper.installApp(item.getGameFile().getFilePath(), item.getTitle(), getActivity());
							}
						}).start();
					} else {
						adapter.notifyDataSetChanged();
					}
					// The item takes the updated GameFile so its row shows the latest status.
					item.setGameFile(file);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onFinished() {
			// On finish, every row's download state is looked up again.
			refreshDownloadStates();
		}
	};

}
