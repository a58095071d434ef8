package com.box.assistant.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.box.assistant.util.DisplayUtil;

/**
 * Base of the small dialogs: an untitled window with a transparent background, 330dp wide and as
 * tall as the layout the subclass names. A dialog of choices names its rows (getRowIds); a tap on
 * one is reported to the row listener with the row's position among them.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface OnRowClickListener {
        void onItemClick(DialogFragment dialogFragment, View view, int position);
    }

    private OnRowClickListener rowListener;

    protected abstract int getLayoutId();

    protected int[] getRowIds() {
        return new int[0];
    }

    protected void setRowListener(OnRowClickListener listener) {
        this.rowListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] rowIds = getRowIds();
        for (int i = 0; i < rowIds.length; i++) {
            final int position = i;
            view.findViewById(rowIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowListener != null) {
                        rowListener.onItemClick(BaseDialogFragment.this, v, position);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(DisplayUtil.dpToPx(getContext(), 330.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
