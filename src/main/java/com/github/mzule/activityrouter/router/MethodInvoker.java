/*
 * Callback run with a Context and a Bundle, returning nothing to its caller.
 */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {

    void invoke(Context context, Bundle bundle);
}
