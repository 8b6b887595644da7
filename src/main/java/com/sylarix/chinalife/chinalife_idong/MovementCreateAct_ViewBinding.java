/*
 * Binds 26 views from a MovementCreateAct layout into the target's fields and sends a click on any
 * of them to the target's single onClick(View) handler. It also undoes that binding through
 * unbind. The constructor looks up each id in the source view, casts the view to the field's
 * widget type, and stores it on the target. It also keeps a private copy of the view and attaches
 * a debouncing click listener. unbind clears the target's fields, detaches every listener through
 * the private copies, and then drops the target. A second unbind call therefore throws, and the
 * two methods share the target and the private view fields as their state.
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
 * The type parameter lets a subclass of MovementCreateAct be bound with this same class, and the
 * target fields stay typed against MovementCreateAct itself.
 */
public class MovementCreateAct_ViewBinding<T extends MovementCreateAct> implements Unbinder {
  /**
   * Holds the bound target from construction until the end of unbind. unbind reads null here as
   * the sign that the bindings are already cleared, so only unbind should reset it.
   */
  protected T target;

  /**
   * Each private view field below keeps the same View object that is written into the matching
   * target field. unbind nulls the target fields first and then removes listeners, so it needs
   * these copies to reach the views at that point.
   */
  private View imagevMoveCreateBackClickView;

  private View tvCreateHdNextClickView;

  private View relatTitleClickView;

  private View tvMoveTypeTitleClickView;

  private View tvMoveCreateTypePbClickView;

  private View tvMoveCreateTypeTbClickView;

  private View tvMoveCreateTypeQtClickView;

  private View linearType01ClickView;

  private View relativeHdCreateClickView;

  private View tvMoveCreateStartTimeTitleClickView;

  private View tvMoveCreateStartTimeClickView;

  private View relativeHdStartTimeClickView;

  private View tvMoveEndTimeTitleClickView;

  private View tvMoveCreateEndTimeClickView;

  private View relativeHdEndOfTimeClickView;

  private View tvMoveCreateBaEndTitleClickView;

  private View tvMoveCreateJzrClickView;

  private View relativeHdEndClickView;

  private View tvMoveCreateHdTitleClickView;

  private View tvMoveCreateHdDdClickView;

  private View relativeMoveCreateClickView;

  private View dCreateAssemblingPlaceClickView;

  private View dTvCreateAssemblingPlaceClickView;

  private View dRlCreateAssemblingPlaceClickView;

  private View textViewClickView;

  private View editTMoveCreatePersonNumberClickView;

