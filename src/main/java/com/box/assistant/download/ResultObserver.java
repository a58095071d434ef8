package com.box.assistant.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base observer for Downloader. onNext keeps the latest DownloadInfo2 as result, onSubscribe
 * stores the disposable and onError prints the stack trace, while subclasses supply onComplete.
 */
public abstract class ResultObserver implements Observer {
    protected DownloadInfo2 result;
    protected Disposable disposable;

    public void onNext(Object value) {
        setResult((DownloadInfo2) value);
    }

    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    public void setResult(DownloadInfo2 result) {
        this.result = result;
    }

    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
