package com.brimevex.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a screen shows, and a finger on it: the views the tests look for by their text or type. */
public final class Screen {

    private Screen() {
    }

    /** Whether a text view under view shows text, it and its parents visible. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Whether a text view under view shows text, it and its parents visible, with some of its area inside its window. */
    public static boolean showsWithArea(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && hasArea(v)) != null;
    }

    /** Whether some of the view's area lies inside its window, not clipped away by its parents. */
    public static boolean hasArea(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.getGlobalVisibleRect(shown) && !shown.isEmpty();
    }

    /** Clicks the clickable view around the shown text, as a finger on the text would. */
    public static boolean tap(View view, String text) {
        for (View v = find(view, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) return v.performClick();
        }
        return false;
    }

    /** The first view of the type under view, it and its parents visible; null when there is none. */
    public static <T extends View> T find(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** The first text view under view showing text, it and its parents visible; null when there is none. */
    public static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view under view that matches, it and its parents visible; null when there is none. */
    public static View find(View view, java.util.function.Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
