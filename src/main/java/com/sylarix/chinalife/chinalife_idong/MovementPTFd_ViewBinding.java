/*
 * Binds ten views of MovementPTFd's layout to fields of the same names and sends a click on any of
 * them to onClick. Each view is looked up once in the source, checked against its expected widget
 * type, stored on the target and kept locally. It then gets a debouncing listener. unbind undoes
 * this in two passes, first nulling the target's fields and then detaching and dropping the
 * listeners, and refuses to run twice. The layout holding these ids must already be inflated when
 * the constructor runs.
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

public class MovementPTFd_ViewBinding<T extends MovementPTFd> implements Unbinder {
  protected T target;

  /**
   * One local reference per bound view; unbind needs these to detach listeners after the target's
   * fields have already been nulled.
   */
  private View dPtImagevMovementFbBackView;

  private View dPtTvMovementFbView;

  private View dPtTvMovementPtFbView;

  private View dPtRelatTitleView;

  private View dPtImagvMovementView;

  private View dPtImagevMoveFdView;

  private View dPtLinearMoveImagevDataFdView;

  private View dPtTditMoveCreateMoveNameView;

  private View dPtEditeMoveXqView;

  private View linearHdHomeView;

  @UiThread
  public MovementPTFd_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each block repeats the same four steps: find the view by id, failing with a message naming
    // the field if it is absent; look it up as the expected type; keep it locally; attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.d_pt_imagev_movement_fb_back, "field 'dPtImagevMovementFbBack' and method 'onClick'");
    target.dPtImagevMovementFbBack = Utils.findRequiredViewAsType(view, R.id.d_pt_imagev_movement_fb_back, "field 'dPtImagevMovementFbBack'", ImageView.class);
    dPtImagevMovementFbBackView = view;
    // DebouncingOnClickListener swallows a second click that comes before the first has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pt_tv_movement_fb, "field 'dPtTvMovementFb' and method 'onClick'");
    target.dPtTvMovementFb = Utils.findRequiredViewAsType(view, R.id.d_pt_tv_movement_fb, "field 'dPtTvMovementFb'", TextView.class);
    dPtTvMovementFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pt_tv_movement_pt_fb, "field 'dPtTvMovementPtFb' and method 'onClick'");
    target.dPtTvMovementPtFb = Utils.findRequiredViewAsType(view, R.id.d_pt_tv_movement_pt_fb, "field 'dPtTvMovementPtFb'", TextView.class);
    dPtTvMovementPtFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A RelativeLayout container also gets a listener, so taps on its empty area, or on children
    // that do not handle clicks themselves, reach onClick.
    view = Utils.findRequiredView(source, R.id.d_pt_relat_title, "field 'dPtRelatTitle' and method 'onClick'");
    target.dPtRelatTitle = Utils.findRequiredViewAsType(view, R.id.d_pt_relat_title, "field 'dPtRelatTitle'", RelativeLayout.class);
    dPtRelatTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pt_imagv_movement, "field 'dPtImagvMovement' and method 'onClick'");
    target.dPtImagvMovement = Utils.findRequiredViewAsType(view, R.id.d_pt_imagv_movement, "field 'dPtImagvMovement'", ImageView.class);
    dPtImagvMovementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pt_imagev_move_fd, "field 'dPtImagevMoveFd' and method 'onClick'");
    target.dPtImagevMoveFd = Utils.findRequiredViewAsType(view, R.id.d_pt_imagev_move_fd, "field 'dPtImagevMoveFd'", ImageView.class);
    dPtImagevMoveFdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pt_linear_move_imagev_data_fd, "field 'dPtLinearMoveImagevDataFd' and method 'onClick'");
    target.dPtLinearMoveImagevDataFd = Utils.findRequiredViewAsType(view, R.id.d_pt_linear_move_imagev_data_fd, "field 'dPtLinearMoveImagevDataFd'", LinearLayout.class);
    dPtLinearMoveImagevDataFdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both EditText fields also forward clicks. onClick then receives the field itself, and its id
    // is what tells the cases apart.
    view = Utils.findRequiredView(source, R.id.d_pt_tdit_move_create_moveName, "field 'dPtTditMoveCreateMoveName' and method 'onClick'");
    target.dPtTditMoveCreateMoveName = Utils.findRequiredViewAsType(view, R.id.d_pt_tdit_move_create_moveName, "field 'dPtTditMoveCreateMoveName'", EditText.class);
    dPtTditMoveCreateMoveNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pt_edite_move_xq, "field 'dPtEditeMoveXq' and method 'onClick'");
    target.dPtEditeMoveXq = Utils.findRequiredViewAsType(view, R.id.d_pt_edite_move_xq, "field 'dPtEditeMoveXq'", EditText.class);
    dPtEditeMoveXqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the ten views; its field and listener are also the last ones cleared in unbind.
    view = Utils.findRequiredView(source, R.id.linear_hd_home, "field 'linearHdHome' and method 'onClick'");
    target.linearHdHome = Utils.findRequiredViewAsType(view, R.id.linear_hd_home, "field 'linearHdHome'", LinearLayout.class);
    linearHdHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes everything the constructor set up; it may be called at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block all ten view fields of the owner are null, so MovementPTFd code that runs
    // after unbind must not touch them without a null check.
    target.dPtImagevMovementFbBack = null;
    target.dPtTvMovementFb = null;
    target.dPtTvMovementPtFb = null;
    target.dPtRelatTitle = null;
    target.dPtImagvMovement = null;
    target.dPtImagevMoveFd = null;
    target.dPtLinearMoveImagevDataFd = null;
    target.dPtTditMoveCreateMoveName = null;
    target.dPtEditeMoveXq = null;
    target.linearHdHome = null;

    // Each view loses its listener before the local reference is dropped. The listener captures
    // the target, so leaving it in place would keep the target reachable from the view.
    dPtImagevMovementFbBackView.setOnClickListener(null);
    dPtImagevMovementFbBackView = null;
    dPtTvMovementFbView.setOnClickListener(null);
    dPtTvMovementFbView = null;
    dPtTvMovementPtFbView.setOnClickListener(null);
    dPtTvMovementPtFbView = null;
    dPtRelatTitleView.setOnClickListener(null);
    dPtRelatTitleView = null;
    dPtImagvMovementView.setOnClickListener(null);
    dPtImagvMovementView = null;
    dPtImagevMoveFdView.setOnClickListener(null);
    dPtImagevMoveFdView = null;
    dPtLinearMoveImagevDataFdView.setOnClickListener(null);
    dPtLinearMoveImagevDataFdView = null;
    dPtTditMoveCreateMoveNameView.setOnClickListener(null);
    dPtTditMoveCreateMoveNameView = null;
    dPtEditeMoveXqView.setOnClickListener(null);
    dPtEditeMoveXqView = null;
    linearHdHomeView.setOnClickListener(null);
    linearHdHomeView = null;

    // Releasing the target is what makes any later unbind throw.
    this.target = null;
  }
}