  @UiThread
  public MovementCreateAct_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup. It must be assigned to the private field before the
    // next lookup overwrites it, otherwise unbind has no way to reach that view's listener.
    View view;
    // The quoted text names the field and the handler method. It appears only in the exception
    // message when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.imagev_move_create_back, "field 'imagevMoveCreateBack' and method 'onClick'");
    // castView checks that the found view is an ImageView before the assignment, so a layout that
    // uses another widget under this id fails here rather than at a later use of the field.
    target.imagevMoveCreateBack = Utils.castView(view, R.id.imagev_move_create_back, "field 'imagevMoveCreateBack'", ImageView.class);
    imagevMoveCreateBackClickView = view;
    // DebouncingOnClickListener swallows a second click that arrives before its re-enable post
    // runs, so fast double taps on this view, or on another debounced view, reach onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view holds a path back to the activity
        // until unbind clears the listener. onClick receives the clicked view and has to tell the
        // 26 sources apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_hd_next, "field 'tvCreateHdNext' and method 'onClick'");
    target.tvCreateHdNext = Utils.castView(view, R.id.tv_create_hd_next, "field 'tvCreateHdNext'", TextView.class);
    tvCreateHdNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both a title container and the text views inside it get their own listeners. A tap on a
    // child with a listener is handled by that child, and the container's listener sees only taps
    // that land outside such children.
    view = Utils.findRequiredView(source, R.id.relat_title, "field 'relatTitle' and method 'onClick'");
    target.relatTitle = Utils.castView(view, R.id.relat_title, "field 'relatTitle'", RelativeLayout.class);
    relatTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_type_title, "field 'tvMoveTypeTitle' and method 'onClick'");
    target.tvMoveTypeTitle = Utils.castView(view, R.id.tv_move_type_title, "field 'tvMoveTypeTitle'", TextView.class);
    tvMoveTypeTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the next two are separate type options with separate fields, yet all three
    // call the same onClick. Any per-option behavior depends on the handler's id check.
    view = Utils.findRequiredView(source, R.id.tv_move_create_type_pb, "field 'tvMoveCreateTypePb' and method 'onClick'");
    target.tvMoveCreateTypePb = Utils.castView(view, R.id.tv_move_create_type_pb, "field 'tvMoveCreateTypePb'", TextView.class);
    tvMoveCreateTypePbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_type_tb, "field 'tvMoveCreateTypeTb' and method 'onClick'");
    target.tvMoveCreateTypeTb = Utils.castView(view, R.id.tv_move_create_type_tb, "field 'tvMoveCreateTypeTb'", TextView.class);
    tvMoveCreateTypeTbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_type_qt, "field 'tvMoveCreateTypeQt' and method 'onClick'");
    target.tvMoveCreateTypeQt = Utils.castView(view, R.id.tv_move_create_type_qt, "field 'tvMoveCreateTypeQt'", TextView.class);
    tvMoveCreateTypeQtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id is cast to LinearLayout. Changing the widget in the layout without changing the
    // field type fails the cast in this constructor.
    view = Utils.findRequiredView(source, R.id.linear_type01, "field 'linearType01' and method 'onClick'");
    target.linearType01 = Utils.castView(view, R.id.linear_type01, "field 'linearType01'", LinearLayout.class);
    linearType01ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A RelativeLayout row is made clickable here in the same way as the text views, through the
    // shared handler.
    view = Utils.findRequiredView(source, R.id.relative_hd_create, "field 'relativeHdCreate' and method 'onClick'");
    target.relativeHdCreate = Utils.castView(view, R.id.relative_hd_create, "field 'relativeHdCreate'", RelativeLayout.class);
    relativeHdCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The start-time group binds its title, its value text and its RelativeLayout row, and each of
    // the three calls onClick on its own.
    view = Utils.findRequiredView(source, R.id.tv_move_create_start_time_title, "field 'tvMoveCreateStartTimeTitle' and method 'onClick'");
    target.tvMoveCreateStartTimeTitle = Utils.castView(view, R.id.tv_move_create_start_time_title, "field 'tvMoveCreateStartTimeTitle'", TextView.class);
    tvMoveCreateStartTimeTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_start_time, "field 'tvMoveCreateStartTime' and method 'onClick'");
    target.tvMoveCreateStartTime = Utils.castView(view, R.id.tv_move_create_start_time, "field 'tvMoveCreateStartTime'", TextView.class);
    tvMoveCreateStartTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_hd_start_time, "field 'relativeHdStartTime' and method 'onClick'");
    target.relativeHdStartTime = Utils.castView(view, R.id.relative_hd_start_time, "field 'relativeHdStartTime'", RelativeLayout.class);
    relativeHdStartTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The end-time group follows the same three-view pattern, with a title, a value and a row, and
    // each view passes its own id to onClick.
    view = Utils.findRequiredView(source, R.id.tv_move_end_time_title, "field 'tvMoveEndTimeTitle' and method 'onClick'");
    target.tvMoveEndTimeTitle = Utils.castView(view, R.id.tv_move_end_time_title, "field 'tvMoveEndTimeTitle'", TextView.class);
    tvMoveEndTimeTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_end_time, "field 'tvMoveCreateEndTime' and method 'onClick'");
    target.tvMoveCreateEndTime = Utils.castView(view, R.id.tv_move_create_end_time, "field 'tvMoveCreateEndTime'", TextView.class);
    tvMoveCreateEndTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_hd_end_of_time, "field 'relativeHdEndOfTime' and method 'onClick'");
    target.relativeHdEndOfTime = Utils.castView(view, R.id.relative_hd_end_of_time, "field 'relativeHdEndOfTime'", RelativeLayout.class);
    relativeHdEndOfTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same title, value and row pattern continues for tvMoveCreateBaEndTitle, tvMoveCreateJzr
    // and relativeHdEnd.
    view = Utils.findRequiredView(source, R.id.tv_move_create_ba_end_title, "field 'tvMoveCreateBaEndTitle' and method 'onClick'");
    target.tvMoveCreateBaEndTitle = Utils.castView(view, R.id.tv_move_create_ba_end_title, "field 'tvMoveCreateBaEndTitle'", TextView.class);
    tvMoveCreateBaEndTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_jzr, "field 'tvMoveCreateJzr' and method 'onClick'");
    target.tvMoveCreateJzr = Utils.castView(view, R.id.tv_move_create_jzr, "field 'tvMoveCreateJzr'", TextView.class);
    tvMoveCreateJzrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_hd_end, "field 'relativeHdEnd' and method 'onClick'");
    target.relativeHdEnd = Utils.castView(view, R.id.relative_hd_end, "field 'relativeHdEnd'", RelativeLayout.class);
    relativeHdEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_hd_title, "field 'tvMoveCreateHdTitle' and method 'onClick'");
    target.tvMoveCreateHdTitle = Utils.castView(view, R.id.tv_move_create_hd_title, "field 'tvMoveCreateHdTitle'", TextView.class);
    tvMoveCreateHdTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_create_hd_dd, "field 'tvMoveCreateHdDd' and method 'onClick'");
    target.tvMoveCreateHdDd = Utils.castView(view, R.id.tv_move_create_hd_dd, "field 'tvMoveCreateHdDd'", TextView.class);
    tvMoveCreateHdDdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_move_create, "field 'relativeMoveCreate' and method 'onClick'");
    target.relativeMoveCreate = Utils.castView(view, R.id.relative_move_create, "field 'relativeMoveCreate'", RelativeLayout.class);
    relativeMoveCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three views in this group use a leading d in both the field names and the ids, and like
    // the rest they are bound as required views.
    view = Utils.findRequiredView(source, R.id.d_create_assembling_place, "field 'dCreateAssemblingPlace' and method 'onClick'");
    target.dCreateAssemblingPlace = Utils.castView(view, R.id.d_create_assembling_place, "field 'dCreateAssemblingPlace'", TextView.class);
    dCreateAssemblingPlaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_tv_create_assembling_place, "field 'dTvCreateAssemblingPlace' and method 'onClick'");
    target.dTvCreateAssemblingPlace = Utils.castView(view, R.id.d_tv_create_assembling_place, "field 'dTvCreateAssemblingPlace'", TextView.class);
    dTvCreateAssemblingPlaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_rl_create_assembling_place, "field 'dRlCreateAssemblingPlace' and method 'onClick'");
    target.dRlCreateAssemblingPlace = Utils.castView(view, R.id.d_rl_create_assembling_place, "field 'dRlCreateAssemblingPlace'", RelativeLayout.class);
    dRlCreateAssemblingPlaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id and the field are both named textView. Renaming either the layout id or the field
    // means changing the lookup, the cast and the unbind lines together.
    view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'");
    target.textView = Utils.castView(view, R.id.textView, "field 'textView'", TextView.class);
    textViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view is cast to EditText, and its click listener is set up exactly as for the plain
    // views. onClick is therefore also reached from taps on this input field.
    view = Utils.findRequiredView(source, R.id.editT_move_create_person_number, "field 'editTMoveCreatePersonNumber' and method 'onClick'");
    target.editTMoveCreatePersonNumber = Utils.castView(view, R.id.editT_move_create_person_number, "field 'editTMoveCreatePersonNumber'", EditText.class);
    editTMoveCreatePersonNumberClickView = view;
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
    // The field is copied into a local so the null check and all of the assignments below work on
    // one reference, even though this.target is reset only at the end.
    T target = this.target;
    // A second call, or a call on a binding whose target was already cleared, throws here instead
    // of writing to a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each view field on the target so the target no longer keeps the views alive. These 26
    // assignments match the 26 casts in the constructor one for one.
    target.imagevMoveCreateBack = null;
    target.tvCreateHdNext = null;
    target.relatTitle = null;
    target.tvMoveTypeTitle = null;
    target.tvMoveCreateTypePb = null;
    target.tvMoveCreateTypeTb = null;
    target.tvMoveCreateTypeQt = null;
    target.linearType01 = null;
    target.relativeHdCreate = null;
    target.tvMoveCreateStartTimeTitle = null;
    target.tvMoveCreateStartTime = null;
    target.relativeHdStartTime = null;
    target.tvMoveEndTimeTitle = null;
    target.tvMoveCreateEndTime = null;
    target.relativeHdEndOfTime = null;
    target.tvMoveCreateBaEndTitle = null;
    target.tvMoveCreateJzr = null;
    target.relativeHdEnd = null;
    target.tvMoveCreateHdTitle = null;
    target.tvMoveCreateHdDd = null;
    target.relativeMoveCreate = null;
    target.dCreateAssemblingPlace = null;
    target.dTvCreateAssemblingPlace = null;
    target.dRlCreateAssemblingPlace = null;
    target.textView = null;
    target.editTMoveCreatePersonNumber = null;

    // Removing the listener breaks the chain from the view to the anonymous listener to target, so
    // a view that outlives the target does not keep it reachable. The private field is then
    // cleared so this binding also releases the view.
    imagevMoveCreateBackClickView.setOnClickListener(null);
    imagevMoveCreateBackClickView = null;
    tvCreateHdNextClickView.setOnClickListener(null);
    tvCreateHdNextClickView = null;
    relatTitleClickView.setOnClickListener(null);
    relatTitleClickView = null;
    tvMoveTypeTitleClickView.setOnClickListener(null);
    tvMoveTypeTitleClickView = null;
    tvMoveCreateTypePbClickView.setOnClickListener(null);
    tvMoveCreateTypePbClickView = null;
    tvMoveCreateTypeTbClickView.setOnClickListener(null);
    tvMoveCreateTypeTbClickView = null;
    tvMoveCreateTypeQtClickView.setOnClickListener(null);
    tvMoveCreateTypeQtClickView = null;
    linearType01ClickView.setOnClickListener(null);
    linearType01ClickView = null;
    relativeHdCreateClickView.setOnClickListener(null);
    relativeHdCreateClickView = null;
    tvMoveCreateStartTimeTitleClickView.setOnClickListener(null);
    tvMoveCreateStartTimeTitleClickView = null;
    tvMoveCreateStartTimeClickView.setOnClickListener(null);
    tvMoveCreateStartTimeClickView = null;
    relativeHdStartTimeClickView.setOnClickListener(null);
    relativeHdStartTimeClickView = null;
    tvMoveEndTimeTitleClickView.setOnClickListener(null);
    tvMoveEndTimeTitleClickView = null;
    tvMoveCreateEndTimeClickView.setOnClickListener(null);
    tvMoveCreateEndTimeClickView = null;
    relativeHdEndOfTimeClickView.setOnClickListener(null);
    relativeHdEndOfTimeClickView = null;
    tvMoveCreateBaEndTitleClickView.setOnClickListener(null);
    tvMoveCreateBaEndTitleClickView = null;
    tvMoveCreateJzrClickView.setOnClickListener(null);
    tvMoveCreateJzrClickView = null;
    relativeHdEndClickView.setOnClickListener(null);
    relativeHdEndClickView = null;
    tvMoveCreateHdTitleClickView.setOnClickListener(null);
    tvMoveCreateHdTitleClickView = null;
    tvMoveCreateHdDdClickView.setOnClickListener(null);
    tvMoveCreateHdDdClickView = null;
    relativeMoveCreateClickView.setOnClickListener(null);
    relativeMoveCreateClickView = null;
    dCreateAssemblingPlaceClickView.setOnClickListener(null);
    dCreateAssemblingPlaceClickView = null;
    dTvCreateAssemblingPlaceClickView.setOnClickListener(null);
    dTvCreateAssemblingPlaceClickView = null;
    dRlCreateAssemblingPlaceClickView.setOnClickListener(null);
    dRlCreateAssemblingPlaceClickView = null;
    textViewClickView.setOnClickListener(null);
    textViewClickView = null;
    editTMoveCreatePersonNumberClickView.setOnClickListener(null);
    editTMoveCreatePersonNumberClickView = null;

    // Reset last, after every view and listener is cleared. From here on a repeated call fails the
    // check at the top instead of acting on released views.
    this.target = null;
  }
}
