/*
 * Shows a three-page swipeable intro built from FragmentSplash pages, with the last page created
 * in FragmentSplash.Type.LAST mode. initPages sets the static FragmentSplash.displayMode before
 * constructing each page, so each page takes the mode current at its creation. The page list is
 * then handed to SplashAdapter on the ViewPager.
 */
package com.box.assistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.adapter.SplashAdapter;
import com.box.assistant.fragment.FragmentSplash;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity {
    List<Fragment> fragments = new ArrayList<>();
    int[] pageImages;

    FragmentSplash fragment;
    public static SplashActivity instance;
    /**
     * Read once at class initialization, so a later rebuild still restores the earlier pages to
     * this value even though a previous run left displayMode at LAST.
     */
    private static final FragmentSplash.Type initialMode = FragmentSplash.displayMode;
    @BindView(R.id.vp_splash)
    ViewPager vp_splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initPages();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initPages() {
        instance = this;
        // Three images give three pages: indices 0 and 1 use initialMode, and index 2 uses LAST.
        pageImages = new int[]{R.drawable.text1, R.drawable.text2, R.drawable.text3};

        for (int i = 0; i < pageImages.length; i++) {
            // 判断当前条目是否是最后一条
            if (i == pageImages.length - 1) {
                // The static mode is switched just before the final page is built. Earlier pages
                // are built with the mode the class started with.
                FragmentSplash.displayMode = FragmentSplash.Type.LAST;
            } else {
                FragmentSplash.displayMode = initialMode;
            }
            fragment = new FragmentSplash(this, pageImages[i]);
            fragments.add(fragment);
        }
        vp_splash.setAdapter(new SplashAdapter(getSupportFragmentManager(), fragments));
    }
}
