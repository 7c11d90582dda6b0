/*
 * Keeps a list per RecyclerView in a static map keyed by the view's hashCode, so code holding only
 * the view can fetch the data bound to it. The entry is dropped when the view detaches from its
 * window.
 */
package com.brimevex.mall.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerListCache {

    /**
     * Created lazily by the first bindList call, and null until then.
     */
    private static Map<Integer,List> listsByView ;


    public static void bindList(RecyclerView rv, List list){
        if(listsByView == null){
            listsByView = new HashMap<>();
        }
        // A null rv stores nothing. Binding again replaces the list, and the view keeps a single
        // detach listener until it detaches.
        if(rv != null){
            if(listsByView.containsKey(rv.hashCode())){
                listsByView.put(rv.hashCode(),list);
                return;
            }
            listsByView.put(rv.hashCode(),list);
            rv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // The listener removes itself on the first detach. A view that is attached
                    // again therefore has no entry until it is bound again, and getBoundList
                    // returns null for it.
                    view.removeOnAttachStateChangeListener(this);
                    if(listsByView != null){
                        listsByView.remove(view.hashCode());
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null view, before any binding, or after the view's entry has been removed
     * on detach.
     */
    public static List getBoundList(RecyclerView rv){
        if(rv != null && listsByView != null){
            return listsByView.get(rv.hashCode());
        }
        return null;
    }

}
