/*
 * Base activity that adds a custom lifecycle stream beside the RxLifecycle one. Callers push
 * MTActivityEvent values through onCustomerEvent, which feeds a BehaviorSubject.
 * getCustomLifecycle exposes that subject read-only, and bindToCustomerLifecycle filters it so a
 * subscription ends on a chosen event. After each event the stream falls back to DEFAULT.
 */
package com.solrato.base.lifecycle;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.brimevex.mall.smart.SmartPushPage;
import com.brimevex.mall.smart.lifecycle.CustomLifecycleTransformer;
import com.report.MTActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.jetbrains.annotations.NotNull;

public abstract class MtRxAppCompatActivity extends RxAppCompatActivity implements SmartPushPage {
    /**
     * Starts at DEFAULT so every new subscriber receives a value at once.
     */
    private final BehaviorSubject<MTActivityEvent> customerLifecycle = BehaviorSubject.createDefault(MTActivityEvent.DEFAULT);

    /**
     * Set by a BACK event and never cleared in this class; it gates DESTROY_FROM_BACK.
     */
    private boolean userBackBehavior;

    public void onCustomerEvent(Object event) {
        // Casts, so any argument that is not an MTActivityEvent throws ClassCastException.
        onCustomerEvent((MTActivityEvent) event);
    }

    /**
     * Creates a transformer bound to the given custom lifecycle event.
     *
     * @param <T> The type of the upstream
     * @return A transformer bound to the given event
     */
    @CheckResult
    @NonNull
    public final <T> CustomLifecycleTransformer<T> bindToCustomerLifecycle(MTActivityEvent event) {
        // Compares by identity, so only the exact event instance passed here triggers the
        // transformer.
        return new CustomLifecycleTransformer<>(customerLifecycle.filter(e -> e == event));
    }

    @Override
    @NotNull
    public final Observable<MTActivityEvent> getCustomLifecycle() {
        return customerLifecycle.hide();
    }

    public final void onCustomerEvent(MTActivityEvent lifecycleEvent) {
        if (lifecycleEvent == MTActivityEvent.BACK) {
            userBackBehavior = true;
        }
        // Example: BACK followed by DESTROY_FROM_BACK emits both. DESTROY_FROM_BACK with no
        // earlier BACK is dropped, but DEFAULT is still emitted below.
        if (lifecycleEvent == MTActivityEvent.DESTROY_FROM_BACK && userBackBehavior) {
            customerLifecycle.onNext(lifecycleEvent);
        } else if (lifecycleEvent != MTActivityEvent.DESTROY_FROM_BACK) {
            customerLifecycle.onNext(lifecycleEvent);
        }
        //发送事件后重置为默认状态
        customerLifecycle.onNext(MTActivityEvent.DEFAULT);
    }
}
