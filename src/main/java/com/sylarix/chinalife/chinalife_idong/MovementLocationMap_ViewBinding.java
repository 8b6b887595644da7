/*
 * Wires MovementLocationMap's layout to its fields and its click handler. The constructor finds
 * each view in the source and stores four of them on the target. It gives all five a debouncing
 * listener that calls onViewClicked. It keeps its own view references so unbind can detach the
 * listeners after nulling the target's fields, and unbind may run only once.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MovementLocationMap_ViewBinding<T extends MovementLocationMap> implements Unbinder {
  protected T target;

  /**
   * These local references exist only so unbind can still reach the views after the target's
   * fields are nulled.
   */
  private View imagevMoveLocationBackView;

  private View tvMoveLocationTitleView;

  private View tvMoveLocationConView;

  private View imagevMoveLocationView;

  private View mapLocationView;

  @UiThread
  public MovementLocationMap_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView throws an exception naming the field and
    // method, so layout ids and annotations must stay in step.
    view = Utils.findRequiredView(source, R.id.imagev_move_location_back, "field 'imagevMoveLocationBack' and method 'onViewClicked'");
    target.imagevMoveLocationBack = Utils.findRequiredViewAsType(view, R.id.imagev_move_location_back, "field 'imagevMoveLocationBack'", ImageView.class);
    imagevMoveLocationBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_Location_title, "field 'tvMoveLocationTitle' and method 'onViewClicked'");
    target.tvMoveLocationTitle = Utils.findRequiredViewAsType(view, R.id.tv_move_Location_title, "field 'tvMoveLocationTitle'", TextView.class);
    tvMoveLocationTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_Location_con, "field 'tvMoveLocationCon' and method 'onViewClicked'");
    target.tvMoveLocationCon = Utils.findRequiredViewAsType(view, R.id.tv_move_Location_con, "field 'tvMoveLocationCon'", TextView.class);
    tvMoveLocationConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagev_move_location, "field 'imagevMoveLocation' and method 'onViewClicked'");
    // The view is looked up as a TextView to match the field's declared type; changing the widget
    // in the layout to another type makes binding fail here.
    target.imagevMoveLocation = Utils.findRequiredViewAsType(view, R.id.imagev_move_location, "field 'imagevMoveLocation'", TextView.class);
    imagevMoveLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The map view gets only a click listener and no field; the activity fetches it itself with
    // findViewById.
    view = Utils.findRequiredView(source, R.id.map_location, "method 'onViewClicked'");
    mapLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagevMoveLocationBack = null;
    target.tvMoveLocationTitle = null;
    target.tvMoveLocationCon = null;
    target.imagevMoveLocation = null;

    // Each listener holds the target, so removing it stops the view from keeping the activity
    // reachable.
    imagevMoveLocationBackView.setOnClickListener(null);
    imagevMoveLocationBackView = null;
    tvMoveLocationTitleView.setOnClickListener(null);
    tvMoveLocationTitleView = null;
    tvMoveLocationConView.setOnClickListener(null);
    tvMoveLocationConView = null;
    imagevMoveLocationView.setOnClickListener(null);
    imagevMoveLocationView = null;
    mapLocationView.setOnClickListener(null);
    mapLocationView = null;

    // Clearing the target marks the binding as released, which makes any later unbind throw.
    this.target = null;
  }
}
