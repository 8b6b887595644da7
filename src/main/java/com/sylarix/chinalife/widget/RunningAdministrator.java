/*
 * Builds one removable row by inflating a layout into this LinearLayout, finding its image and
 * text views, and showing the delete text. A click on that text is forwarded, with the row, to the
 * OnAdminDeleteListener if one is set.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;

public class RunningAdministrator extends LinearLayout {

    private ImageView avatar;
    private TextView nameText;
    private TextView deleteText;
    private OnAdminDeleteListener onAdminDeleteListener;

    /**
     * Only the Context constructor exists, so rows are built in code; inflating with this as root
     * attaches the layout's views before initViews looks them up.
     */
    public RunningAdministrator(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.d_runners_item, this);
        initViews(context);
    }

    private void initViews(final Context context) {
        avatar = (ImageView) findViewById(R.id.touxiang_image);
        nameText = (TextView) findViewById(R.id.name_text);
        deleteText = (TextView) findViewById(R.id.adminDelete);
        deleteText.setVisibility(VISIBLE);
        deleteText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAdminDeleteListener != null) {
                            // The row itself is passed, so one listener shared by many rows can
                            // tell which row was clicked.
                            onAdminDeleteListener.onAdminDelete(RunningAdministrator.this);
                        }
                    }
                }
        );
    }

    public void setOnCustomAdminListener(OnAdminDeleteListener l) {
        onAdminDeleteListener = l;
    }

    public interface OnAdminDeleteListener {
        void onAdminDelete(RunningAdministrator RunningAdministrator);
    }

}
