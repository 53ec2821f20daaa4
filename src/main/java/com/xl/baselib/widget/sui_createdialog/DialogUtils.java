package com.xl.baselib.widget.sui_createdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.xl.baselib.R;

/**
 * --------------------------------------------------
 * Class Describe：
 * Class Influence： 批量生产相同样式的dialog
 */
public class DialogUtils {

    //default style
    public static int GRAVITY_POSTTION = Gravity.CENTER;
    /**
     * These defaults are public and mutable. Changing them affects every later call of the shorter
     * overloads.
     */
    public static int ANIMSTYLE = R.style.base_dialog_buttom_and_center_anim;
    /**
     * WRAP_CONTENT is the shared ViewGroup.LayoutParams constant, so it is valid for
     * Window.setLayout.
     */
    public static int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    public static int width = LinearLayout.LayoutParams.WRAP_CONTENT;


    /**
     * Dialog with the default style
     *
     * @param context  context
     * @param layoutId layoutId
     * @return Dialog object
     */
    public static Dialog getDialog(Context context, int layoutId) {
        // Uses the static defaults as they are at call time.
        return getDialog(context, layoutId, GRAVITY_POSTTION, ANIMSTYLE, width, height);
    }

    /**
     * @param context   context
     * @param layoutId  layoutId
     * @param animstyle animstyle
     * @return Dialog object
     */
    public static Dialog getDialog(Context context, int layoutId, int animstyle) {
        return getDialog(context, layoutId, GRAVITY_POSTTION, animstyle, width, height);
    }

    /**
     * @param context  context
     * @param layoutId layoutId
     * @param width    width
     * @param height   height
     * @return Dialog object
     */
    public static Dialog getDialog(Context context, int layoutId, int width, int height) {
        return getDialog(context, layoutId, GRAVITY_POSTTION, ANIMSTYLE, width, height);
    }

    /**
     * all defined
     *
     * @param context   context
     * @param layoutId  layoutId
     * @param gravity   gravity
     * @param animstyle animstyle
     * @param width     width
     * @param height    height
     * @return Dialog
     */
    public static Dialog getDialog(Context context, int layoutId, int gravity, int animstyle, int width, int height) {
        //创建dialog对象
        Dialog dialog = new Dialog(context, R.style.base_dialog_test);
        //布局转view
        View view = View.inflate(context, layoutId, null);
        //dialog设置视图
        dialog.setContentView(view);
        //设置弹出框的属性
        Window window = dialog.getWindow();
        //设置动画
        window.setWindowAnimations(animstyle);
        //设置位置
        window.setGravity(gravity);
        // width and height are pixels or the MATCH_PARENT/WRAP_CONTENT constants. The dialog theme
        // is always base_dialog_test, and the dialog is returned unshown; the caller must call
        // show().
        window.setLayout(width, height);
        //返回
        return dialog;
    }


}
