// Stand-in for the iclicash CPC ad SDK: the bidding result bundle of a loaded ad.
package com.iclicash.advlib.core;

import android.os.Bundle;

public class ICliBundle {
    public Bundle tbundle = new Bundle();
}
