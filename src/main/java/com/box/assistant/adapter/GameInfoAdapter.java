/*
 * Binds GameInfoEntity rows through BaseQuickAdapter: a Picasso-loaded icon, a mod badge, title
 * with version, subtitle, up to three tag chips in a TagFlowLayout, and a ProgressButton. The
 * button's state comes from the GameFile that GameFileManager holds for the row's package name.
 * Taps on the start button and the detail layout are only registered with addOnClickListener, so
 * they reach the adapter's item-child click listener set by the owning screen. Each convert call
 * builds a new TagAdapter for the row.
 */
package com.box.assistant.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.bean.DownloadStatus;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.view.ProgressButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameInfoAdapter extends BaseQuickAdapter<GameInfoEntity, BaseViewHolder> implements DownloadStatus {
    private static final String TAG = "-->>" + GameInfoAdapter.class.getSimpleName();
    /**
     * Default chips, filled by the instance initializer and shown when mod_info is null or empty.
     */
    private List<String> tags = new ArrayList<>(); {
        tags.add("无限道具");
        tags.add("无敌");
        tags.add("秒杀");
    }

    public GameInfoAdapter(int layoutResId, @Nullable List<GameInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfoEntity item) {

        String icon = item.game_icon;
        // With an empty icon URL no Picasso request is made and the ImageView is left as it is.
        if (!TextUtils.isEmpty(icon))
            Picasso.with(MyApplication.getInstance()).load(icon).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).fit().into((ImageView) helper.getView(R.id.webItem_show_imageView));
        // The badge is visible only when cm_icon is exactly "mod"; a null cm_icon hides it.
        helper.setVisible(R.id.webitem_tag_view, "mod".equals(item.cm_icon));
        helper.setText(R.id.item_name_textView, item.game_title + " v" + item.game_version)
                .setText(R.id.item_text_size, item.sub_title)
                .addOnClickListener(R.id.tv_web_item_start)
                .addOnClickListener(R.id.layout_detiles);
        bindDownloadButton(helper, item.gamePkgname);
        // mod_info 以全角逗号分隔, 为空时使用默认标签
        List<String> tagLabs = tags;
        if (item.mod_info != null) {
            String[] split_split = item.mod_info.split("，");
            if (!"".equals(item.mod_info) && split_split.length > 0) {
                // Example: "a，b，c，d" splits into four parts and only a, b and c become chips;
                // "a，b" keeps both.
                boolean isLongItem = split_split.length > 3;
                int limited_size = isLongItem ? 3 : split_split.length;
                String[] copyOf = Arrays.copyOf(split_split, limited_size);
                tagLabs = Arrays.asList(copyOf); // limited to 3
            }
        }
        // Chips are inflated with attachToRoot false because TagFlowLayout adds each returned view
        // itself.
        final LayoutInflater mInflater = LayoutInflater.from(helper.getView(R.id.flowlayout).getContext());
        ((TagFlowLayout) helper.getView(R.id.flowlayout)).setAdapter(new TagAdapter<String>(tagLabs) {
            /**
             * @param parent   流式布局
             * @param position 位置
             * @param s        内容
             */
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_textview, (TagFlowLayout) helper.getView(R.id.flowlayout), false);
                tv.setText(s);
                return tv;
            }
        });

    }

    /**
     * Sets the row's button from the GameFile status: 0 gives state 5; 1 gives progress in state
     * 1; 2 and 7 give state 2; 3, 4 and 9 give state 3; 5 and 6 give state 0 with a label; 8 gives
     * state 4. Any other status leaves the button unchanged.
     */
    private void bindDownloadButton(BaseViewHolder helper, String pkgName) {
        ProgressButton bt = (ProgressButton) helper.getView(R.id.tv_web_item_start);
        GameFile gf = GameFileManager.getInstance().findByPkgName(pkgName);
        // No record for this package: the button is shown as a fresh download.
        if (null == gf) {
            bt.reset();
            bt.setCurrentText("下载");
            bt.setState(0);
            return;
        }

        int status = gf.getDownloadStatus();
        switch (status) {
            case 0:
                bt.setState(5);
                break;
            case 1: // 下载中
                bt.setState(1);
                bt.setProgressText("", gf.getProgress().floatValue());

                break;
            case 2://暂停
                bt.setState(2);
                break;
            case 3: //完成
                bt.setState(3);
                break;
            case 4: //完成确认
                bt.setState(3);
                break;
            case 5://继续下载
                bt.setCurrentText("RESUME");
                bt.setState(0);
                break;
            case 6://取消下载
                bt.setCurrentText("CANCEL");
                bt.setState(0);
                break;
            case 7:
                bt.setState(2);
                break;
            case 8: //安装
                bt.setState(4);
                Log.i(TAG, "INSTALL status :" + status + ", gameFile = " + gf.toString());
                break;
            case 9://打开游戏
                bt.setState(3);
                Log.i(TAG, "open status :" + status + ", gameFile = " + gf.toString());
                break;
        }
    }


}
