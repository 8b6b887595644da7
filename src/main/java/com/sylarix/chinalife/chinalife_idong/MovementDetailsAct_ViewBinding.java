/*
 * Binds the views of a details screen's layout into fields of a MovementDetailsAct instance and
 * sends clicks on thirty of them to that instance's single onClick method. The constructor looks
 * up each view by resource id inside the given root view, checks it against the declared widget
 * type and stores it in the target. The thirty clickable views are also kept in private fields of
 * this binding, so that unbind can later detach their listeners. The binding holds the target
 * until unbind runs. Unbind nulls every bound field, removes every listener and then drops the
 * target, so it can succeed only once. Construction must happen on the UI thread, and any missing
 * or mistyped view stops it with an exception.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Generic over T so that a subclass of MovementDetailsAct can be bound with its own type. The
 * bound fields and onClick(View) must not be private on the activity, because this class assigns
 * and calls them directly.
 */
public class MovementDetailsAct_ViewBinding<T extends MovementDetailsAct> implements Unbinder {
  /**
   * Set once in the constructor and cleared at the end of unbind; a null value here is what marks
   * the binding as already released.
   */
  protected T target;

  /**
   * Each ...ClickedView field keeps the exact View instance that got a listener, apart from the
   * target's own field. Unbind nulls the target fields before it removes listeners, so these
   * copies are the only way it can still reach the views. There are thirty of them, each matched
   * by one setOnClickListener(null) call in unbind.
   */
  private View imageMoveDetailsBackClickedView;

  private View textView5ClickedView;

  private View imageMoveDetailsFenClickedView;

  private View relatTitleClickedView;

  private View imagvMoveDetailsTitleClickedView;

  private View tvMoveDetailsHdTitleClickedView;

  private View tvMoveDetailsTypeClickedView;

  private View tvMoveDetailsNumberClickedView;

  private View relativeMoveDetailsTitleClickedView;

  private View tvMoveDetailsClickedView;

  private View tvMoveDetailsTimeClickedView;

  private View relativeMoveDetailsTimeClickedView;

  private View tv01ClickedView;

  private View tvMoveDetailsDdClickedView;

  private View imagevMoveDetailsDdClickedView;

  private View relativeMoveDetailsDdClickedView;

  private View tv02ClickedView;

  private View tvMoveDetailsPtClickedView;

  private View imagevMoveDetailsPtClickedView;

  private View relativeMoveDetailsPtClickedView;

  private View imagevMoveDetailsHeadClickedView;

  private View tvMoveDetailsNameClickedView;

  private View relativeMoveDetailsNameClickedView;

  private View linearMoveDetailsTClickedView;

  private View btnMoveManagementClickedView;

  private View btnMoveSignInClickedView;

  private View linearMoveDetailsXxClickedView;

  private View btnMoveMbPmClickedView;

  private View btnMoveMembersClickedView;

  private View btnMoveSignIn02ClickedView;

