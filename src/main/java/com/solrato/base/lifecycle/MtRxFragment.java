package com.solrato.base.lifecycle;

import com.brimevex.mall.smart.SmartPushPage;
import com.report.MTActivityEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The fragment counterpart of {@link MtRxAppCompatActivity}: an RxFragment that publishes its
 * custom lifecycle events; after each event the stream returns to DEFAULT.
 */
public abstract class MtRxFragment extends RxFragment implements SmartPushPage {

    private final BehaviorSubject<MTActivityEvent> customerLifecycle = BehaviorSubject.createDefault(MTActivityEvent.DEFAULT);

    @Override
    public final Observable<MTActivityEvent> getCustomLifecycle() {
        return customerLifecycle.hide();
    }

    public final void onCustomerEvent(MTActivityEvent lifecycleEvent) {
        customerLifecycle.onNext(lifecycleEvent);
        customerLifecycle.onNext(MTActivityEvent.DEFAULT);
    }
}
