/*
 * Draws one CommonProblemInfo into a row: question and answer texts, with answer visibility and
 * arrow icon following the item's open flag. Clicks on the row's click area go back to the
 * ToggleListener with the item and its position.
 */
package com.box.assistant.problem.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.bean.CommonProblemInfo;

public class ProblemViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    ImageView logoView;
    TextView contentView;
    LinearLayout clickArea;

    private Activity activity;
    private ToggleListener adapter;

    public ProblemViewHolder(View itemView){
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView){
        titleView = itemView.findViewById(R.id.tv_title);
        logoView = itemView.findViewById(R.id.iv_logo);
        contentView = itemView.findViewById(R.id.tv_content);
        clickArea = itemView.findViewById(R.id.ll_click);
    }

    public void bindItem( CommonProblemInfo problem, int position, Activity activity, ToggleListener adapter){
        this.activity = activity;
        this.adapter = adapter;
        // A null item returns before any view changes, so the row keeps what it last displayed.
        if(problem == null){
            return;
        }
        titleView.setText(problem.getQue());
        contentView.setText(problem.getAns());

        // Open rows show the answer, make the title focusable and selected, and show the upward
        // arrow; closed rows clear those title states, hide the answer with GONE so it takes no
        // space, and show the downward arrow.
        if(problem.isOpen()){
            contentView.setVisibility(View.VISIBLE);

            titleView.setFocusable(true);
            titleView.setFocusableInTouchMode(true);
            titleView.setSelected(true);

            logoView.setImageResource(R.drawable.arrow_top);
        }else{
            titleView.setFocusable(false);
            titleView.setFocusableInTouchMode(false);
            titleView.setSelected(false);

            contentView.setVisibility(View.GONE);
            logoView.setImageResource(R.drawable.arrow_bottom);
        }
        // Set on every bind, replacing the previous item's listener, so a recycled row reports its
        // current item and position.
        clickArea.setOnClickListener(v -> {
            adapter.toggle(problem, position);
        });
    }

    public interface ToggleListener{
        void toggle(CommonProblemInfo problem, int position);
    }
}
