/*
 * Holds one process-wide badge count, posts a CountChangedEvent with the new value on the default
 * EventBus after each change, and formats the count for display.
 */
package com.brimevex.mall.badge;

import org.greenrobot.eventbus.EventBus;

public class BadgeCounter {
    /**
     * The holder class is loaded on the first call, so the single instance is built lazily and
     * only once.
     */
    public static BadgeCounter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final BadgeCounter INSTANCE = new BadgeCounter();
    }

    public  static class CountChangedEvent{
        public int count;
        public CountChangedEvent(int count){
            this.count = count;
        }
    }

    private BadgeCounter(){
    }

    /**
     * Writing this field directly posts no event, unlike increment and setCount.
     */
    public int count = 0;


    public void increment(int increase){
        count += increase;
        EventBus.getDefault().post(new CountChangedEvent(count));
    }


    public void setCount(int count) {
        this.count = count;
        EventBus.getDefault().post(new CountChangedEvent(count));
    }

    /**
     * Zero or less gives an empty string, 100 gives "99+", and 42 gives "42".
     */
    public String getDisplayText(){
        if(count<=0){
            return "";
        }
        if(count>99){
            return "99+";
        }else {
            return count+"";
        }
    }
}
