package com.belravel.common.android.loading;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.lagalaxy.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * A fragment that shows one XML feed, loaded once its views exist. The address is
 * {@link #getFullUrlObservable()}: by default {@link #getLoadingUrlObservable()} (the
 * {@code base_url} string, {@link #getLoadingPathObservable()} and
 * {@link #getLoadingIdObservable()}) with the extra and, when asked, the position query
 * parameters. The feed is fetched and read on the io scheduler into a {@link #getClazz()} (the
 * Node itself, or built from it by a constructor that takes a Node), then handed to
 * {@link #onDataAvailable(Object)} on the main thread. An empty address loads nothing.
 */
public abstract class RxLoadingFragment<T> extends YinzSupportFragment {

    private Subscription subscription;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    protected abstract Class<T> getClazz();

    /** The loaded data, on the main thread. */
    protected abstract void onDataAvailable(T data);

    /** Loads the feed now. */
    public void loadData() {
        if (getContext() == null) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        showSpinner();
        subscription = subscribe(load(getContext().getApplicationContext(), getFullUrlObservable(), getAdditionalHeadersObservable(), getClazz()),
                new Action1<T>() {
                    @Override
                    public void call(T data) {
                        if (isAdded()) {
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

    /** Hands the loaded data on; the spinner goes once the load ends or fails, a failure is logged. */
    static <T> Subscription subscribe(Observable<T> load, Action1<T> onData, final Action0 hideSpinner) {
        return load.subscribe(onData, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                hideSpinner.call();
                DLog.e("Could not load the feed", error);
            }
        }, hideSpinner);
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
        return loadingUrl(getContext().getApplicationContext(), getLoadingPathObservable(), getLoadingIdObservable());
    }

    protected Observable<String> getFullUrlObservable() {
        return fullUrl(getContext().getApplicationContext(), getLoadingUrlObservable(),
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

    static Observable<String> loadingUrl(final Context context, Observable<String> path, Observable<String> id) {
        return Observable.zip(path, id, new Func2<String, String, String>() {
            @Override
            public String call(String path, String id) {
                return context.getString(R.string.base_url) + (path == null ? "" : path) + (id == null ? "" : id);
            }
        });
    }

    static Observable<String> fullUrl(final Context context, Observable<String> url, Observable<Map<String, String>> parameters,
                                      Observable<Boolean> addGeoParameters) {
        return Observable.zip(url, parameters, addGeoParameters, new Func3<String, Map<String, String>, Boolean, String>() {
            @Override
            public String call(String url, Map<String, String> parameters, Boolean addGeo) {
                Map<String, String> query = new HashMap<String, String>();
                if (Boolean.TRUE.equals(addGeo)) {
                    query.putAll(LoadingActivity.geoParameters(context));
                }
                if (parameters != null) {
                    query.putAll(parameters);
                }
                return url == null || url.isEmpty() ? "" : ConnectionFactory.addQueryParameters(url, query);
            }
        });
    }

    /** Fetches and reads the feed on the io scheduler; the data arrives on the main thread. */
    static <T> Observable<T> load(Context context, Observable<String> fullUrl, Observable<Map<String, String>> headers, final Class<T> clazz) {
        return Observable.zip(fullUrl, headers, new Func2<String, Map<String, String>, Object[]>() {
            @Override
            public Object[] call(String url, Map<String, String> headers) {
                return new Object[]{url, headers};
            }
        }).filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] request) {
                return request[0] != null && !((String) request[0]).isEmpty();
            }
        }).map(new Func1<Object[], T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T call(Object[] request) {
                String url = (String) request[0];
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null,
                        (Map<String, String>) request[1], null, true);
                Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
                if (node == null) {
                    throw new RuntimeException(new IOException("Could not load " + url + ": " + connection.code));
                }
                if (clazz == Node.class) {
                    return (T) node;
                }
                try {
                    return clazz.getConstructor(Node.class).newInstance(node);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
