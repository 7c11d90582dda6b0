/*
 * Groups empty nested classes whose only content is their type, plus StringSetHolder, which
 * carries one mutable set of strings. None of the shown classes has behavior, so anything that
 * receives one can tell them apart only by class, and by subclassing for the App* ones.
 */
package com.solrato.entity;

import java.util.HashSet;

public class UbtEntityHolder {

    public static class StringSetHolder {
        /**
         * Public and not initialised, so it stays null until a caller assigns a set.
         */
        public HashSet<String> values;
    }

    public static class MarkerA3 {
    }

    public static class MarkerB2 {
    }

    public static class MarkerC {
    }

    public static class MarkerD {
    }

    public static class MarkerE {
    }

    public static class MarkerG {
    }

    public static class MarkerH {
    }

    public static class MarkerI {
    }

    /** EventBus events; the App* ones reach subscribers of their plain supertypes as well. */
    public static class ForegroundEvent {
    }

    public static class BackgroundEvent {
    }

    public static class AppForegroundEvent extends ForegroundEvent {
    }

    public static class AppBackgroundEvent extends BackgroundEvent {
    }

    public static class AppDiedEvent {
    }

    public static class HomeDestroyedEvent {
    }

    public static class RecalculatePriceEvent {
    }

    public static class FundRefreshEvent {
    }

    public static class GoodsRecommendEvent {
    }

    public static class LogisticsQueryEvent {
    }

    public static class OpenNotifyClickEvent {
    }
}
