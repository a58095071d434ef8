package com.game.boxzs.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.box.assistant.R;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;

/**
 * Shown while a game of the game box starts: asks the box for the game's launch intent as the
 * given box user and starts it; when the box gives none, tells so and closes.
 */
public class LoadingActivity extends Activity {

    public static void launch(Context context, String packageName, int userId) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("MODEL_ARGUMENT", packageName);
        intent.putExtra("KEY_USER", userId);
        // callers pass the application context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        String packageName = getIntent().getStringExtra("MODEL_ARGUMENT");
        int userId = getIntent().getIntExtra("KEY_USER", 0);
        TextView name = (TextView) findViewById(R.id.tv_loading_name);
        name.setText(packageName);
        InstalledInfo info = BoxEngine.get().getInstalledInfo(packageName, 0);
        ApplicationInfo appInfo = info == null ? null : info.getApplicationInfo(userId);
        if (appInfo != null) {
            name.setText(appInfo.loadLabel(getPackageManager()));
            ((ImageView) findViewById(R.id.iv_loading_icon)).setImageDrawable(appInfo.loadIcon(getPackageManager()));
        }
        Intent launchIntent = BoxEngine.get().getLaunchIntent(packageName, userId);
        if (launchIntent == null) {
            Toast.makeText(this, "启动失败..." + packageName, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivity(launchIntent);
        finish();
    }
}
