/*
 * Dialog that shows a progress layout in a fixed-size, centered window. The size is given in dp
 * and converted to pixels with the screen density. createAndShow builds one at the default 150 by
 * 150 and shows it at once.
 */
package com.sylarix.mobileid.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sylarix.chinalife.chinalife_idong.R;

public class LoadingDialog extends Dialog {

    private static int defaultWidth = 150, defaultHeight = 150;

    /**
     * 默认大小
     */
    public LoadingDialog(Context context) {
        this(context, defaultWidth, defaultHeight);
    }

    /**
     * 对话框大小
     */
    public LoadingDialog(Context context, int width, int height) {
        super(context, R.style.d_my_progress);
        // API level 23 and above use the alternate progress layout; older levels use the other
        // one.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            setContentView(R.layout.d_layout_progress_01);
        } else {
            setContentView(R.layout.d_layout_progress);
        }
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float density = this.getDensity(context);
        // For example, 150 dp at density 2.0 sets a 300-pixel width; the cast drops any fraction.
        lp.width = (int) (width * density);
        lp.height = (int) (height * density);
        // 居中
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    /**
     * 便捷使用，直接创建LoadingDialog并显示
     *
     * @return LoadingDialog对象
     */
    public static LoadingDialog createAndShow(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The caller gets the shown dialog back and is responsible for dismissing it.
        dialog.show();
        return dialog;
    }

    /**
     * 获取屏幕密度
     *
     * @return 密度
     */
    private float getDensity(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }
}
