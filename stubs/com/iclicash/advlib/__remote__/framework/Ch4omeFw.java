// Stand-in for the iclicash CPC ad SDK: the callback type the H5 ad bridge reports through.
package com.iclicash.advlib.__remote__.framework;

import org.json.JSONObject;

public class Ch4omeFw {

    public interface ICh4omeLike {
        void report(JSONObject jsonObject);
    }
}
