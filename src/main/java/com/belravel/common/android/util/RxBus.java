package com.belravel.common.android.util;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus. A new subscriber first gets the last posted event if it is of its type
 * (until {@link #removeLastStickyEvent()}), then every later one.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<Object, Object>(PublishSubject.create());
    private volatile Object lastStickyEvent;

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        lastStickyEvent = event;
        bus.onNext(event);
    }

    public <T> Subscription register(final Class<T> type, Action1<T> action) {
        Object sticky = lastStickyEvent;
        Observable<Object> events = type.isInstance(sticky) ? bus.startWith(sticky) : bus;
        return events.ofType(type).subscribe(action);
    }

    public void removeLastStickyEvent() {
        lastStickyEvent = null;
    }
}