  /**
   * Must run on the main thread because it installs click listeners. source is the root whose
   * subtree is searched, and it must contain every id used below.
   */
  @UiThread
  public MovementDetailsAct_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable view. Its value is saved into the
    // matching ...ClickedView field before the next lookup overwrites it.
    View view;
    // findRequiredView throws an IllegalStateException when the id is absent under source, and its
    // message names the field and method from this description string. A layout change that drops
    // this id therefore fails here at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.image_move_details_back, "field 'imageMoveDetailsBack' and method 'onClick'");
    // castView checks the found view against ImageView and throws an IllegalStateException on a
    // mismatch. The widget type in the layout must therefore be this class or a subclass of it.
    target.imageMoveDetailsBack = Utils.castView(view, R.id.image_move_details_back, "field 'imageMoveDetailsBack'", ImageView.class);
    imageMoveDetailsBackClickedView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks after one is handled, until a
    // reset posted to the main thread runs, so a fast double tap does not call onClick twice. The
    // enabled flag is static across all such listeners, so a tap on one view also swallows a
    // near-simultaneous tap on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view forwards here with itself as the argument, so target.onClick has to
        // tell the thirty views apart by the view it receives, for instance by its id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView5, "field 'textView5' and method 'onClick'");
    target.textView5 = Utils.castView(view, R.id.textView5, "field 'textView5'", TextView.class);
    textView5ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_move_details_fen, "field 'imageMoveDetailsFen' and method 'onClick'");
    target.imageMoveDetailsFen = Utils.castView(view, R.id.image_move_details_fen, "field 'imageMoveDetailsFen'", ImageView.class);
    imageMoveDetailsFenClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // A layout container is made clickable here. A tap on a child that has no click handling of
    // its own therefore reaches onClick with the container, not the child, as clickedView.
    view = Utils.findRequiredView(source, R.id.relat_title, "field 'relatTitle' and method 'onClick'");
    target.relatTitle = Utils.castView(view, R.id.relat_title, "field 'relatTitle'", RelativeLayout.class);
    relatTitleClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagv_move_details_title, "field 'imagvMoveDetailsTitle' and method 'onClick'");
    target.imagvMoveDetailsTitle = Utils.castView(view, R.id.imagv_move_details_title, "field 'imagvMoveDetailsTitle'", ImageView.class);
    imagvMoveDetailsTitleClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details_hd_title, "field 'tvMoveDetailsHdTitle' and method 'onClick'");
    target.tvMoveDetailsHdTitle = Utils.castView(view, R.id.tv_move_details_hd_title, "field 'tvMoveDetailsHdTitle'", TextView.class);
    tvMoveDetailsHdTitleClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details_type, "field 'tvMoveDetailsType' and method 'onClick'");
    target.tvMoveDetailsType = Utils.castView(view, R.id.tv_move_details_type, "field 'tvMoveDetailsType'", TextView.class);
    tvMoveDetailsTypeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details_number, "field 'tvMoveDetailsNumber' and method 'onClick'");
    target.tvMoveDetailsNumber = Utils.castView(view, R.id.tv_move_details_number, "field 'tvMoveDetailsNumber'", TextView.class);
    tvMoveDetailsNumberClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_move_details_title, "field 'relativeMoveDetailsTitle' and method 'onClick'");
    // The view under relative_move_details_title is cast to LinearLayout, not RelativeLayout. The
    // layout must declare that id as a LinearLayout or a subclass, whatever the field name
    // suggests.
    target.relativeMoveDetailsTitle = Utils.castView(view, R.id.relative_move_details_title, "field 'relativeMoveDetailsTitle'", LinearLayout.class);
    relativeMoveDetailsTitleClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details, "field 'tvMoveDetails' and method 'onClick'");
    target.tvMoveDetails = Utils.castView(view, R.id.tv_move_details, "field 'tvMoveDetails'", TextView.class);
    tvMoveDetailsClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details_time, "field 'tvMoveDetailsTime' and method 'onClick'");
    target.tvMoveDetailsTime = Utils.castView(view, R.id.tv_move_details_time, "field 'tvMoveDetailsTime'", TextView.class);
    tvMoveDetailsTimeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_move_details_time, "field 'relativeMoveDetailsTime' and method 'onClick'");
    target.relativeMoveDetailsTime = Utils.castView(view, R.id.relative_move_details_time, "field 'relativeMoveDetailsTime'", RelativeLayout.class);
    relativeMoveDetailsTimeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv01, "field 'tv01' and method 'onClick'");
    target.tv01 = Utils.castView(view, R.id.tv01, "field 'tv01'", TextView.class);
    tv01ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The views whose ids end in _dd (text, image and container) each forward separately to
    // onClick. The handler can see three different ids from that area, and the _pt and _name
    // groups below work the same way.
    view = Utils.findRequiredView(source, R.id.tv_move_details_dd, "field 'tvMoveDetailsDd' and method 'onClick'");
    target.tvMoveDetailsDd = Utils.castView(view, R.id.tv_move_details_dd, "field 'tvMoveDetailsDd'", TextView.class);
    tvMoveDetailsDdClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagev_move_details_dd, "field 'imagevMoveDetailsDd' and method 'onClick'");
    target.imagevMoveDetailsDd = Utils.castView(view, R.id.imagev_move_details_dd, "field 'imagevMoveDetailsDd'", ImageView.class);
    imagevMoveDetailsDdClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_move_details_dd, "field 'relativeMoveDetailsDd' and method 'onClick'");
    target.relativeMoveDetailsDd = Utils.castView(view, R.id.relative_move_details_dd, "field 'relativeMoveDetailsDd'", RelativeLayout.class);
    relativeMoveDetailsDdClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv02, "field 'tv02' and method 'onClick'");
    target.tv02 = Utils.castView(view, R.id.tv02, "field 'tv02'", TextView.class);
    tv02ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details_pt, "field 'tvMoveDetailsPt' and method 'onClick'");
    target.tvMoveDetailsPt = Utils.castView(view, R.id.tv_move_details_pt, "field 'tvMoveDetailsPt'", TextView.class);
    tvMoveDetailsPtClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagev_move_details_pt, "field 'imagevMoveDetailsPt' and method 'onClick'");
    target.imagevMoveDetailsPt = Utils.castView(view, R.id.imagev_move_details_pt, "field 'imagevMoveDetailsPt'", ImageView.class);
    imagevMoveDetailsPtClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_move_details_pt, "field 'relativeMoveDetailsPt' and method 'onClick'");
    target.relativeMoveDetailsPt = Utils.castView(view, R.id.relative_move_details_pt, "field 'relativeMoveDetailsPt'", RelativeLayout.class);
    relativeMoveDetailsPtClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Resource ids are case-sensitive Java identifiers in R, so imagev_move_details_Head, with its
    // capital letter, must match the layout exactly. The same holds for btn_move_Members and
    // btn_move_Sign_in02 below.
    view = Utils.findRequiredView(source, R.id.imagev_move_details_Head, "field 'imagevMoveDetailsHead' and method 'onClick'");
    target.imagevMoveDetailsHead = Utils.castView(view, R.id.imagev_move_details_Head, "field 'imagevMoveDetailsHead'", ImageView.class);
    imagevMoveDetailsHeadClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_details_name, "field 'tvMoveDetailsName' and method 'onClick'");
    target.tvMoveDetailsName = Utils.castView(view, R.id.tv_move_details_name, "field 'tvMoveDetailsName'", TextView.class);
    tvMoveDetailsNameClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_move_details_name, "field 'relativeMoveDetailsName' and method 'onClick'");
    target.relativeMoveDetailsName = Utils.castView(view, R.id.relative_move_details_name, "field 'relativeMoveDetailsName'", RelativeLayout.class);
    relativeMoveDetailsNameClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call and throws the same
    // way on a missing or mistyped view. No listener is set here, so there is no ...ClickedView
    // field for tvMoveDetailsXq, and unbind only nulls its target field.
    target.tvMoveDetailsXq = Utils.findRequiredViewAsType(source, R.id.tv_move_details_xq, "field 'tvMoveDetailsXq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_move_details_t, "field 'linearMoveDetailsT' and method 'onClick'");
    target.linearMoveDetailsT = Utils.castView(view, R.id.linear_move_details_t, "field 'linearMoveDetailsT'", LinearLayout.class);
    linearMoveDetailsTClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move_management, "field 'btnMoveManagement' and method 'onClick'");
    target.btnMoveManagement = Utils.castView(view, R.id.btn_move_management, "field 'btnMoveManagement'", Button.class);
    btnMoveManagementClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move_sign_in, "field 'btnMoveSignIn' and method 'onClick'");
    target.btnMoveSignIn = Utils.castView(view, R.id.btn_move_sign_in, "field 'btnMoveSignIn'", Button.class);
    btnMoveSignInClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_move_details_xx, "field 'linearMoveDetailsXx' and method 'onClick'");
    target.linearMoveDetailsXx = Utils.castView(view, R.id.linear_move_details_xx, "field 'linearMoveDetailsXx'", LinearLayout.class);
    linearMoveDetailsXxClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field btnMoveMb_pm and its saved view btnMoveMbPmClickedView are bound to
    // R.id.btn_move_mb, so the field name and the id differ. Search by the id when tracing this
    // button in the layout.
    view = Utils.findRequiredView(source, R.id.btn_move_mb, "field 'btnMoveMb_pm' and method 'onClick'");
    target.btnMoveMb_pm = Utils.castView(view, R.id.btn_move_mb, "field 'btnMoveMb_pm'", Button.class);
    btnMoveMbPmClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move_Members, "field 'btnMoveMembers' and method 'onClick'");
    target.btnMoveMembers = Utils.castView(view, R.id.btn_move_Members, "field 'btnMoveMembers'", Button.class);
    btnMoveMembersClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // btn_move_sign_in and btn_move_Sign_in02 are separate ids that reach the same onClick. The
    // handler must compare against both if they are meant to act alike.
    view = Utils.findRequiredView(source, R.id.btn_move_Sign_in02, "field 'btnMoveSignIn02' and method 'onClick'");
    target.btnMoveSignIn02 = Utils.castView(view, R.id.btn_move_Sign_in02, "field 'btnMoveSignIn02'", Button.class);
    btnMoveSignIn02ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The remaining eighteen views are display-only. They are looked up and type-checked like the
    // rest but get no listener here, so taps on them never reach onClick through this binding.
    target.linearMoveDetails03 = Utils.findRequiredViewAsType(source, R.id.linear_move_details_03, "field 'linearMoveDetails03'", LinearLayout.class);
    target.imagevMoveDetailsTitleRight = Utils.findRequiredViewAsType(source, R.id.imagev_move_details_title_right, "field 'imagevMoveDetailsTitleRight'", ImageView.class);
    target.imagevMoveDetailsTitle01 = Utils.findRequiredViewAsType(source, R.id.imagev_move_details_title01, "field 'imagevMoveDetailsTitle01'", ImageView.class);
    target.tvMoveDetailsPtItemTitle01 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_item_title01, "field 'tvMoveDetailsPtItemTitle01'", TextView.class);
    target.tvMoveDetailsPtJl01 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_jl01, "field 'tvMoveDetailsPtJl01'", TextView.class);
    target.imagevMoveDetailsTitle02 = Utils.findRequiredViewAsType(source, R.id.imagev_move_details_title02, "field 'imagevMoveDetailsTitle02'", ImageView.class);
    target.tvMoveDetailsPtItemTitle02 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_item_title02, "field 'tvMoveDetailsPtItemTitle02'", TextView.class);
    target.tvMoveDetailsPtJl02 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_jl02, "field 'tvMoveDetailsPtJl02'", TextView.class);
    target.tvMoveDetailsPtItemTitle03 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_item_title03, "field 'tvMoveDetailsPtItemTitle03'", TextView.class);
    target.tvMoveDetailsPtJl03 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_jl03, "field 'tvMoveDetailsPtJl03'", TextView.class);
    target.imagevMoveDetailsTitle03 = Utils.findRequiredViewAsType(source, R.id.imagev_move_details_title03, "field 'imagevMoveDetailsTitle03'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.tvMoveDetailsPtItemNumber = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_item_number, "field 'tvMoveDetailsPtItemNumber'", TextView.class);
    target.tvMoveDetailsPtItemNumber02 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_item_number02, "field 'tvMoveDetailsPtItemNumber02'", TextView.class);
    target.tvMoveDetailsPtItemNumber03 = Utils.findRequiredViewAsType(source, R.id.tv_move_details_pt_item_number03, "field 'tvMoveDetailsPtItemNumber03'", TextView.class);
    target.linearMovePab = Utils.findRequiredViewAsType(source, R.id.linear_move_pab, "field 'linearMovePab'", LinearLayout.class);
    target.btnMoveNomb = Utils.findRequiredViewAsType(source, R.id.btn_move_nomb, "field 'btnMoveNomb'", Button.class);
    // Lookups run in this order, so the first absent or mistyped view throws. The target is then
    // left with every earlier field set and every earlier listener installed, and no binding
    // object exists to unbind them.
    target.dActXqHome = Utils.findRequiredViewAsType(source, R.id.d_act_xq_home, "field 'dActXqHome'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so that the null check and all the field writes below use one reference,
    // even though this.target is cleared at the end.
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all forty-nine view fields on the activity, clickable and display-only alike, so the
    // activity no longer holds the views after release. Listeners are removed afterwards through
    // this binding's own saved references.
    target.imageMoveDetailsBack = null;
    target.textView5 = null;
    target.imageMoveDetailsFen = null;
    target.relatTitle = null;
    target.imagvMoveDetailsTitle = null;
    target.tvMoveDetailsHdTitle = null;
    target.tvMoveDetailsType = null;
    target.tvMoveDetailsNumber = null;
    target.relativeMoveDetailsTitle = null;
    target.tvMoveDetails = null;
    target.tvMoveDetailsTime = null;
    target.relativeMoveDetailsTime = null;
    target.tv01 = null;
    target.tvMoveDetailsDd = null;
    target.imagevMoveDetailsDd = null;
    target.relativeMoveDetailsDd = null;
    target.tv02 = null;
    target.tvMoveDetailsPt = null;
    target.imagevMoveDetailsPt = null;
    target.relativeMoveDetailsPt = null;
    target.imagevMoveDetailsHead = null;
    target.tvMoveDetailsName = null;
    target.relativeMoveDetailsName = null;
    // tvMoveDetailsXq has no listener, so it appears only in this list and not in the
    // listener-removal list below.
    target.tvMoveDetailsXq = null;
    target.linearMoveDetailsT = null;
    target.btnMoveManagement = null;
    target.btnMoveSignIn = null;
    target.linearMoveDetailsXx = null;
    target.btnMoveMb_pm = null;
    target.btnMoveMembers = null;
    target.btnMoveSignIn02 = null;
    target.linearMoveDetails03 = null;
    target.imagevMoveDetailsTitleRight = null;
    target.imagevMoveDetailsTitle01 = null;
    target.tvMoveDetailsPtItemTitle01 = null;
    target.tvMoveDetailsPtJl01 = null;
    target.imagevMoveDetailsTitle02 = null;
    target.tvMoveDetailsPtItemTitle02 = null;
    target.tvMoveDetailsPtJl02 = null;
    target.tvMoveDetailsPtItemTitle03 = null;
    target.tvMoveDetailsPtJl03 = null;
    target.imagevMoveDetailsTitle03 = null;
    target.textView3 = null;
    target.tvMoveDetailsPtItemNumber = null;
    target.tvMoveDetailsPtItemNumber02 = null;
    target.tvMoveDetailsPtItemNumber03 = null;
    target.linearMovePab = null;
    target.btnMoveNomb = null;
    target.dActXqHome = null;

    // Setting the listener to null detaches the anonymous listener, which captured target from the
    // constructor. A view kept alive elsewhere then no longer keeps the activity reachable. The
    // view stays clickable, since removing the listener does not reset that flag.
    imageMoveDetailsBackClickedView.setOnClickListener(null);
    // Each saved reference is cleared right after its listener is removed, so after unbind the
    // binding holds no views. Keep each pair together when a view is added to or removed from this
    // binding.
    imageMoveDetailsBackClickedView = null;
    textView5ClickedView.setOnClickListener(null);
    textView5ClickedView = null;
    imageMoveDetailsFenClickedView.setOnClickListener(null);
    imageMoveDetailsFenClickedView = null;
    relatTitleClickedView.setOnClickListener(null);
    relatTitleClickedView = null;
    imagvMoveDetailsTitleClickedView.setOnClickListener(null);
    imagvMoveDetailsTitleClickedView = null;
    tvMoveDetailsHdTitleClickedView.setOnClickListener(null);
    tvMoveDetailsHdTitleClickedView = null;
    tvMoveDetailsTypeClickedView.setOnClickListener(null);
    tvMoveDetailsTypeClickedView = null;
    tvMoveDetailsNumberClickedView.setOnClickListener(null);
    tvMoveDetailsNumberClickedView = null;
    relativeMoveDetailsTitleClickedView.setOnClickListener(null);
    relativeMoveDetailsTitleClickedView = null;
    tvMoveDetailsClickedView.setOnClickListener(null);
    tvMoveDetailsClickedView = null;
    tvMoveDetailsTimeClickedView.setOnClickListener(null);
    tvMoveDetailsTimeClickedView = null;
    relativeMoveDetailsTimeClickedView.setOnClickListener(null);
    relativeMoveDetailsTimeClickedView = null;
    tv01ClickedView.setOnClickListener(null);
    tv01ClickedView = null;
    tvMoveDetailsDdClickedView.setOnClickListener(null);
    tvMoveDetailsDdClickedView = null;
    imagevMoveDetailsDdClickedView.setOnClickListener(null);
    imagevMoveDetailsDdClickedView = null;
    relativeMoveDetailsDdClickedView.setOnClickListener(null);
    relativeMoveDetailsDdClickedView = null;
    tv02ClickedView.setOnClickListener(null);
    tv02ClickedView = null;
    tvMoveDetailsPtClickedView.setOnClickListener(null);
    tvMoveDetailsPtClickedView = null;
    imagevMoveDetailsPtClickedView.setOnClickListener(null);
    imagevMoveDetailsPtClickedView = null;
    relativeMoveDetailsPtClickedView.setOnClickListener(null);
    relativeMoveDetailsPtClickedView = null;
    imagevMoveDetailsHeadClickedView.setOnClickListener(null);
    imagevMoveDetailsHeadClickedView = null;
    tvMoveDetailsNameClickedView.setOnClickListener(null);
    tvMoveDetailsNameClickedView = null;
    relativeMoveDetailsNameClickedView.setOnClickListener(null);
    relativeMoveDetailsNameClickedView = null;
    linearMoveDetailsTClickedView.setOnClickListener(null);
    linearMoveDetailsTClickedView = null;
    btnMoveManagementClickedView.setOnClickListener(null);
    btnMoveManagementClickedView = null;
    btnMoveSignInClickedView.setOnClickListener(null);
    btnMoveSignInClickedView = null;
    linearMoveDetailsXxClickedView.setOnClickListener(null);
    linearMoveDetailsXxClickedView = null;
    btnMoveMbPmClickedView.setOnClickListener(null);
    btnMoveMbPmClickedView = null;
    btnMoveMembersClickedView.setOnClickListener(null);
    btnMoveMembersClickedView = null;
    // A clickable view added in the constructor needs both a ...ClickedView field and a pair of
    // lines here, or its listener stays attached after unbind.
    btnMoveSignIn02ClickedView.setOnClickListener(null);
    btnMoveSignIn02ClickedView = null;

    // Clearing target last marks the binding as released; the next unbind call then fails at the
    // null check at the top.
    this.target = null;
  }
}
