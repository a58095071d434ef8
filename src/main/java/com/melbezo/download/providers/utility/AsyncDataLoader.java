package com.melbezo.download.providers.utility;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public class AsyncDataLoader<D> extends AsyncTaskLoader<D> {
    D mResult;

    public AsyncDataLoader(Context context) {
        super(context);
    }

    /**
     * Always returns null, so subclasses override this; with a null result every start forces
     * another load.
     */
    @Override
    public D loadInBackground() {
        // intentionally left blank
        return null;
    }

    @Override
    public void deliverResult(D result) {
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (result != null) {
                releaseResult(result);
            }
            return;
        }
        // The previous result is released only after the new one is delivered, so clients have
        // moved on before it is freed.
        D oldResult = mResult;
        mResult = result;

        if (isStarted()) {
            super.deliverResult(result);
        }

        if (oldResult != null && oldResult != result) {
            releaseResult(oldResult);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }

        // Reloads when content changed while stopped, or when nothing is cached yet.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        releaseResult(mResult);
        if (mResult != null) {
            mResult = null;
        }
    }

    protected void releaseResult(D data) {
        // At this point we can release the resources associated with 'data' if needed.
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
        // Cancelling hands any late result to onCanceled, which releases it.
        cancelLoad();
    }
}
