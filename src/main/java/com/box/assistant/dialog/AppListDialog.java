package com.box.assistant.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.util.AppManager;
import com.game.boxzs.base.surface.DeferredHelper;
import com.game.boxzs.main.dataInfo.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps installed on the phone; choosing one hands it to the listener to be added to the
 * game box.
 */
public class AppListDialog extends DialogFragment {

    public static final String TAG = "AppListDialog";

    public interface OnAppClickListener {
        void onItemClick(DialogFragment dialog, View v, int position, AppInfo appInfo);
    }

    private OnAppClickListener listener;
    private final List<AppInfo> apps = new ArrayList<>();

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_details_popupwindow, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        AppAdapter adapter = new AppAdapter();
        listView.setAdapter(adapter);
        // the phone's apps are read off the main thread, with their names and icons
        DeferredHelper.getDeferredManager().when(() -> AppManager.buildAppInfoList(getActivity(),
                getActivity().getPackageManager().getInstalledPackages(0), true))
                .done(result -> {
                    apps.clear();
                    apps.addAll(result);
                    adapter.notifyDataSetChanged();
                });
        return view;
    }

    private class AppAdapter extends BaseAdapter {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_details_popupwindow_item, parent, false);
            }
            AppInfo info = apps.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(info.name);
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(info.icon);
            Button button = (Button) convertView.findViewById(R.id.button);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(AppListDialog.this, v, position, info);
                }
            });
            return convertView;
        }
    }
}
