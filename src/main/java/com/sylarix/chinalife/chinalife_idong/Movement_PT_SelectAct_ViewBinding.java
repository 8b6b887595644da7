/*
 * Wires the views of a Movement_PT_SelectAct screen to its fields and sends clicks to the one
 * onViewClicked handler, following Butter Knife's Unbinder contract. The constructor finds each
 * required view in the source hierarchy, casts it to the field's type and stores it on the target.
 * For the fourteen clickable views it also keeps its own reference, so unbind can detach the
 * listener later. Every listener forwards the clicked View, so the target must tell clicks apart
 * by view id. unbind may run once, after the constructor; a second call throws because the target
 * reference is already cleared.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * T is bounded to the activity so the constructor and unbind can write its package-visible view
 * fields directly.
 */
public class Movement_PT_SelectAct_ViewBinding<T extends Movement_PT_SelectAct> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Each private view field keeps one view whose click listener was set, so unbind can still reach
   * it after the target's own field has been nulled.
   */
  private View view2131624247;

  private View view2131624246;

  private View view2131624251;

  private View view2131624254;

  private View view2131624255;

  private View view2131624256;

  private View view2131624257;

  private View view2131624260;

  private View view2131624244;

  private View view2131624258;

  private View view2131624248;

  private View view2131624250;

  private View view2131624249;

  private View view2131624245;

  /**
   * Must run on the UI thread. findRequiredView throws if an id is absent from source, and the
   * description string names the field and method in that error. castView throws if the view is
   * not of the given class; for example, relative_search must be a LinearLayout to fill
   * relativeSearch.
   */
  @UiThread
  public Movement_PT_SelectAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup; it holds the current view only long enough to cast it, store it and
    // attach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.imagev_pt_movement_dd_left_back, "field 'imagevPtMovementDdLeftBack' and method 'onViewClicked'");
    target.imagevPtMovementDdLeftBack = Utils.castView(view, R.id.imagev_pt_movement_dd_left_back, "field 'imagevPtMovementDdLeftBack'", ImageView.class);
    view2131624247 = view;
    // Butter Knife's debouncing listener suppresses rapid repeated clicks. doClick passes the
    // actual view, so onViewClicked separates sources by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pt_move_wancheng, "field 'tvPtMoveWancheng' and method 'onViewClicked'");
    target.tvPtMoveWancheng = Utils.castView(view, R.id.tv_pt_move_wancheng, "field 'tvPtMoveWancheng'", TextView.class);
    view2131624248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_move_place_title, "field 'relatMovePlaceTitle' and method 'onViewClicked'");
    target.relatMovePlaceTitle = Utils.castView(view, R.id.relat_move_place_title, "field 'relatMovePlaceTitle'", RelativeLayout.class);
    view2131624246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pt_move_place_select_dd_search, "field 'tvPtMovePlaceSelectDdSearch' and method 'onViewClicked'");
    target.tvPtMovePlaceSelectDdSearch = Utils.castView(view, R.id.tv_pt_move_place_select_dd_search, "field 'tvPtMovePlaceSelectDdSearch'", TextView.class);
    view2131624251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_pt_select, "field 'relativePtSelect' and method 'onViewClicked'");
    target.relativePtSelect = Utils.castView(view, R.id.relative_pt_select, "field 'relativePtSelect'", RelativeLayout.class);
    view2131624250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_search, "field 'relativeSearch' and method 'onViewClicked'");
    target.relativeSearch = Utils.castView(view, R.id.relative_search, "field 'relativeSearch'", LinearLayout.class);
    view2131624249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only looked up and typed, with no listener, so it has no private view field and unbind only
    // nulls the target's field.
    target.listvMovePtSelect = Utils.findRequiredViewAsType(source, R.id.listv_move_pt_select, "field 'listvMovePtSelect'", ListView.class);
    view = Utils.findRequiredView(source, R.id.d_pt_edit_search, "field 'dPtEditSearch' and method 'onViewClicked'");
    target.dPtEditSearch = Utils.castView(view, R.id.d_pt_edit_search, "field 'dPtEditSearch'", EditText.class);
    view2131624255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagev_pt_edittext_select, "field 'imagevPtEdittextSelect' and method 'onViewClicked'");
    target.imagevPtEdittextSelect = Utils.castView(view, R.id.imagev_pt_edittext_select, "field 'imagevPtEdittextSelect'", ImageView.class);
    view2131624256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pt_move_place_cancel_select, "field 'tvPtMovePlaceCancelSelect' and method 'onViewClicked'");
    target.tvPtMovePlaceCancelSelect = Utils.castView(view, R.id.tv_pt_move_place_cancel_select, "field 'tvPtMovePlaceCancelSelect'", TextView.class);
    view2131624257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_editTe_search, "field 'linearEditTeSearch' and method 'onViewClicked'");
    target.linearEditTeSearch = Utils.castView(view, R.id.linear_editTe_search, "field 'linearEditTeSearch'", LinearLayout.class);
    view2131624254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_move_pt_select_back, "field 'viewMovePtSelectBack' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so any widget type at this id is accepted.
    target.viewMovePtSelectBack = view;
    view2131624260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView2, "field 'textView2' and method 'onViewClicked'");
    target.textView2 = Utils.castView(view, R.id.textView2, "field 'textView2'", TextView.class);
    view2131624245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_pt_select_jg, "field 'linearPtSelectJg' and method 'onViewClicked'");
    target.linearPtSelectJg = Utils.castView(view, R.id.linear_pt_select_jg, "field 'linearPtSelectJg'", LinearLayout.class);
    view2131624244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the first list, this one is typed only and gets no click listener.
    target.listvMovePtSelect02 = Utils.findRequiredViewAsType(source, R.id.listv_move_pt_select02, "field 'listvMovePtSelect02'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_pt_move_place_cancel_wanc, "field 'tvPtMovePlaceCancelWanc' and method 'onViewClicked'");
    target.tvPtMovePlaceCancelWanc = Utils.castView(view, R.id.tv_pt_move_place_cancel_wanc, "field 'tvPtMovePlaceCancelWanc'", TextView.class);
    view2131624258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; if this id is missing, the exception comes after all earlier listeners are
    // already attached.
    target.viewPtSelelct = Utils.findRequiredView(source, R.id.view_pt_selelct, "field 'viewPtSelelct'");
  }

  /**
   * Reverses the constructor in three steps: null every target field, then detach and drop each
   * stored clickable view, then forget the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the field writes all use the same reference.
    T target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagevPtMovementDdLeftBack = null;
    target.tvPtMoveWancheng = null;
    target.relatMovePlaceTitle = null;
    target.tvPtMovePlaceSelectDdSearch = null;
    target.relativePtSelect = null;
    target.relativeSearch = null;
    target.listvMovePtSelect = null;
    target.dPtEditSearch = null;
    target.imagevPtEdittextSelect = null;
    target.tvPtMovePlaceCancelSelect = null;
    target.linearEditTeSearch = null;
    target.viewMovePtSelectBack = null;
    target.textView2 = null;
    target.linearPtSelectJg = null;
    target.listvMovePtSelect02 = null;
    target.tvPtMovePlaceCancelWanc = null;
    target.viewPtSelelct = null;

    // Each anonymous listener captured the target, so removing it breaks the path from a surviving
    // view back to the activity.
    view2131624247.setOnClickListener(null);
    view2131624247 = null;
    view2131624248.setOnClickListener(null);
    view2131624248 = null;
    view2131624246.setOnClickListener(null);
    view2131624246 = null;
    view2131624251.setOnClickListener(null);
    view2131624251 = null;
    view2131624250.setOnClickListener(null);
    view2131624250 = null;
    view2131624249.setOnClickListener(null);
    view2131624249 = null;
    view2131624255.setOnClickListener(null);
    view2131624255 = null;
    view2131624256.setOnClickListener(null);
    view2131624256 = null;
    view2131624257.setOnClickListener(null);
    view2131624257 = null;
    view2131624254.setOnClickListener(null);
    view2131624254 = null;
    view2131624260.setOnClickListener(null);
    view2131624260 = null;
    view2131624245.setOnClickListener(null);
    view2131624245 = null;
    view2131624244.setOnClickListener(null);
    view2131624244 = null;
    view2131624258.setOnClickListener(null);
    view2131624258 = null;

    // Cleared last; any later call to unbind hits the IllegalStateException above.
    this.target = null;
  }
}
