package com.brimevex.mall.frgt.switcher;

/**
 * A page whose list lets a ConsumerDelegate take part in its scrolling while it is the page
 * shown.
 */
public interface ConsumerDelegateAware {

    void setConsumerDelegate(ConsumerDelegate delegate);

    /**
     * The page stops handing its scrolling to a delegate; by default the same as setting none.
     */
    default void removeConsumerDelegate() {
        setConsumerDelegate(null);
    }
}
