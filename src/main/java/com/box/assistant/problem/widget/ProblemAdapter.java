/*
 * Holds the problem entries for a RecyclerView, inflating one row per entry, and serves as the
 * toggle listener its view holders call on click. toggle changes open flags on the entry objects,
 * closing the previously clicked entry when a different one is clicked, then rebinds all rows so
 * each holder redraws from the flags.
 */
package com.box.assistant.problem.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.assistant.R;
import com.box.assistant.bean.CommonProblemInfo;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends RecyclerView.Adapter implements ProblemViewHolder.ToggleListener{

    Activity activity;
    List<CommonProblemInfo> problems;
    /**
     * Last entry passed to toggle; null until the first click.
     */
    CommonProblemInfo openedProblem;

    public ProblemAdapter(Activity activity){
        this.activity = activity;
    }

    public void addProblems(List<CommonProblemInfo> problems){
        // problems stays null until the first call, and getItemCount reads it without a check, so
        // this must run before the list is laid out; later calls append rather than replace.
        if(this.problems == null){
            this.problems = new ArrayList<>();
        }
        this.problems.addAll(problems);
        notifyDataSetChanged();
    }

    public ProblemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View problemItem = LayoutInflater.from(activity).inflate(R.layout.item_common_problem_recycler, parent, false);
        ProblemViewHolder problemViewHolder = new ProblemViewHolder(problemItem);
        return problemViewHolder;
    }

    public void bindItemViewHolder(ProblemViewHolder holder, int position) {
        holder.bindItem(problems.get(position), position, activity, this);
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ProblemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void toggle(CommonProblemInfo problem, int position) {
        // Example: with A open, clicking B closes A here and the last branch opens B; clicking B
        // again reaches the middle branch and closes it, and a third click reopens it.
        if(openedProblem != null && problem != openedProblem){
            openedProblem.setOpen(false);
        }
        if(problem == openedProblem){
            if(!problem.isOpen()){
                problem.setOpen(true);
                problems.set(position, problem);
            }else {
                problem.setOpen(false);
                problems.set(position, problem);
            }
        }else{
            if(!problem.isOpen()){
                problem.setOpen(true);
                problems.set(position, problem);
            }
        }
        openedProblem = problem;
        // Rebinding every row also refreshes the position each row's click handler captured.
        notifyDataSetChanged();
    }
}
