/*
 * Gives the io scheduler for library work; ObserverTransformers subscribes streams on
 * getScheduler, while io asks Schedulers on each call.
 */
package com.github.galnobex.libs.basic.net.executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Where library requests and background work run.
 */
public final class RxSchedulers {

    public static final Scheduler scheduler = Schedulers.io();

    private RxSchedulers() {
    }

    public static Scheduler getScheduler() {
        return scheduler;
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
