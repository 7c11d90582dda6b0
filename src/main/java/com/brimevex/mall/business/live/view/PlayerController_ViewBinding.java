/*
 * Assigns PlayerController's four Butter Knife fields by looking up their view ids under a source
 * view, and sets them back to null in unbind. The lookups use the required variant, so a missing
 * id or a view of another type makes construction fail instead of leaving a null field.
 */
package com.brimevex.mall.business.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class PlayerController_ViewBinding implements Unbinder {
    private PlayerController target;

    @UiThread
    public PlayerController_ViewBinding(PlayerController target) {
        // The controller inflates its layout into itself, so it serves as its own source view.
        this(target, target);
    }

    @UiThread
    public PlayerController_ViewBinding(PlayerController target, View source) {
        this.target = target;

        target.playControlButton = Utils.findRequiredViewAsType(source, R.id.play_control_button, "field 'playControlButton'", ImageView.class);
        target.curDuration = Utils.findRequiredViewAsType(source, R.id.cur_duration, "field 'curDuration'", TextView.class);
        target.playerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'playerProgress'", SeekBar.class);
        target.totalDuration = Utils.findRequiredViewAsType(source, R.id.total_duration, "field 'totalDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerController target = this.target;
        // A second unbind throws; target is cleared before the fields, so any later call sees the
        // cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playControlButton = null;
        target.curDuration = null;
        target.playerProgress = null;
        target.totalDuration = null;
    }
}
