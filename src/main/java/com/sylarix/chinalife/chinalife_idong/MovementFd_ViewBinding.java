/*
 * Wires the views of a MovementFd into its fields and hooks three of them to its click handler;
 * unbind undoes both. The constructor runs on the UI thread against an inflated layout that holds
 * every listed id. A missing id, or a view of the wrong class, throws IllegalStateException there,
 * and the exception text carries the quoted field description. unbind clears the nine fields,
 * detaches the three listeners and drops target, and a second call throws.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of MovementFd. The publish button and the two cover areas, whose clicks onClick
 * handles and initLinear doesn't wire, are sent to onClick.
 */
public class MovementFd_ViewBinding<T extends MovementFd> implements Unbinder {
    /**
     * Null after unbind; unbind reads this first to detect a repeat call.
     */
    protected T target;
    /**
     * Kept only so unbind can detach the listener; otherwise the view would keep its listener, and
     * through it the target, alive.
     */
    private View publishClickView;
    private View coverAreaClickView;
    private View coverClickView;

    @UiThread
    public MovementFd_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails fast when the id is absent from source, and castView then checks
        // that the view is a TextView. The result also stays in view for the listener below.
        target.tvMovementFb = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_movement_fb, "field 'tvMovementFb' and method 'onClick'"),
                R.id.tv_movement_fb, "field 'tvMovementFb'", TextView.class);
        publishClickView = view;
        // DebouncingOnClickListener drops a click on any debounced view that arrives before the
        // main thread has run the re-enable step posted after the previous one, so a fast double
        // tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures target, which is why unbind has to clear it from
                // the view.
                target.onClick(v);
            }
        });
        // Views with no click handler are looked up and type-checked in a single call.
        target.editeMoveXq = Utils.findRequiredViewAsType(source, R.id.edit_move_xq, "field 'editeMoveXq'", EditText.class);
        target.imagevMovementFbBack = Utils.findRequiredViewAsType(source, R.id.imagev_movement_fb_back, "field 'imagevMovementFbBack'", ImageView.class);
        target.tditMoveCreateMoveName = Utils.findRequiredViewAsType(source, R.id.tdit_move_create_move_name, "field 'tditMoveCreateMoveName'", EditText.class);
        target.imagvMovement = Utils.findRequiredViewAsType(source, R.id.imagv_movement, "field 'imagvMovement'", ImageView.class);
        target.relatTitle = Utils.findRequiredViewAsType(source, R.id.relat_title, "field 'relatTitle'", RelativeLayout.class);
        target.linearHdHome = Utils.findRequiredViewAsType(source, R.id.linear_hd_home, "field 'linearHdHome'", LinearLayout.class);
        // view is reassigned here, so the previous clickable view must already be saved in
        // publishClickView before this line.
        target.linearMoveImagevDataFd = Utils.castView(view = Utils.findRequiredView(source, R.id.linear_move_imagev_data_fd, "field 'linearMoveImagevDataFd' and method 'onClick'"),
                R.id.linear_move_imagev_data_fd, "field 'linearMoveImagevDataFd'", LinearLayout.class);
        coverAreaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imagevMoveFd = Utils.castView(view = Utils.findRequiredView(source, R.id.imagev_move_fd, "field 'imagevMoveFd' and method 'onClick'"),
                R.id.imagev_move_fd, "field 'imagevMoveFd'", ImageView.class);
        coverClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeat call throws here rather than failing on the already-null click views further
        // down.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvMovementFb = null;
        target.editeMoveXq = null;
        target.imagevMovementFbBack = null;
        target.tditMoveCreateMoveName = null;
        target.imagvMovement = null;
        target.relatTitle = null;
        target.linearHdHome = null;
        target.linearMoveImagevDataFd = null;
        target.imagevMoveFd = null;

        // Detaching each listener drops the last link from these views to target.
        publishClickView.setOnClickListener(null);
        publishClickView = null;
        coverAreaClickView.setOnClickListener(null);
        coverAreaClickView = null;
        coverClickView.setOnClickListener(null);
        coverClickView = null;

        // Cleared last, so the null check above catches any later call.
        this.target = null;
    }
}
