/*
 * Binds the activity-creation screen: each view id is looked up in source, checked for its class
 * and stored in a field of target. Eleven of those views also get a debounced listener that passes
 * the clicked view to onViewClicked, which has to tell them apart by id. The constructor runs on
 * the UI thread against an inflated layout holding every listed id, and throws
 * IllegalStateException naming the field when one is missing or has another class. unbind reverses
 * the work once: it nulls the twenty-six fields, detaches the eleven listeners and clears target.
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
 * Looks up each bound view of MovementHDCreateAct and routes the clicks of its @OnClick views to
 * onViewClicked. unbind undoes both.
 */
public class MovementHDCreateAct_ViewBinding<T extends MovementHDCreateAct> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are gone.
   */
  protected T target;

  /**
   * Each of these eleven fields holds a clickable view only so unbind can remove its listener;
   * without them the view would keep its anonymous listener, and with it target.
   */
  private View imagevMoveCreateBackView;

  private View tvCreateHdNextView;

  private View tvMoveCreateTypePbView;

  private View tvMoveCreateTypeTbView;

  private View tvMoveCreateTypeQtView;

  private View tvMoveCreateStartTimeView;

  private View tvMoveCreateEndTimeView;

  private View tvMoveCreateJzrView;

  private View tvMoveCreateHdDdView;

  private View editTMoveCreatePersonNumberView;

  private View dCreateAssemblingPlaceView;

  @UiThread
  public MovementHDCreateAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view, so each result is copied into its own field before the next
    // lookup replaces it.
    View view;
    // The description string goes into the exception text when the id is missing, naming both the
    // field and the handler.
    view = Utils.findRequiredView(source, R.id.imagev_move_create_back, "field 'imagevMoveCreateBack' and method 'onViewClicked'");
    // Searching inside view itself works because View.findViewById returns the view when its own
    // id matches. This call therefore only checks that the found view is an ImageView and returns
    // it.
    target.imagevMoveCreateBack = Utils.findRequiredViewAsType(view, R.id.imagev_move_create_back, "field 'imagevMoveCreateBack'", ImageView.class);
    imagevMoveCreateBackView = view;
    // The debounced listener ignores a click that arrives before the main thread has run the
    // re-enable step posted after the last click on any debounced view. A fast double tap
    // therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. All eleven listeners call the same method, so onViewClicked has
        // to choose the action from its id.
        target.onViewClicked(p0);
      }
    });
    // Views without a handler need only one lookup, which also checks the class.
    target.relativeHdCreate = Utils.findRequiredViewAsType(source, R.id.relativeHdCreate, "field 'relativeHdCreate'", RelativeLayout.class);
    target.tvMoveCreateHdTitle = Utils.findRequiredViewAsType(source, R.id.tv_move_create_hd_title, "field 'tvMoveCreateHdTitle'", TextView.class);
    target.linearType01 = Utils.findRequiredViewAsType(source, R.id.linear_type_01, "field 'linearType01'", LinearLayout.class);
    // The three type views repeat the same steps: find, check class, keep the view, attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_move_create_type_pb, "field 'tvMoveCreateTypePb' and method 'onViewClicked'");
    target.tvMoveCreateTypePb = Utils.findRequiredViewAsType(view, R.id.tv_move_create_type_pb, "field 'tvMoveCreateTypePb'", TextView.class);
    tvMoveCreateTypePbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_type_tb, "field 'tvMoveCreateTypeTb' and method 'onViewClicked'");
    target.tvMoveCreateTypeTb = Utils.findRequiredViewAsType(view, R.id.tv_move_create_type_tb, "field 'tvMoveCreateTypeTb'", TextView.class);
    tvMoveCreateTypeTbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_type_qt, "field 'tvMoveCreateTypeQt' and method 'onViewClicked'");
    target.tvMoveCreateTypeQt = Utils.findRequiredViewAsType(view, R.id.tv_move_create_type_qt, "field 'tvMoveCreateTypeQt'", TextView.class);
    tvMoveCreateTypeQtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id throws here as well, so the layout must carry every bound id.
    target.dRlCreateAssemblingPlace = Utils.findRequiredViewAsType(source, R.id.d_rl_create_assembling_place, "field 'dRlCreateAssemblingPlace'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // Here the field dCreateAssemblingPlace takes the id d_tv_create_assembling_place, while
    // dTvCreateAssemblingPlace below takes the id ending in _iv. Go by the id, not the field name,
    // when changing either.
    view = Utils.findRequiredView(source, R.id.d_tv_create_assembling_place, "field 'dCreateAssemblingPlace' and method 'onViewClicked'");
    target.dCreateAssemblingPlace = Utils.findRequiredViewAsType(view, R.id.d_tv_create_assembling_place, "field 'dCreateAssemblingPlace'", TextView.class);
    dCreateAssemblingPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dTvCreateAssemblingPlace = Utils.findRequiredViewAsType(source, R.id.d_tv_create_assembling_place_iv, "field 'dTvCreateAssemblingPlace'", TextView.class);
    target.relativeMoveCreate = Utils.findRequiredViewAsType(source, R.id.relative_move_create, "field 'relativeMoveCreate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_move_create_hd_dd, "field 'tvMoveCreateHdDd' and method 'onViewClicked'");
    target.tvMoveCreateHdDd = Utils.findRequiredViewAsType(view, R.id.tv_move_create_hd_dd, "field 'tvMoveCreateHdDd'", TextView.class);
    tvMoveCreateHdDdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title views are bound without listeners; only the value views next to them react to taps.
    target.tvMoveCreateStartTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_move_create_start_time_title, "field 'tvMoveCreateStartTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_move_create_start_time, "field 'tvMoveCreateStartTime' and method 'onViewClicked'");
    target.tvMoveCreateStartTime = Utils.findRequiredViewAsType(view, R.id.tv_move_create_start_time, "field 'tvMoveCreateStartTime'", TextView.class);
    tvMoveCreateStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoveEndTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_move_create_end_time_title, "field 'tvMoveEndTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_move_create_end_time, "field 'tvMoveCreateEndTime' and method 'onViewClicked'");
    target.tvMoveCreateEndTime = Utils.findRequiredViewAsType(view, R.id.tv_move_create_end_time, "field 'tvMoveCreateEndTime'", TextView.class);
    tvMoveCreateEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvMoveTypeTitle takes the jzr title id, and tvMoveCreateBaEndTitle below takes
    // tv_move_create_type_ba. Renaming a field does not change which view it gets.
    target.tvMoveTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_move_create_jzr_title, "field 'tvMoveTypeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_move_create_jzr, "field 'tvMoveCreateJzr' and method 'onViewClicked'");
    target.tvMoveCreateJzr = Utils.findRequiredViewAsType(view, R.id.tv_move_create_jzr, "field 'tvMoveCreateJzr'", TextView.class);
    tvMoveCreateJzrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoveCreateBaEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_move_create_type_ba, "field 'tvMoveCreateBaEndTitle'", TextView.class);
    // Taps on this EditText go to onViewClicked; its text is read through the
    // editTMoveCreatePersonNumber field.
    view = Utils.findRequiredView(source, R.id.editT_move_create_person_number, "field 'editTMoveCreatePersonNumber' and method 'onViewClicked'");
    target.editTMoveCreatePersonNumber = Utils.findRequiredViewAsType(view, R.id.editT_move_create_person_number, "field 'editTMoveCreatePersonNumber'", EditText.class);
    editTMoveCreatePersonNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup stands alone, so the order of these blocks does not affect which view a field
    // gets.
    view = Utils.findRequiredView(source, R.id.tv_create_hd_next, "field 'tvCreateHdNext' and method 'onViewClicked'");
    target.tvCreateHdNext = Utils.findRequiredViewAsType(view, R.id.tv_create_hd_next, "field 'tvCreateHdNext'", TextView.class);
    tvCreateHdNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field is bound to rela_title, a different id from the relat_title that MovementFd's
    // binding uses for its own relatTitle.
    target.relatTitle = Utils.findRequiredViewAsType(source, R.id.rela_title, "field 'relatTitle'", RelativeLayout.class);
    target.relativeHdStartTime = Utils.findRequiredViewAsType(source, R.id.re_hd_start_time, "field 'relativeHdStartTime'", RelativeLayout.class);
    target.relativeHdEndOfTime = Utils.findRequiredViewAsType(source, R.id.re_hd_endofTime, "field 'relativeHdEndOfTime'", RelativeLayout.class);
    target.relativeHdEnd = Utils.findRequiredViewAsType(source, R.id.re_hd_end, "field 'relativeHdEnd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, before it can fail on the already-null click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the views be freed while target lives on. After unbind, any use of
    // a field fails with a NullPointerException instead of touching a detached view.
    target.imagevMoveCreateBack = null;
    target.relativeHdCreate = null;
    target.tvMoveCreateHdTitle = null;
    target.linearType01 = null;
    target.tvMoveCreateTypePb = null;
    target.tvMoveCreateTypeTb = null;
    target.tvMoveCreateTypeQt = null;
    target.dRlCreateAssemblingPlace = null;
    target.textView = null;
    target.dCreateAssemblingPlace = null;
    target.dTvCreateAssemblingPlace = null;
    target.relativeMoveCreate = null;
    target.tvMoveCreateHdDd = null;
    target.tvMoveCreateStartTimeTitle = null;
    target.tvMoveCreateStartTime = null;
    target.tvMoveEndTimeTitle = null;
    target.tvMoveCreateEndTime = null;
    target.tvMoveTypeTitle = null;
    target.tvMoveCreateJzr = null;
    target.tvMoveCreateBaEndTitle = null;
    target.editTMoveCreatePersonNumber = null;
    target.tvCreateHdNext = null;
    target.relatTitle = null;
    target.relativeHdStartTime = null;
    target.relativeHdEndOfTime = null;
    target.relativeHdEnd = null;

    // The listeners come off in a different order from the one they were set in. Order does not
    // matter here, since each pair of statements touches only its own view.
    imagevMoveCreateBackView.setOnClickListener(null);
    imagevMoveCreateBackView = null;
    tvCreateHdNextView.setOnClickListener(null);
    tvCreateHdNextView = null;
    tvMoveCreateTypePbView.setOnClickListener(null);
    tvMoveCreateTypePbView = null;
    tvMoveCreateTypeTbView.setOnClickListener(null);
    tvMoveCreateTypeTbView = null;
    tvMoveCreateTypeQtView.setOnClickListener(null);
    tvMoveCreateTypeQtView = null;
    tvMoveCreateStartTimeView.setOnClickListener(null);
    tvMoveCreateStartTimeView = null;
    tvMoveCreateEndTimeView.setOnClickListener(null);
    tvMoveCreateEndTimeView = null;
    tvMoveCreateJzrView.setOnClickListener(null);
    tvMoveCreateJzrView = null;
    tvMoveCreateHdDdView.setOnClickListener(null);
    tvMoveCreateHdDdView = null;
    editTMoveCreatePersonNumberView.setOnClickListener(null);
    editTMoveCreatePersonNumberView = null;
    dCreateAssemblingPlaceView.setOnClickListener(null);
    dCreateAssemblingPlaceView = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
