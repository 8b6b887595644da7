/*
 * Binds the views of a Movement_PT_Member layout into its fields and routes clicks on the
 * image_member view to onViewClicked. The constructor fills ten fields and installs the click
 * listener. unbind clears the fields, detaches the listener and drops the target, and a second
 * unbind throws.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Movement_PT_Member_ViewBinding<T extends Movement_PT_Member> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept so unbind can remove the listener, which captures target, after the field itself has
     * been cleared.
     */
    private View imageMemberView;

    @UiThread
    public Movement_PT_Member_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view is not of the named class, so the
        // layout must match these types.
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        target.relatTitle = Utils.findRequiredViewAsType(source, R.id.relat_title, "field 'relatTitle'", RelativeLayout.class);
        target.tvMoveMember = Utils.findRequiredViewAsType(source, R.id.tv_move_member, "field 'tvMoveMember'", TextView.class);
        target.linearMoveMember = Utils.findRequiredViewAsType(source, R.id.linear_move_member, "field 'linearMoveMember'", RelativeLayout.class);
        target.iamgevMoveMember = Utils.findRequiredViewAsType(source, R.id.iamgev_move_member, "field 'iamgevMoveMember'", ImageView.class);
        target.tvMoveMemberFqNameGl = Utils.findRequiredViewAsType(source, R.id.tv_move_member_fq_name_gl, "field 'tvMoveMemberFqNameGl'", TextView.class);
        target.tvMoveMemberPtName = Utils.findRequiredViewAsType(source, R.id.tv_move_member_pt_name, "field 'tvMoveMemberPtName'", TextView.class);
        target.listvMoveMember = Utils.findRequiredViewAsType(source, R.id.listv_move_member, "field 'listvMoveMember'", ListView.class);
        target.relativeMovePtCy = Utils.findRequiredViewAsType(source, R.id.relative_move_pt_cy, "field 'relativeMovePtCy'", RelativeLayout.class);
        View view;
        // Looked up as a plain View first because the same view serves both the field and the
        // click handler; castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.image_member, "field 'imageMember' and method 'onViewClicked'");
        target.imageMember = Utils.castView(view, R.id.image_member, "field 'imageMember'", ImageView.class);
        imageMemberView = view;
        // The debouncing listener filters clicks that arrive in quick succession, so a rapid
        // second tap does not call onViewClicked, and with it finish, again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked();
            }

        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a repeated call, because target was set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView5 = null;
        target.relatTitle = null;
        target.tvMoveMember = null;
        target.linearMoveMember = null;
        target.iamgevMoveMember = null;
        target.tvMoveMemberFqNameGl = null;
        target.tvMoveMemberPtName = null;
        target.listvMoveMember = null;
        target.relativeMovePtCy = null;
        target.imageMember = null;

        // Removing the listener breaks the path from the view to target, so the activity can be
        // released even if the view outlives it.
        imageMemberView.setOnClickListener(null);
        imageMemberView = null;

        this.target = null;
    }
}
