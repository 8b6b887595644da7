package com.sylarix.chinalife.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Bottom popup of the photo choice (camera / album / cancel); the caller sets its content view and
 * shows it with showAtLocation. Full width, focusable, closed by a touch outside.
 */
public class Popuwindos_strattime extends PopupWindow {

    public Popuwindos_strattime(Activity context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
