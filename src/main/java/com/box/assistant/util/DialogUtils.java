package com.box.assistant.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {
    public static void showDeleteDialog(Activity activity, String name, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2){
        new AlertDialog.Builder(activity)
                .setTitle("删除")
                .setMessage("删除 " + name + "?")
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, listener1)
                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, listener2)
                .show();
    }
}
