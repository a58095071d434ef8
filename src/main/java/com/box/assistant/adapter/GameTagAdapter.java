/*
 * Binds each game row: icon, a mod badge, name with version, size text, up to three feature tags
 * and a download button. The button's state is looked up from GameFileManager by package name each
 * time a row is bound, so notifyDataSetChanged after a status change is enough to refresh it.
 * Clicks on the start button and the details layout are registered as child clicks and handled by
 * whoever listens on the adapter.
 */
package com.box.assistant.adapter;

import android.content.Context;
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
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.box.assistant.util.Logger;

public class GameTagAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GameInfoEntity, com
        .chad.library.adapter.base.BaseViewHolder> implements DownloadStatus {

    private Context context;
    /**
     * Fallback tags shown when mod_info is null, empty, or splits into no parts.
     */
    private List<String> tagItems = new ArrayList<>(); //无限道具、无敌、秒杀


    public GameTagAdapter(List<GameInfoEntity> datas, Context context) {
        super(R.layout.top_item_normal, datas);
        this.context = context;
        tagItems.add("无限道具");
        tagItems.add("无敌");
        tagItems.add("秒杀");
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, GameInfoEntity item) {
        // Blank icon URLs become null so Picasso shows the placeholder instead of receiving an
        // empty path.
        String iconPath = item.game_icon != null && item.game_icon.trim().length() > 0
                ? item.game_icon : null;
        Picasso.with(MyApplication.getInstance()).load(iconPath).placeholder(R
                .drawable.ic_launcher).error(R.drawable.ic_launcher).fit().into((ImageView)
                helper.getView(R.id.webItem_show_imageView));//加载图片

        // The badge shows only when cm_icon equals "mod"; null or any other value hides it.
        helper.setVisible(R.id.webitem_tag_view, "mod".equals(item.cm_icon));
        helper.setText(R.id.item_name_textView, item.game_title + " v" + item.game_version);//加载游戏名称和版本号
        helper.setText(R.id.item_text_size, item.sub_title); //加载游戏大小

        helper.addOnClickListener(R.id.tv_web_item_start).addOnClickListener(R.id.layout_detiles);
        updateDownloadButton(helper, item.gamePkgname);


        List<String> tagItemList = tagItems;
        String mod_info = item.mod_info;
        if (mod_info != null) {
            // Split on the full-width comma: "a，b，c，d" gives four parts cut to the first three,
            // while "" gives one empty part and "，" gives none because split drops trailing empty
            // strings, and both of those fall back to tagItems.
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
        // A new TagAdapter is set on each bind so the flow layout shows this item's tags; each
        // chip is inflated with attachToRoot false so the layout adds it itself.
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
     * With no stored file the button is reset to the plain download label in state 0; otherwise
     * status 0 gives state 5, 2 and 7 give 2, 3, 4 and 9 give 3, and 8 gives 4.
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
        Logger.d("checkStatus:" + file.getDownloadStatus() + ":"
                + file.getProgressPercent() + ":" + file.getProgress() + ":" + file.getPkgName()
                + ":" + file.getTitle());
        switch (file.getDownloadStatus()) {
            case 0:
                progressButton.setState(5);
                break;
            // Only status 1 writes progress text, taken from the file's progress value.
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
            // Statuses 5 and 6 put the button in state 0 with a RESUME or CANCEL label.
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
            // Any other status leaves the button as the previous bind of this view left it.
            default:
                break;
        }


    }
}
