// Stand-in for youth banner: told which page of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
