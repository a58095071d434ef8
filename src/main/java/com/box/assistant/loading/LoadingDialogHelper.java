/*
 * Keeps at most one loading dialog across the app. show reuses an existing dialog, so the context
 * and message from the first call stay in effect until it is dismissed. Both the dismiss listener
 * and dismiss clear the static reference, so the next show builds a new dialog.
 */
package com.box.assistant.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class LoadingDialogHelper {

    private static LoadingDialog dialog;
    private static final String TAG = "-->>" + LoadingDialogHelper.class.getSimpleName();

    public static void show(Context context, String message) {
        if (null == dialog) {
            dialog = LoadingDialog.create(context);
            dialog.setMessage(message);
            // Outside touches don't close it, but the listener still resets the field when the
            // dialog closes another way, such as a back press.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoadingDialogHelper.dialog = null;
                }
            });
        }

        // If show throws, for example because the context's window is gone, the error is printed
        // instead of crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        if (null != dialog) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "shareQzoneForImg: ", e);
            }
            dialog = null;
        }
    }
}
