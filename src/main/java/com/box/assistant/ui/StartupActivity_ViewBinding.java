/*
 * Connects StartupActivity to its inflated layout. The constructor looks up each required view in
 * source by id and stores it in the activity's fields. It also hooks six views to the activity's
 * single clickView handler, and unbind undoes all of this. unbind may run at most once, because it
 * throws on a second call. The six views that carry listeners are also kept in this object's own
 * fields, because unbind must still reach them to detach listeners after it has cleared the
 * activity's fields.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 启动页面ViewBinding
 *
 */
public class StartupActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private StartupActivity target;

    /**
     * Views holding click listeners, kept so unbind can detach them. Four of them (back, reward
     * see-more, comment see-more and start game) have no field on the activity at all.
     */
    private View viewGameIcon;
    private View viewDownloadPlugin;
    private View viewBack;
    private View viewRewardSeeMore;
    private View viewCommentSeeMore;
    private View viewStartGame;

    @UiThread
    public StartupActivity_ViewBinding(final StartupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted string names the member in that error message.
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
        target.rv_related_recommendation = Utils.findRequiredViewAsType(source, R.id.rv_related_recommendation, "field 'rv_related_recommendation'", RecyclerView.class);
        //奖励列表
        target.rv_reward_list = Utils.findRequiredViewAsType(source, R.id.rv_reward_list, "field 'rv_reward_list'", RecyclerView.class);
        //评论列表
        target.rv_comment_list = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rv_comment_list'", RecyclerView.class);
        //游戏名
        target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
        //游戏图标
        view = Utils.findRequiredView(source, R.id.iv_game_icon, "field 'iv_game_icon' and method 'clickView'");
        // The icon is both a field and a click target, so it is found as a plain View first and
        // then cast. The same View reference is kept for unbind.
        target.iv_game_icon = Utils.castView(view, R.id.iv_game_icon, "field 'iv_game_icon'", ImageView.class);
        viewGameIcon = view;
        // Every listener here forwards the clicked view to the one clickView method, which lets
        // clickView tell the six apart by id. The debouncing base class drops a rapid repeat
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
        //下载按钮
        view = Utils.findRequiredView(source, R.id.plugin_download_button, "field 'mBtnDownloadPlugin' and method 'clickView'");
        target.mBtnDownloadPlugin = Utils.castView(view, R.id.plugin_download_button, "field 'mBtnDownloadPlugin'", Button.class);
        viewDownloadPlugin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        //广告信息
        target.rl_adv = Utils.findRequiredViewAsType(source, R.id.rl_adv, "field 'rl_adv'", RelativeLayout.class);
        //横幅广告
        target.gdt_banner = Utils.findRequiredViewAsType(source, R.id.gdt_banner, "field 'gdt_banner'", FrameLayout.class);
        //插件列表
        target.tfl_mod_list = Utils.findRequiredViewAsType(source, R.id.tfl_mod_list, "field 'tfl_mod_list'", TagFlowLayout.class);
        //返回
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'clickView'");
        // ll_back has no activity field and is bound only for its click.
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        //查看更多奖励信息
        view = Utils.findRequiredView(source, R.id.rl_reward_see_more, "method 'clickView'");
        viewRewardSeeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        //查看更多评论信息
        view = Utils.findRequiredView(source, R.id.tv_comment_see_more, "method 'clickView'");
        viewCommentSeeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        //开始游戏
        view = Utils.findRequiredView(source, R.id.btn_start_game, "method 'clickView'");
        viewStartGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartupActivity target = this.target;
        // A second unbind fails here, because this.target is nulled on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's view fields lets the view tree be released even if the activity
        // object lives on.
        target.ll_root = null;
        target.rv_related_recommendation = null;
        target.rv_reward_list = null;
        target.rv_comment_list = null;
        target.tv_game_name = null;
        target.iv_game_icon = null;
        target.grid_view = null;
        target.mBtnDownloadPlugin = null;
        target.rl_adv = null;
        target.gdt_banner = null;
        target.tfl_mod_list = null;

        // Each anonymous listener captured target, so clearing them removes the views' references
        // back to the activity.
        viewGameIcon.setOnClickListener(null);
        viewGameIcon = null;
        viewDownloadPlugin.setOnClickListener(null);
        viewDownloadPlugin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRewardSeeMore.setOnClickListener(null);
        viewRewardSeeMore = null;
        viewCommentSeeMore.setOnClickListener(null);
        viewCommentSeeMore = null;
        viewStartGame.setOnClickListener(null);
        viewStartGame = null;
    }
}
