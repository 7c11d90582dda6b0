// Stand-in for youth banner: OnBannerClickListener under the shrunk name some callers use; implementers override
// either name.
package com.youth.banner.a;

public interface b_2 {
    /** OnBannerClick; the banner calls this one */
    default void a(int position) {
        OnBannerClick(position);
    }

    default void OnBannerClick(int position) {
    }
}
