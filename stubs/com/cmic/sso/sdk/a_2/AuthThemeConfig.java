// Stand-in for the CMCC one-tap sign-in SDK (AuthThemeConfig.Builder): the look of the
// authorisation page. The stand-in shows no page, so the settings are only accepted.
package com.cmic.sso.sdk.a_2;

import android.view.View;

import com.cmic.sso.sdk.b.LoginClickListener;

public class AuthThemeConfig {

    /** Custom content view. */
    public AuthThemeConfig setAuthContentView(View view) {
        return this;
    }

    /** Background colour. */
    public AuthThemeConfig setBackgroundColor(int color) {
        return this;
    }

    /** Window offset. */
    public AuthThemeConfig a(int offset) {
        return this;
    }

    /** Number offset. */
    public AuthThemeConfig c(int offset) {
        return this;
    }

    /** Login button background. */
    public AuthThemeConfig setLoginButtonBackground(String background) {
        return this;
    }

    /** Login button text, colour and size. */
    public AuthThemeConfig setLoginButtonText(String text, int color, int size) {
        return this;
    }

    /** Login button offset. */
    public AuthThemeConfig setLoginButtonOffset(int offset) {
        return this;
    }

    /** Login button width and height. */
    public AuthThemeConfig setLoginButtonSize(int width, int height) {
        return this;
    }

    /** Check box size. */
    public AuthThemeConfig setCheckBoxSize(int width, int height) {
        return this;
    }

    /** Checked image. */
    public AuthThemeConfig setCheckedImage(String image) {
        return this;
    }

    /** Unchecked image. */
    public AuthThemeConfig setUncheckedImage(String image) {
        return this;
    }

    /** Check box images and size. */
    public AuthThemeConfig setCheckBoxImages(String checked, String unchecked, int width, int height) {
        return this;
    }

    /** Login click listener. */
    public AuthThemeConfig setLoginClickListener(LoginClickListener listener) {
        return this;
    }

    /** Privacy text and links. */
    public AuthThemeConfig setPrivacyText(String text, String name1, String url1, String name2, String url2) {
        return this;
    }

    /** Privacy text size and colours. */
    public AuthThemeConfig setPrivacyTextStyle(int size, int color, int linkColor, boolean gravityCenter) {
        return this;
    }

    /** Privacy offset. */
    public AuthThemeConfig e(int offset) {
        return this;
    }

    /** Status bar colours. */
    public AuthThemeConfig c(int color, int navigationColor) {
        return this;
    }

    /** Navigation colour. */
    public AuthThemeConfig f(int color) {
        return this;
    }

    /** The finished configuration. */
    public AuthThemeConfig build() {
        return this;
    }
}
