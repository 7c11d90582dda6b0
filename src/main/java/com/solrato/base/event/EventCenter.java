package com.solrato.base.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A tag-keyed event bus on RxJava. Each registration gets its own stream of the values later
 * posted under its tag that are of the asked type; unregistering ends that stream.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private final ConcurrentHashMap<String, List<Subject<Object>>> subjects = new ConcurrentHashMap<>();
    private final Map<Observable<?>, Subject<Object>> registrations = new ConcurrentHashMap<>();

    protected EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> register(String tag, Class<T> type) {
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<Subject<Object>> old = subjects.putIfAbsent(tag, list);
            if (old != null) {
                list = old;
            }
        }
        list.add(subject);
        Observable<T> observable = subject.ofType(type);
        registrations.put(observable, subject);
        return observable;
    }

    public <T> Observable<T> toObservable(String tag, Class<T> type) {
        return register(tag, type);
    }

    public <T> Observable<T> observe(String tag, Class<T> type) {
        return register(tag, type);
    }

    /** Ends the stream that register returned for tag; it stops receiving posts. */
    public void unregister(String tag, Observable<?> observable) {
        if (observable == null) {
            return;
        }
        Subject<Object> subject = registrations.remove(observable);
        if (subject == null) {
            return;
        }
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null) {
            list.remove(subject);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
        subject.onComplete();
    }

    public void unsubscribe(String tag, Observable<?> observable) {
        unregister(tag, observable);
    }

    /** Hands content to every stream registered under tag that accepts its type. */
    public void post(String tag, Object content) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null || content == null) {
            return;
        }
        for (Subject<Object> subject : list) {
            subject.onNext(content);
        }
    }
}
