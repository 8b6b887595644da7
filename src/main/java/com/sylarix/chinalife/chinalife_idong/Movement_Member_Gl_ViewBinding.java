/*
 * Binds the views of a Movement_Member_Gl layout into that object's fields and later releases
 * them. The constructor fills twenty-one fields from the given root view. unbind sets the same
 * fields back to null and then drops its own reference. Each instance therefore supports one bind
 * followed by one unbind.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The type bound lets one binding serve Movement_Member_Gl or any subclass, since it assigns only
 * fields declared there.
 */
public class Movement_Member_Gl_ViewBinding<T extends Movement_Member_Gl> implements Unbinder {
    /**
     * Holds the bound object until unbind; afterwards its null value marks the bindings as
     * cleared.
     */
    protected T target;

    @UiThread
    public Movement_Member_Gl_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches the source view tree by ID and casts the result to the named widget
        // class. ButterKnife throws, quoting the field text in its message, if an ID is missing or
        // the widget type is wrong. The layout must therefore contain all twenty-one IDs with
        // matching types.
        target.imageMemberGl = Utils.findRequiredViewAsType(source, R.id.image_member_gl, "field 'imageMemberGl'", ImageView.class);
        target.tvMoveMemberBack = Utils.findRequiredViewAsType(source, R.id.tv_move_member_back, "field 'tvMoveMemberBack'", TextView.class);
        target.textView5Gl = Utils.findRequiredViewAsType(source, R.id.textView5_gl, "field 'textView5Gl'", TextView.class);
        target.tvMoveMemberYc = Utils.findRequiredViewAsType(source, R.id.tv_move_member_yc, "field 'tvMoveMemberYc'", TextView.class);
        target.tvMoveMemberWc = Utils.findRequiredViewAsType(source, R.id.tv_move_member_wc, "field 'tvMoveMemberWc'", TextView.class);
        target.relatTitleGl = Utils.findRequiredViewAsType(source, R.id.relat_title_gl, "field 'relatTitleGl'", RelativeLayout.class);
        target.tvMoveMemberGl = Utils.findRequiredViewAsType(source, R.id.tv_move_member_gl, "field 'tvMoveMemberGl'", TextView.class);
        target.relativeMoveMemberGl = Utils.findRequiredViewAsType(source, R.id.relative_move_member_gl, "field 'relativeMoveMemberGl'", RelativeLayout.class);
        target.linearMoveCy = Utils.findRequiredViewAsType(source, R.id.linear_move_cy, "field 'linearMoveCy'", LinearLayout.class);
        target.iamgevMoveMemberGl = Utils.findRequiredViewAsType(source, R.id.iamgev_move_member_gl, "field 'iamgevMoveMemberGl'", ImageView.class);
        target.tvMoveMemberFqNameGl = Utils.findRequiredViewAsType(source, R.id.tv_move_member_fq_name_gl, "field 'tvMoveMemberFqNameGl'", TextView.class);
        target.listvMoveMemberGl = Utils.findRequiredViewAsType(source, R.id.listv_move_member_gl, "field 'listvMoveMemberGl'", ListView.class);
        target.linearHome = Utils.findRequiredViewAsType(source, R.id.linear_home, "field 'linearHome'", LinearLayout.class);
        // The search field is bound as EditText, so the view under this ID must be an EditText or
        // a subclass of it.
        target.dPtEditSearchActCy = Utils.findRequiredViewAsType(source, R.id.d_pt_edit_search_act_cy, "field 'dPtEditSearchActCy'", EditText.class);
        target.imagevPtEdittextSelectActCy = Utils.findRequiredViewAsType(source, R.id.imagev_pt_edittext_select_act_cy, "field 'imagevPtEdittextSelectActCy'", ImageView.class);
        target.linearSearchActCy = Utils.findRequiredViewAsType(source, R.id.linear_search_act_cy, "field 'linearSearchActCy'", LinearLayout.class);
        target.listvMoveCyPtSean = Utils.findRequiredViewAsType(source, R.id.listv_move_cy_pt_sean, "field 'listvMoveCyPtSean'", ListView.class);
        target.tvPtMovePlaceCancelSelectActCy = Utils.findRequiredViewAsType(source, R.id.tv_pt_move_place_cancel_select_act_cy, "field 'tvPtMovePlaceCancelSelectActCy'", TextView.class);
        target.tvPtMovePlaceCancelWancActCy = Utils.findRequiredViewAsType(source, R.id.tv_pt_move_place_cancel_wanc_act_cy, "field 'tvPtMovePlaceCancelWancActCy'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.linearPtSelectJg = Utils.findRequiredViewAsType(source, R.id.linear_pt_select_jg, "field 'linearPtSelectJg'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and fails here, before it touches any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling every field lets the views, and the layout that holds them, be released even
        // while the bound object lives on.
        target.imageMemberGl = null;
        target.tvMoveMemberBack = null;
        target.textView5Gl = null;
        target.tvMoveMemberYc = null;
        target.tvMoveMemberWc = null;
        target.relatTitleGl = null;
        target.tvMoveMemberGl = null;
        target.relativeMoveMemberGl = null;
        target.linearMoveCy = null;
        target.iamgevMoveMemberGl = null;
        target.tvMoveMemberFqNameGl = null;
        target.listvMoveMemberGl = null;
        target.linearHome = null;
        target.dPtEditSearchActCy = null;
        target.imagevPtEdittextSelectActCy = null;
        target.linearSearchActCy = null;
        target.listvMoveCyPtSean = null;
        target.tvPtMovePlaceCancelSelectActCy = null;
        target.tvPtMovePlaceCancelWancActCy = null;
        target.textView2 = null;
        target.linearPtSelectJg = null;

        // Cleared last, so this null reference is what the check above uses to mark the binding as
        // spent.
        this.target = null;
    }
}
