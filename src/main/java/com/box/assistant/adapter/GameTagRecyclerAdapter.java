/*
 * Binds game rows: icon, a slanted badge for "mod" or "new" entries, name with version, size text,
 * up to three feature tags and a download button whose state comes from GameFileManager by package
 * name. Only the start button is registered for child clicks. For an empty icon URL no load is
 * made; any pending load for the reused view is cancelled and the launcher icon is set directly.
 */
package com.box.assistant.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.view.ProgressButton;
import com.haozhang.lib.SlantedTextView;
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.box.assistant.util.Logger;

public class GameTagRecyclerAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GameInfoEntity, com
        .chad.library.adapter.base.BaseViewHolder> {
    private RecyclerView recyclerView;
    /**
     * Default tags used when mod_info is null, empty or yields no parts.
     */
    private List<String> tagItems = new ArrayList<>(); //无限道具、无敌、秒杀


    public GameTagRecyclerAdapter(@Nullable List<GameInfoEntity> rankListData) {
        super(R.layout.top_item_normal, rankListData);
        this.recyclerView = recyclerView;
        tagItems.add("无限道具");
        tagItems.add("无敌");
        tagItems.add("秒杀");
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, GameInfoEntity item) {
        // A null or empty URL skips the load and shows the launcher icon instead.
        if (!TextUtils.isEmpty(item.game_icon)) {
            Picasso.with(MyApplication.getInstance()).load(item.game_icon).placeholder(R
                    .drawable.ic_launcher).error(R.drawable.ic_launcher).fit().into((ImageView)
                    helper.getView(R.id.webItem_show_imageView));//加载图片
        } else {
            // Cancelling matters for a reused row: a load still running for the view's earlier
            // item would otherwise finish later and replace the launcher icon.
            Picasso.with(MyApplication.getInstance()).cancelRequest((ImageView)
                    helper.getView(R.id.webItem_show_imageView));
            helper.setImageResource(R.id.webItem_show_imageView, R.drawable.ic_launcher);
        }

        // Visibility is first set from "mod"; the switch below turns the badge on again for "new"
        // and sets its text, while for "mod" the text from the layout or an earlier bind stays.
        helper.setVisible(R.id.webitem_tag_view, "mod".equals(item.cm_icon));//是否显示mod标签

        SlantedTextView textHot = (SlantedTextView) helper.itemView.findViewById(R.id.webitem_tag_view);
        String cm_icon = item.cm_icon;
        if (cm_icon != null) {
            switch (cm_icon) {
                case "new":
                    textHot.setVisibility(View.VISIBLE);
                    textHot.setText("new");
                    break;
            }
        }
        helper.setText(R.id.item_name_textView, item.game_title + " v" + item.game_version);//加载游戏名称和版本号
        helper.setText(R.id.item_text_size, item.sub_title); //加载游戏大小

        helper.addOnClickListener(R.id.tv_web_item_start);
        updateDownloadButton(helper, item.gamePkgname);


        List<String> tagItemList = tagItems;
        String mod_info = item.mod_info;
        if (mod_info != null) {
            // Split on the full-width comma: "无敌，秒杀" gives two tags, five parts are cut to three,
            // and an empty string or a lone "，" falls back to tagItems.
            String[] tagItemArray = mod_info.split("，");
            if (!"".equals(mod_info) && tagItemArray.length > 0) {
                if (tagItemArray.length > 3) {
                    //只显示前三条
                    tagItemArray = Arrays.copyOf(tagItemArray, 3);
                }
                tagItemList = Arrays.asList(tagItemArray);
            } else {
                tagItemList = tagItems;
            }
        }
        TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.flowlayout);
        final LayoutInflater inflater = LayoutInflater.from(tagFlowLayout.getContext());
        // Each bind sets a fresh TagAdapter over this row's list; chips are inflated unattached so
        // TagFlowLayout can add them.
        tagFlowLayout.setAdapter(new TagAdapter<String>(tagItemList) {
            @Override
            public View getView(FlowLayout parent, int position, String tagText) {
                TextView textView = (TextView) inflater.inflate(R.layout.tag_item_textview,
                        tagFlowLayout, false);
                textView.setText(tagText);
                return textView;
            }
        });


    }

    /**
     * No file gives the download label in state 0 after a reset; status 1 shows progress in state
     * 1, 0 gives 5, 2 and 7 give 2, 3, 4 and 9 give 3, 8 gives 4, and 5 and 6 give state 0 with
     * RESUME or CANCEL text.
     */
    private void updateDownloadButton(com.chad.library.adapter.base.BaseViewHolder helper, String pkgName) {
        ProgressButton progressButton = (ProgressButton) helper.getView(R.id.tv_web_item_start)
;
        GameFile file = GameFileManager.getInstance().findByPkgName(pkgName);
        if (file == null) {
            progressButton.reset();
            progressButton.setCurrentText("下载");
            progressButton.setState(0);
            return;
        }
        // Logs status, percent, progress, package and title on every bind of a row that has a
        // stored file.
        Logger.d("checkStatus:" + file.getDownloadStatus() + ":"
                + file.getProgressPercent() + ":" + file.getProgress() + ":" + file.getPkgName()
                + ":" + file.getTitle());
        switch (file.getDownloadStatus()) {
            case 0:
                progressButton.setState(5);
                break;
            case 1:
                // 下载中
                progressButton.setState(1);
                progressButton.setProgressText("", file.getProgress().floatValue());
                break;
            case 2:
                // 已暂停
                progressButton.setState(2);
                break;
            case 3:
                // 下载完成
                progressButton.setState(3);
                break;
            case 4:
                progressButton.setState(3);
                break;
            case 5:
                progressButton.setCurrentText("RESUME");
                progressButton.setState(0);
                break;
            case 6:
                progressButton.setCurrentText("CANCEL");
                progressButton.setState(0);
                break;
            case 7:
                progressButton.setState(2);
                break;
            case 8:
                progressButton.setState(4);
                break;
            case 9:
                progressButton.setState(3);
                break;
            // Unknown statuses change nothing, so the button keeps what the reused view last
            // showed.
            default:
                break;
        }


    }

}
