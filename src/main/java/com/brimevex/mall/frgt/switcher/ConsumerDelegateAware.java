package com.brimevex.mall.frgt.switcher;

/**
 * A page whose list lets a ConsumerDelegate take part in its scrolling while it is the page
 * shown.
 */
public interface ConsumerDelegateAware {

    void setConsumerDelegate(ConsumerDelegate delegate);

    void removeConsumerDelegate();
}
