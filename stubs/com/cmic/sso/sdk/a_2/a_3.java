// Stand-in for the CMCC one-tap sign-in SDK (AuthThemeConfig.Builder): the look of the
// authorisation page. The stand-in shows no page, so the settings are only accepted.
package com.cmic.sso.sdk.a_2;

import android.view.View;

import com.cmic.sso.sdk.b.c;

public class a_3 {

    /** Custom content view. */
    public a_3 a(View view) {
        return this;
    }

    /** Background colour. */
    public a_3 b(int color) {
        return this;
    }

    /** Window offset. */
    public a_3 a(int offset) {
        return this;
    }

    /** Number offset. */
    public a_3 c(int offset) {
        return this;
    }

    /** Login button background. */
    public a_3 a(String background) {
        return this;
    }

    /** Login button text, colour and size. */
    public a_3 a(String text, int color, int size) {
        return this;
    }

    /** Login button offset. */
    public a_3 d(int offset) {
        return this;
    }

    /** Login button width and height. */
    public a_3 a(int width, int height) {
        return this;
    }

    /** Check box size. */
    public a_3 b(int width, int height) {
        return this;
    }

    /** Checked image. */
    public a_3 b(String image) {
        return this;
    }

    /** Unchecked image. */
    public a_3 c(String image) {
        return this;
    }

    /** Check box images and size. */
    public a_3 a(String checked, String unchecked, int width, int height) {
        return this;
    }

    /** Login click listener. */
    public a_3 a(c listener) {
        return this;
    }

    /** Privacy text and links. */
    public a_3 a(String text, String name1, String url1, String name2, String url2) {
        return this;
    }

    /** Privacy text size and colours. */
    public a_3 a(int size, int color, int linkColor, boolean gravityCenter) {
        return this;
    }

    /** Privacy offset. */
    public a_3 e(int offset) {
        return this;
    }

    /** Status bar colours. */
    public a_3 c(int color, int navigationColor) {
        return this;
    }

    /** Navigation colour. */
    public a_3 f(int color) {
        return this;
    }

    /** The finished configuration. */
    public a_3 a() {
        return this;
    }
}
