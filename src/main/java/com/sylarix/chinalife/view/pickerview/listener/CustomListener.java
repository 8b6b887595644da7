package com.sylarix.chinalife.view.pickerview.listener;

import android.view.View;

/** Gets the picker's custom layout once it is inflated, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
