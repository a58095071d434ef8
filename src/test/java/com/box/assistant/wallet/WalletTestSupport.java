package com.box.assistant.wallet;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.box.assistant.R;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the wallet-area tests. */
final class WalletTestSupport {

    private WalletTestSupport() {
    }

    /**
     * Signs in through the app's login screen with the QQ stand-in answering for openid, and waits
     * until the server's account data is in the session.
     */
    static void signIn(final String openid) {
        TestServer.start();
        UserSession.saveUserInfo(null);
        System.setProperty("qq.openid", openid);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(() -> openid.equals(UserSession.getUserInfo().openid)
                && UserSession.getUserInfo().packet_pos != null);
    }

    static void waitForToast(final String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog fragment shown under tag, once it is added. */
    static DialogFragment dialog(final FragmentManager fm, final String tag) {
        TestServer.waitFor(() -> {
            fm.executePendingTransactions();
            Fragment f = fm.findFragmentByTag(tag);
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null;
        });
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    static boolean showing(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        return fragment.isAdded() && dialog != null && dialog.isShowing();
    }
}
