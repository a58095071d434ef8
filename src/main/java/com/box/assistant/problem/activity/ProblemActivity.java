/*
 * Shows the common-problem list for the app detail held in AppCache. onCreate inflates the layout,
 * binds views with ButterKnife, wires the back arrow to finish the activity, then fills a vertical
 * RecyclerView through ProblemAdapter, which handles opening and closing entries.
 */
package com.box.assistant.problem.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.AppDetailInfo;
import com.box.assistant.bean.CommonProblemInfo;
import com.box.assistant.problem.widget.ProblemAdapter;
import com.box.assistant.util.AppCache;

import java.util.ArrayList;
import java.util.List;

public class ProblemActivity extends BasicActivity {

    ProblemAdapter adapter;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rcv_problem)
    RecyclerView rcv_problem;

    List<CommonProblemInfo> problems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        // Must follow setContentView, since binding looks views up in the inflated layout, and
        // must precede the two init calls, which dereference back and rcv_problem.
        ButterKnife.bind(this);
        bindBackButton();
        initProblemList();
    }

    private void bindBackButton(){
        back.setOnClickListener(v -> {
            finish();
        });
    }

    private void initProblemList(){
        AppDetailInfo appDetailInfo = AppCache.getAppDetailInfo();
        // A null question list becomes an empty one, so the adapter's addAll and size calls never
        // receive null.
        problems = appDetailInfo.getQues() == null ? new ArrayList<>() : appDetailInfo.getQues();
        adapter = new ProblemAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_problem.setLayoutManager(layoutManager);
        rcv_problem.setAdapter(adapter);
        adapter.addProblems(problems);
    }

}
