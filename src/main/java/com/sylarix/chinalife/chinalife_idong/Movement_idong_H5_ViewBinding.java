/*
 * Binds five views from an inflated layout into fields of a Movement_idong_H5 target and sends
 * clicks on four of them to the target's onViewClicked, passing the clicked View so the target can
 * branch on its id. The constructor runs on the UI thread once the layout exists, and each
 * required lookup fails if its id is missing. unbind undoes this by clearing the target's fields,
 * detaching the listeners from the saved click views and dropping the target, so a second call
 * throws.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Movement_idong_H5_ViewBinding<T extends Movement_idong_H5> implements Unbinder {
    /**
     * Held until unbind; null afterwards is the marker that the bindings were already cleared.
     */
    protected T target;
    /**
     * The clicked views are kept here, apart from the target's fields, so unbind can still reach
     * them to remove their listeners.
     */
    private View backClickView;
    private View textView5ClickView;
    private View fenClickView;
    private View titleClickView;

    @UiThread
    public Movement_idong_H5_ViewBinding(final T target, View source) {
        this.target = target;

        // The shared local captures each found View as part of the cast expression, so the
        // listener is attached to the same instance that is stored in the field.
        View view;
        target.iActImageMoveDetailsBack = Utils.castView(view = Utils.findRequiredView(source, R.id.i_act_image_move_details_back, "field 'iActImageMoveDetailsBack' and method 'onViewClicked'"),
                R.id.i_act_image_move_details_back, "field 'iActImageMoveDetailsBack'", ImageView.class);
        backClickView = view;
        // Butter Knife's debouncing listener forwards to doClick and passes the View on unchanged,
        // so one handler serves all four views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iActTextView5 = Utils.castView(view = Utils.findRequiredView(source, R.id.i_act_textView5, "field 'iActTextView5' and method 'onViewClicked'"),
                R.id.i_act_textView5, "field 'iActTextView5'", TextView.class);
        textView5ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iActImageMoveDetailsFen = Utils.castView(view = Utils.findRequiredView(source, R.id.i_act_image_move_details_fen, "field 'iActImageMoveDetailsFen' and method 'onViewClicked'"),
                R.id.i_act_image_move_details_fen, "field 'iActImageMoveDetailsFen'", ImageView.class);
        fenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iActRelatTitle = Utils.castView(view = Utils.findRequiredView(source, R.id.i_act_relat_title, "field 'iActRelatTitle' and method 'onViewClicked'"),
                R.id.i_act_relat_title, "field 'iActRelatTitle'", RelativeLayout.class);
        titleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The WebView is only bound and gets no listener, so unbind has no click view to detach
        // for it.
        target.webvMoveIdongH5 = Utils.findRequiredViewAsType(source, R.id.webv_move_idong_h5, "field 'webvMoveIdongH5'", WebView.class);
    }



    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null check catch a repeated unbind before any field is touched.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }


        target.iActImageMoveDetailsBack = null;
        target.iActTextView5 = null;
        target.iActImageMoveDetailsFen = null;
        target.iActRelatTitle = null;
        target.webvMoveIdongH5 = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners that point back to the target.
        backClickView.setOnClickListener(null);
        backClickView = null;
        textView5ClickView.setOnClickListener(null);
        textView5ClickView = null;
        fenClickView.setOnClickListener(null);
        fenClickView = null;
        titleClickView.setOnClickListener(null);
        titleClickView = null;

        this.target = null;
    }
}
