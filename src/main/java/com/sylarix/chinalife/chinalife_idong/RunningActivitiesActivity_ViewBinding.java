/*
 * Binds the two @BindView fields of RunningActivitiesActivity. The constructor looks up each view
 * by id in source, casts it to its field type and stores it on the target, and unbind clears both
 * fields and the target.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RunningActivitiesActivity_ViewBinding<T extends RunningActivitiesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RunningActivitiesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listvMoveRunningData = Utils.findRequiredViewAsType(source, R.id.listv_move_running_data, "field 'listvMoveRunningData'", ListView.class);
    target.linearJg = Utils.findRequiredViewAsType(source, R.id.linear_jg, "field 'linearJg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listvMoveRunningData = null;
    target.linearJg = null;

    this.target = null;
  }
}
