/*
 * Shows a full-screen splash ad through the SplashAD SDK, then opens LaunchActivity. On API 23 and
 * above it first asks for any of three missing runtime permissions. If that request is denied, it
 * sends the user to the app's settings page and closes this screen. The skip view, the ad
 * callbacks and the lifecycle methods all end in a jump to LaunchActivity. The canJump flag,
 * shared by onPause, onResume and onADDismissed, holds that jump back while the app is in the
 * background after an ad click.
 */
package com.box.assistant.gdt;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.core.EventTracker;
import com.box.assistant.R;
import com.box.assistant.basic.BaseAdvActivity;
import com.box.assistant.bean.GdtData;
import com.box.assistant.gdt.widget.LauncherButtomLinearlayout;
import com.box.assistant.ui.LaunchActivity;
import com.box.assistant.util.DisplayUtil;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTLauncherActivity extends BaseAdvActivity implements SplashADListener {

  @BindView(R.id.skip_view)
  TextView skipView;

  @BindView(R.id.splash_holder)
  ImageView splashHolder;
  @BindView(R.id.app_logo)
  LauncherButtomLinearlayout app_logo;
  @BindView(R.id.splash_container)
  ViewGroup container;

  /**
   * Set once the ad is clicked, so onStart goes straight to LaunchActivity when the user comes
   * back.
   */
  private boolean adClicked = false;
  private SplashAD splashAd;
  /**
   * Counts reloads after error 501 in onNoAD; the check there allows at most five.
   */
  int retryCount = 0;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_launcher_gdt);
    ButterKnife.bind(this);

    // Set before checkPermissionsThenLoad, so the flag is in place before any SplashAD is built.
    MultiProcessFlag.setMultiProcess(true);
    bindClickListeners();
    checkPermissionsThenLoad();
  }

  private void bindClickListeners() {

    skipView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        jumpToLaunchActivity();
      }
    });

    container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

      }
    });
  }

  private void checkPermissionsThenLoad() {
    // Below API 23 permissions are granted at install time, so the ad loads at once.
    if (Build.VERSION.SDK_INT >= 23) {
      //检查是否获取该权限
      requestMissingPermissions();
    } else {
      showSplashAd();
    }
  }

  @Override protected void onStart() {
    super.onStart();
    if (adClicked) { //广告被点击了
      jumpToLaunchActivity();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Clearing the flag while paused means an ad dismissal in the background only re-arms it, and
    // the jump waits for onResume.
    canJump = initialJumpFlag;
  }

  @Override protected void onResume() {
    super.onResume();
    // The first resume finds canJump false and only arms it; a resume after an ad click finds it
    // re-armed by onADDismissed and jumps.
    if (canJump) {
      jumpToLaunchIfReady();
    }
    canJump = true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 1024, used by requestMissingPermissions, can load the ad; an empty
    // grantResults array also passes allGranted, because the loop finds no denial.
    if (requestCode == 1024 && allGranted(grantResults)) {
      showSplashAd();
    } else {
      Toast.makeText(GDTLauncherActivity.this,
          getResources().getString(R.string.lack_of_permissions), Toast.LENGTH_LONG).show();
      // Opens this app's details page in system settings so the user can grant the permissions,
      // then finishes so the splash screen does not stay behind.
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.parse("package:" + getPackageName());
      intent.setData(uri);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Returns false at the first denied entry, so {GRANTED, DENIED} gives false.
   */
  private boolean allGranted(int[] grantResults) {
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  @Override public void onADDismissed() {
    jumpToLaunchIfReady();
  }

  @Override public void onNoAD(AdError adError) {
    // A 501 error with retryCount 0 through 4 builds a new SplashAD, so a sixth 501 goes on to
    // LaunchActivity; any other error code jumps at once.
    if(adError.getErrorCode() == 501 && retryCount < 5) {
      retryCount++;
      showSplashAd();
    }else {
      jumpToLaunchActivity();
    }
  }

  @Override public void onADPresent() {
    splashHolder.setVisibility(View.INVISIBLE);
  }

  @Override public void onADClicked() {
    adClicked = true;
    EventTracker.reportCollect("广告点击","首页广告");
  }

  @Override public void onADTick(long millisUntilFinished) {
    // Rounds the remaining milliseconds to whole seconds for the skip text: 3499 ms shows 3 and
    // 3500 ms shows 4.
    skipView.setText(String.format(getResources().getString(R.string.click_to_skip_time),
        Math.round(millisUntilFinished / 1000f)));
  }

  /**
   * Jumps only if canJump is already set; otherwise it arms the flag so the next call, from
   * onResume or onADDismissed, does the jump.
   */
  private void jumpToLaunchIfReady() {
    if (canJump) { //已跳出闪屏广告页
      startActivity(new Intent(this, LaunchActivity.class));
      this.finish();
    } else {
      canJump = true; //广告还在继续
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void requestMissingPermissions() {
    List<String> permissionList = new ArrayList<String>();
    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      permissionList.add(Manifest.permission.READ_PHONE_STATE);
    }
    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
        PackageManager.PERMISSION_GRANTED) {
      permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // With nothing missing the ad loads now; otherwise loading waits for
    // onRequestPermissionsResult under request code 1024.
    if (permissionList.size() == 0) {
      showSplashAd();
    } else {
      String[] permissions = new String[permissionList.size()];
      permissionList.toArray(permissions);
      requestPermissions(permissions, 1024);
    }
  }

  /**
   * 拉取开屏广告。
   *
   * @param activity      展示广告的activity
   * @param adContainer   展示广告的大容器
   * @param skipContainer 自定义的跳过按钮
   * @param appId         应用ID
   * @param posId         广告位ID
   * @param adListener    广告状态监听器
   * @param fetchDelay    拉取广告的超时时长
   */
  private void createSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
      String appId, String posId, SplashADListener adListener, int fetchDelay) {
    // Stores the new ad in splashAd; its results come back through the listener passed in, which
    // showSplashAd sets to this activity.
    splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener,
        fetchDelay);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes Back and Home so these keys do not leave the splash screen; any other key goes to
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * True once the splash may hand over to LaunchActivity; onPause resets it, and onResume or the
   * first onADDismissed call sets it.
   */
  public boolean canJump = false;
  /**
   * The value onPause restores canJump to; it is false and nothing here changes it.
   */
  private boolean initialJumpFlag = false;

  private void showSplashAd() {
    int displayH = DisplayUtil.getScreenHeight(GDTLauncherActivity.this);
    // The container takes 8/11 of the screen height, dividing first in integers: a 1920 px screen
    // gives 1920/11 = 174, times 8 = 1392 px.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, displayH / 11 * 8);
    container.setLayoutParams(layoutParams);
    // Passes skipView as the ad's skip control; each call, including the retries from onNoAD,
    // replaces splashAd.
    createSplashAd(GDTLauncherActivity.this, container, skipView, GdtData.GDT_APPID, GdtData.PC6_OPEN_ADID,
        this, 0);
    // Hides the placeholder image, then shows the skip view and the animated logo as the ad starts
    // loading.
    splashHolder.setVisibility(View.GONE);
    skipView.setVisibility(View.VISIBLE);
    app_logo.playEntranceAnimation();

  }

  private void jumpToLaunchActivity() {
    startActivity(new Intent(GDTLauncherActivity.this, LaunchActivity.class));
    finish();
  }
}
