package com.solrato.entity;

/**
 * The app's EventBus events. It extends {@link UbtEntityHolder}, so Events.FundRefreshEvent and
 * the holder's event are one class.
 */
public class Events extends UbtEntityHolder {

    /** The user tapped "open notifications"; subscribers of OpenNotifyClickEvent get it too. */
    public static class NotifySettingClickEvent extends OpenNotifyClickEvent {
    }
}
