// Stand-in for youth banner: told which page of a Banner is now shown.
package com.youth.banner.a;

public interface OnPageSelectedListener {
    void OnPageSelected(int position);
}
