/*
 * Binds the dTvCyHomeRight field of a CityFragment to the TextView with id d_tv_cy_home_right
 * inside the given view, and clears it on unbind. findRequiredViewAsType throws if that view is
 * missing or is not a TextView, and a second unbind throws because target is already null.
 */
package com.sylarix.chinalife.idongfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylarix.chinalife.chinalife_idong.R;

public class CityFragment_ViewBinding<T extends CityFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CityFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.dTvCyHomeRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.d_tv_cy_home_right, "field 'dTvCyHomeRight'", TextView.class);
    }

    @Override
    @CallSuper 
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dTvCyHomeRight = null;

        this.target = null;
    }
}
