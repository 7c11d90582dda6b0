// Stand-in for Meituan Robust (hot-fix patches): the steps an app supplies to find and check
// patches. No patch executor exists here, so nothing calls them.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
