/*
 * Binds the views of an activity editor screen to fields of a MovementEditorAct and routes clicks
 * on fourteen of them to that activity's single onClick method. The constructor looks up every
 * required view by id in the source view, casts it to the field's declared type and stores it on
 * the target. For each clickable view it also keeps the raw View in a private field of this
 * binder, so that unbind can later detach the listener. unbind must run once, after which the
 * target's fields, the kept views and the target reference are all null.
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
 * Holds the target and the fourteen clickable views between construction and unbind; an instance
 * is good for exactly one unbind call.
 */
public class MovementEditorAct_ViewBinding<T extends MovementEditorAct> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it has already
   * run.
   */
  protected T target;

  /**
   * Each of these fourteen fields keeps the exact View that received a click listener, so unbind
   * can clear that listener without going through the target's fields, which it has already nulled
   * by then.
   */
  private View backClickView;

  private View saveClickView;

  private View titleImageClickView;

  private View type01ClickView;

  private View type02ClickView;

  private View type03ClickView;

  private View startTimeClickView;

  private View endTimeClickView;

  private View activityLocationClickView;

  private View ddClickView;

  private View hddImageClickView;

  private View applyEndClickView;

  private View textViewClickView;

  private View editNumberClickView;

  /**
   * Runs on the UI thread because it touches views. Any id that is missing from source, or whose
   * view is not of the requested class, makes a Utils call throw, and the quoted field names in
   * the strings appear in that exception's message.
   */
  @UiThread
  public MovementEditorAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The assignment to view inside the call keeps the uncast View so the next lines can store it
    // and attach the listener to it; castView then checks it against TextView.class.
    target.tvMoveEditorBack = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_back, "field 'tvMoveEditorBack' and method 'onClick'"), R.id.tv_move_editor_back, "field 'tvMoveEditorBack'", TextView.class);
    backClickView= view;
    // All fourteen listeners call the same target.onClick, so that method has to tell the views
    // apart by the View it receives. The debouncing listener drops a click that arrives while an
    // earlier click from any such listener is still pending on the main thread, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMoveEditorSave = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_save, "field 'tvMoveEditorSave' and method 'onClick'"), R.id.tv_move_editor_save, "field 'tvMoveEditorSave'", TextView.class);
    saveClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are fetched and type-checked in one step, and no View is kept
    // for them in this binder.
    target.relatTitle = Utils.findRequiredViewAsType(source, R.id.relat_title, "field 'relatTitle'", RelativeLayout.class);
    target.imagevMoveEditorTitle = Utils.castView(view = Utils.findRequiredView(source, R.id.imagev_move_editor_title, "field 'imagevMoveEditorTitle' and method 'onClick'"), R.id.imagev_move_editor_title, "field 'imagevMoveEditorTitle'", ImageView.class);
    titleImageClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This field is a plain View, so no cast is done and any view class with this id is accepted.
    target.tv = Utils.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tvMoveEditorTitle = Utils.findRequiredViewAsType(source, R.id.tv_move_editor_title, "field 'tvMoveEditorTitle'", TextView.class);
    target.linearMoveEditor = Utils.findRequiredViewAsType(source, R.id.linear_move_editor, "field 'linearMoveEditor'", LinearLayout.class);
    target.tvMoveEditorType01 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_type01, "field 'tvMoveEditorType01' and method 'onClick'"), R.id.tv_move_editor_type01, "field 'tvMoveEditorType01'", TextView.class);
    type01ClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMoveEditorType02 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_type02, "field 'tvMoveEditorType02' and method 'onClick'"), R.id.tv_move_editor_type02, "field 'tvMoveEditorType02'", TextView.class);
    type02ClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMoveEditorType03 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_type03, "field 'tvMoveEditorType03' and method 'onClick'"), R.id.tv_move_editor_type03, "field 'tvMoveEditorType03'", TextView.class);
    type03ClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relativeHdCreate = Utils.findRequiredViewAsType(source, R.id.relative_hd_create, "field 'relativeHdCreate'", RelativeLayout.class);
    target.tvMoveEditorStartTime = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_start_time, "field 'tvMoveEditorStartTime' and method 'onClick'"), R.id.tv_move_editor_start_time, "field 'tvMoveEditorStartTime'", TextView.class);
    startTimeClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relativeHdStartTime = Utils.findRequiredViewAsType(source, R.id.relative_hd_start_time, "field 'relativeHdStartTime'", RelativeLayout.class);
    target.tvMoveEditorEndTime = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_end_time, "field 'tvMoveEditorEndTime' and method 'onClick'"), R.id.tv_move_editor_end_time, "field 'tvMoveEditorEndTime'", TextView.class);
    endTimeClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relativeHdEndOfTime = Utils.findRequiredViewAsType(source, R.id.relative_hd_end_of_time, "field 'relativeHdEndOfTime'", RelativeLayout.class);
    target.tvMoveEditorActivitylocation = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_activitylocation, "field 'tvMoveEditorActivitylocation' and method 'onClick'"), R.id.tv_move_editor_activitylocation, "field 'tvMoveEditorActivitylocation'", TextView.class);
    activityLocationClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMoveEditorDd = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_dd, "field 'tvMoveEditorDd' and method 'onClick'"), R.id.tv_move_editor_dd, "field 'tvMoveEditorDd'", TextView.class);
    ddClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // An ImageView here, so a layout holding another view class at this id fails the castView
    // check.
    target.imageHdd = Utils.castView(view = Utils.findRequiredView(source, R.id.image_hdd, "field 'imageHdd' and method 'onClick'"), R.id.image_hdd, "field 'imageHdd'", ImageView.class);
    hddImageClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relativeHdInteractiveSite = Utils.findRequiredViewAsType(source, R.id.relative_hd_Interactive_site, "field 'relativeHdInteractiveSite'", RelativeLayout.class);
    target.tvMoveEditorApplyEnd = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_move_editor_apply_end, "field 'tvMoveEditorApplyEnd' and method 'onClick'"), R.id.tv_move_editor_apply_end, "field 'tvMoveEditorApplyEnd'", TextView.class);
    applyEndClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relativeHdEnd = Utils.findRequiredViewAsType(source, R.id.relative_hd_end, "field 'relativeHdEnd'", RelativeLayout.class);
    // The id and field are both named textView; the lookup and cast work exactly like the other
    // clickable TextViews.
    target.textView = Utils.castView(view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'"), R.id.textView, "field 'textView'", TextView.class);
    textViewClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // An EditText that also gets a click listener, so taps on it reach target.onClick in addition
    // to normal text entry.
    target.editMoveEditorNumber = Utils.castView(view = Utils.findRequiredView(source, R.id.edit_move_editor_number, "field 'editMoveEditorNumber' and method 'onClick'"), R.id.edit_move_editor_number, "field 'editMoveEditorNumber'", EditText.class);
    editNumberClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear03 = Utils.findRequiredViewAsType(source, R.id.linear_03, "field 'linear03'", LinearLayout.class);
    target.editMoveEditorActivityname = Utils.findRequiredViewAsType(source, R.id.edit_move_editor_activityname, "field 'editMoveEditorActivityname'", EditText.class);
    target.linear06 = Utils.findRequiredViewAsType(source, R.id.linear_06, "field 'linear06'", LinearLayout.class);
    target.edtiMovementEditorActivityinfo = Utils.findRequiredViewAsType(source, R.id.edti_movement_editor_activityinfo, "field 'edtiMovementEditorActivityinfo'", EditText.class);
    // Requested as a LinearLayout, so the view with this id must be one for binding to succeed.
    target.relatMoveEditor = Utils.findRequiredViewAsType(source, R.id.relat_move_editor, "field 'relatMoveEditor'", LinearLayout.class);
  }

  /**
   * Callers overriding this must call it, as marked by CallSuper; it is meant to run once,
   * typically when the activity's views are no longer used.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the activity drop its view references; code in the activity
    // that reads these fields after unbind sees null.
    target.tvMoveEditorBack = null;
    target.tvMoveEditorSave = null;
    target.relatTitle = null;
    target.imagevMoveEditorTitle = null;
    target.tv = null;
    target.tvMoveEditorTitle = null;
    target.linearMoveEditor = null;
    target.tvMoveEditorType01 = null;
    target.tvMoveEditorType02 = null;
    target.tvMoveEditorType03 = null;
    target.relativeHdCreate = null;
    target.tvMoveEditorStartTime = null;
    target.relativeHdStartTime = null;
    target.tvMoveEditorEndTime = null;
    target.relativeHdEndOfTime = null;
    target.tvMoveEditorActivitylocation = null;
    target.tvMoveEditorDd = null;
    target.imageHdd = null;
    target.relativeHdInteractiveSite = null;
    target.tvMoveEditorApplyEnd = null;
    target.relativeHdEnd = null;
    target.textView = null;
    target.editMoveEditorNumber = null;
    target.linear03 = null;
    target.editMoveEditorActivityname = null;
    target.linear06 = null;
    target.edtiMovementEditorActivityinfo = null;
    target.relatMoveEditor = null;

    // Each listener holds the target through its onClick call, so removing it from the view breaks
    // that link; the view is then released from this binder too.
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    titleImageClickView.setOnClickListener(null);
    titleImageClickView = null;
    type01ClickView.setOnClickListener(null);
    type01ClickView = null;
    type02ClickView.setOnClickListener(null);
    type02ClickView = null;
    type03ClickView.setOnClickListener(null);
    type03ClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    activityLocationClickView.setOnClickListener(null);
    activityLocationClickView = null;
    ddClickView.setOnClickListener(null);
    ddClickView = null;
    hddImageClickView.setOnClickListener(null);
    hddImageClickView = null;
    applyEndClickView.setOnClickListener(null);
    applyEndClickView = null;
    textViewClickView.setOnClickListener(null);
    textViewClickView = null;
    editNumberClickView.setOnClickListener(null);
    editNumberClickView = null;

    // Done last, after all fields and listeners are cleared, so the state check above only reports
    // an unbind that fully completed.
    this.target = null;
  }
}
