// Stand-in for Tangram (tmall): one item of the list, built from its JSON (extras, style); subclasses fill their
// view in bindView. Clicks on views it listens to go to the SimpleClickSupport of its engine (serviceManager).
package com.tmall.wireless.tangram.structure;

import android.support.annotation.NonNull;
import android.view.View;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

public class BaseCell<V extends View> implements View.OnClickListener {
    public String stringType;
    public JSONObject extras = new JSONObject();
    public Style style = new Style();
    public TangramEngine serviceManager;

    public void bindView(@NonNull V view) {
    }

    public void unbindView(@NonNull V view) {
    }

    @Override
    public void onClick(View v) {
        SimpleClickSupport clickSupport = serviceManager == null ? null : serviceManager.getService(SimpleClickSupport.class);
        if (clickSupport != null) {
            clickSupport.defaultClick(v, this, 0);
        }
    }

    /** Filled by the engine from the item's JSON. */
    public void parseWith(JSONObject data) {
        stringType = data.optString("type");
        extras = data;
        style = new Style();
        style.parseWith(data.optJSONObject("style"));
    }
}
