package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (the library is not served here): the stages of one request, all
 * called on the main thread.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
