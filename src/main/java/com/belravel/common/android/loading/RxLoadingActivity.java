package com.belravel.common.android.loading;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A screen that shows one XML feed, loaded once it is created, as {@link RxLoadingFragment}
 * loads its own: the data, a {@link #getClazz()}, reaches {@link #onDataAvailable(Object)} on the
 * main thread.
 */
public abstract class RxLoadingActivity<T> extends YinzMenuActivity {

    private Subscription subscription;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    protected abstract Class<T> getClazz();

    /** The loaded data, on the main thread. */
    protected abstract void onDataAvailable(T data);

    /** Loads the feed now. */
    public void loadData() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        showSpinner();
        subscription = RxLoadingFragment.subscribe(
                RxLoadingFragment.load(getApplicationContext(), getFullUrlObservable(), getAdditionalHeadersObservable(), getClazz()),
                new Action1<T>() {
                    @Override
                    public void call(T data) {
                        if (!isFinishing()) {
                            onDataAvailable(data);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        hideSpinner();
                    }
                });
    }

    /** The feed's path under {@code base_url}. */
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just("");
    }

    /** Appended to the path. */
    protected Observable<String> getLoadingIdObservable() {
        return Observable.just("");
    }

    protected Observable<String> getLoadingUrlObservable() {
        return RxLoadingFragment.loadingUrl(getApplicationContext(), getLoadingPathObservable(), getLoadingIdObservable());
    }

    protected Observable<String> getFullUrlObservable() {
        return RxLoadingFragment.fullUrl(getApplicationContext(), getLoadingUrlObservable(),
                getAdditionalParametersMapObservable(), getShouldAddGeoParametersObservable());
    }

    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    /** Whether the device's last known position goes along as query parameters. */
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.just(false);
    }
}
