/*
 * Shows a two-page download manager: a ViewPager holds the downloads fragment at index 0 and the
 * upgradable fragment at index 1, and a TabLayout is kept in step with it. onCreate inflates the
 * layout, binds views with ButterKnife and only then builds the pager, because initViews uses the
 * bound fields. Two text labels also switch pages when clicked and recolor themselves, and the
 * back view finishes the activity with RESULT_OK. Umeng analytics is told of each resume and
 * pause, and the push agent of each start.
 */
package com.box.assistant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.adapter.CommonFragmentAdapter;
import com.box.assistant.fragment.DownLoadFragment;
import com.box.assistant.fragment.UpgradableFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class DownloadMangerActivity extends AppCompatActivity{
    @BindView(R.id.tv_down)
    TextView tv_down;
    @BindView(R.id.tv_upgrade)
    TextView tv_upgrade;
    @BindView(R.id.back_down)
    View back_down;
    @BindView(R.id.vp_downloaded)
    ViewPager vp_downloaded;
    @BindView(R.id.tl_tablayout)
    TabLayout tl_tablayout;
    List<Fragment> fragments;
    UpgradableFragment upgradableFragment;
    DownLoadFragment downLoadFragment;
    String verName;
    public DownloadMangerActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manger);
        // This must follow setContentView, because binding looks up views in the inflated layout,
        // and initViews needs those fields non-null.
        ButterKnife.bind(this);
        initViews();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initViews() {
        Intent intent = getIntent();
        verName = intent.getStringExtra("verName");
        activity = this;
        fragments = new ArrayList<>();
        upgradableFragment = new UpgradableFragment();
        downLoadFragment = new DownLoadFragment();
        // Insertion order fixes the page indices: 0 is downloads and 1 is upgradable, matching the
        // setCurrentItem calls below and in onClick.
        fragments.add(downLoadFragment);
        fragments.add(upgradableFragment);
        vp_downloaded.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments));
        // Builds the tabs from the adapter's pages, so tab taps and swipes stay in step.
        tl_tablayout.setupWithViewPager(vp_downloaded);
        // Every callback is empty, so swiping does not update the tv_down and tv_upgrade colors;
        // only clicks on those labels do.
        vp_downloaded.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Open the upgrade tab directly when a red dot was shown
        if(intent.getBooleanExtra("HAS_RED_DOT", false)){
            vp_downloaded.setCurrentItem(1);
        }
    }
    private Intent intent;
    @OnClick({R.id.back_down,R.id.tv_down,R.id.tv_upgrade})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_down:
                setResult(RESULT_OK, intent);
                finish();
                break;
            // The selected label turns blue_progress and the other turns black; for example,
            // tapping tv_upgrade shows page 1 with tv_upgrade blue.
            case R.id.tv_down:
                vp_downloaded.setCurrentItem(0);
                tv_down.setTextColor(getResources().getColor(R.color.blue_progress));
                tv_upgrade.setTextColor(Color.BLACK);
                break;
            case R.id.tv_upgrade:
                vp_downloaded.setCurrentItem(1);
                tv_down.setTextColor(Color.BLACK);
                tv_upgrade.setTextColor(getResources().getColor(R.color.blue_progress));
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so analytics sees a matching session start and end for
        // this activity.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
