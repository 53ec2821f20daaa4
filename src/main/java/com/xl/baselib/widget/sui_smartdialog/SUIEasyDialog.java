/*
 * Shows a message or input dialog whose title, body, buttons and click handlers come from a
 * Builder. build() creates the dialog, and createDialog copies the builder's texts, flags and
 * listeners into it. The views exist only once onCreate runs on the first show; it inflates the
 * layout, lets changeView apply the copied state and loads the in and out animations. Each onStart
 * plays the in animation. A button tap calls that button's listener or, if none is set, dismisses.
 * dismissWithAnimator plays the out animation and removes the window only when it ends.
 */
package com.xl.baselib.widget.sui_smartdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xl.baselib.R;

/**
 * --------------------------------------------------
 * Class Describe： sui_smartdialog
 * Class Influence：
 *  create SUI dialog with builder mode
 */

public class SUIEasyDialog extends Dialog implements View.OnClickListener {


    /**
     * 对话框标题
     */
    private String title;

    private String content;
    /**
     * 控件
     */
    private Button idBtCancel;
    private Button idBtConfirm;
    private Button idBtOk;
    private TextView idTvTitle;
    private TextView idTvContent;
    private EditText idEtContent;
    /**
     * 三个参数组合，即显示内容
     */
    // 显示输入框
    private boolean isShowEditText;
    // 只显示确定按钮
    private boolean isShowOkButton;
    // 显示按钮布局
    private boolean isShowButton;
    /**
     * 动画
     */
    private Animation mAnimIn;
    private Animation mAnimOut;
    /**
     * The window's content view, which is animated and hidden or shown; it stays null until
     * onCreate.
     */
    private View mDialogView;

    private String okText;
    private String confirmText;
    private String cancelText;

    /**
     * 接口
     */
    private SUIEasyDialogClickListener mCancelClickListener;
    /**
     * A null listener makes its button simply dismiss the dialog.
     */
    private SUIEasyDialogClickListener mConfirmClickListener;
    private SUIEasyDialogClickListener mOkClickListener;


    /**
     * Each button listener receives the dialog itself, so it can dismiss it or read its views.
     */
    public interface SUIEasyDialogClickListener {
        void onClick(SUIEasyDialog simpleDialog);
    }


    /**
     * constructor function
     */
    public SUIEasyDialog(@NonNull Context context) {
        this(context, R.style.Easy_Dialog);
    }

    public SUIEasyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Back cancels the dialog, but touching outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Copies the builder's values into the dialog and returns it for chaining. The values are
     * applied by changeView inside onCreate, so calling this after the first show changes nothing
     * on screen until changeView runs again.
     */
    public SUIEasyDialog createDialog(Builder builder) {

        title = builder.title;
        content = builder.content;
        okText = builder.okText;
        confirmText = builder.confirmText;
        cancelText = builder.cancelText;
        isShowEditText = builder.isShowEditText;
        isShowButton = builder.isShowButton;
        isShowOkButton = builder.isShowOkButton;

        mCancelClickListener = builder.mCancelClickListener;
        mConfirmClickListener = builder.mConfirmClickListener;
        mOkClickListener = builder.mOkClickListener;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set which layout to show
        setContentView(R.layout.sui_easy_dialog);
        //content view used for the in/out animations
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        //init view
        idTvTitle = findViewById(R.id.id_tv_title);
        idTvContent = findViewById(R.id.id_tv_content);
        idEtContent = findViewById(R.id.id_et_content);

        idBtConfirm = findViewById(R.id.id_bt_confirm);
        idBtCancel = findViewById(R.id.id_bt_cancel);
        idBtOk = findViewById(R.id.id_bt_ok);
        //change text and visibility
        changeView();
        mAnimIn = AnimationUtils.loadAnimation(getContext(), R.anim.sui_anim_easy_dialog_modal_in);
        mAnimOut = AnimationUtils.loadAnimation(getContext(), R.anim.sui_anim_easy_dialog_modal_out);
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden first so the content stays out of sight until the window is removed;
                // onStart shows it again on the next show.
                mDialogView.setVisibility(View.GONE);
                // Window removal waits for the end of the out animation, so the animation is seen
                // in full.
                SUIEasyDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // All three buttons route to onClick below, which tells them apart by id.
        idBtConfirm.setOnClickListener(this);
        idBtCancel.setOnClickListener(this);
        idBtOk.setOnClickListener(this);
    }

    /**
     * 重新绘制
     */
    public void changeView() {
        //注意顺序
        //set title show
        if (!TextUtils.isEmpty(title)) {
            // An empty or null title leaves the title view at its layout visibility; this method
            // never hides it.
            idTvTitle.setText(title);
            idTvTitle.setVisibility(View.VISIBLE);
        }
        //content or editView
        if (isShowEditText) {
            // The input box takes priority: when it is on, the content text is not applied even if
            // set.
            idEtContent.setVisibility(View.VISIBLE);
            idTvContent.setVisibility(View.GONE);
        } else {//只显示内容
            // With the input box off and no content, neither view's visibility is changed.
            if (!TextUtils.isEmpty(content)) {
                idTvContent.setText(content);
                idTvContent.setVisibility(View.VISIBLE);
                idEtContent.setVisibility(View.GONE);
            }
        }

        //显示按钮布局  Ok,Cancel,Confirm
        if (isShowButton) {
            // Example: setOk("OK") followed by setCancel("No") leaves isShowOkButton false, so the
            // two-button row shows with "No" on cancel and "OK" is never used; the last call
            // decides.
            findViewById(R.id.id_ll_button_wrapper).setVisibility(View.VISIBLE);
            //显示　Ok
            if (isShowOkButton) {
                findViewById(R.id.id_ll_button_two_wrapper).setVisibility(View.GONE);
                idBtOk.setVisibility(View.VISIBLE);
                // Empty texts keep the button labels from the layout.
                if (!TextUtils.isEmpty(okText)) {
                    idBtOk.setText(okText);
                }
            } else { //显示　Cancel && Confirm·
                findViewById(R.id.id_ll_button_two_wrapper).setVisibility(View.VISIBLE);
                idBtOk.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cancelText)) {
                    idBtCancel.setText(cancelText);
                }
                if (!TextUtils.isEmpty(confirmText)) {
                    idBtConfirm.setText(confirmText);
                }
            }
        } else {
            findViewById(R.id.id_ll_button_wrapper).setVisibility(View.GONE);
        }
    }

    /**
     * dialog starts
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, after onCreate on the first, so the in animation plays each time.
        mDialogView.setVisibility(View.VISIBLE);
        mDialogView.startAnimation(mAnimIn);
    }

    /**
     * button listener
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // With a listener set, the dialog stays open unless that listener dismisses it.
        if (v.getId() == R.id.id_bt_confirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.id_bt_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.id_bt_ok) {
            if (mOkClickListener != null) {
                mOkClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * cancel
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * dialog dismisses with animator
     */
    public void dismissWithAnimator() {
        // Needs onCreate to have run, since mDialogView is null before the first show; a plain
        // dismiss() skips the animation.
        mDialogView.startAnimation(mAnimOut);
    }

    /**
     * These getters return null until onCreate has run on the first show.
     */
    public TextView getTitleView() {
        return idTvTitle;
    }

    public TextView getContentView() {
        return idTvContent;
    }

    /**
     * Returns the input box typed as TextView; the entered text is read through getText().
     */
    public TextView getEditView() {
        return idEtContent;
    }

    public Button getOkView() {
        return idBtOk;
    }

    public Button getConfirmView() {
        return idBtConfirm;
    }

    public Button getCancelView() {
        return idBtCancel;
    }


    /**
     * Dialog 建筑者
     */
    public static class Builder {

        /**
         * Holds the values until build(), when createDialog copies them into the new dialog.
         */
        protected Context context;

        protected String title;//标题
        protected String content;//内容

        protected String okText;
        protected String confirmText;//确认文字
        protected String cancelText;//取消文字

        protected boolean isShowButton;//显示按钮布局
        protected boolean isShowOkButton;//显示ok按钮
        protected boolean isShowEditText;//显示EditView


        protected SUIEasyDialogClickListener mCancelClickListener;
        protected SUIEasyDialogClickListener mConfirmClickListener;
        protected SUIEasyDialogClickListener mOkClickListener;

        /**
         * All flags start false, so a builder with no button or input calls shows neither a button
         * row nor an input box.
         */
        public Builder(Context context) {
            this.context = context;
            this.isShowEditText = false;
            this.isShowButton = false;
            this.isShowOkButton = false;
        }

        /**
         * Use this method to set the title text of the dialog.
         *
         * @param text The title text
         * @return The builder
         */
        public SUIEasyDialog.Builder setTitleText(String text) {
            this.title = text;
            return this;
        }

        /**
         * Use this method to set the content text of the dialog.
         *
         * @param text The content text
         * @return The builder
         */
        public SUIEasyDialog.Builder setContentText(String text) {
            this.content = text;
            // setContentText turns the input box off and hasEditText turns it on, so whichever is
            // called last wins.
            isShowEditText = false;
            return this;
        }

        //显示OK一个按钮
        public SUIEasyDialog.Builder setOk(String text) {
            this.okText = text;
            isShowButton = true;
            isShowOkButton = true;
            return this;
        }

        public SUIEasyDialog.Builder setCancel(String text) {
            this.cancelText = text;
            isShowButton = true;
            // setCancel and setConfirmText both select the two-button row, undoing an earlier
            // setOk.
            isShowOkButton = false;
            return this;
        }

        public SUIEasyDialog.Builder setConfirmText(String text) {
            this.confirmText = text;
            isShowButton = true;
            isShowOkButton = false;
            return this;
        }

        public SUIEasyDialog.Builder hasEditText() {
            isShowEditText = true;
            return this;
        }

        public SUIEasyDialog.Builder setOnOkListener(
                SUIEasyDialogClickListener listener) {
            this.mOkClickListener = listener;
            return this;
        }

        public SUIEasyDialog.Builder setOnCancelListener(
                SUIEasyDialogClickListener listener) {
            this.mCancelClickListener = listener;
            return this;
        }

        public SUIEasyDialog.Builder setOnConfirmListener(
                SUIEasyDialogClickListener listener) {
            this.mConfirmClickListener = listener;
            return this;
        }

        public SUIEasyDialog build() {
            // Creates a dialog with the default theme and the builder's context; nothing appears
            // until show() is called.
            return new SUIEasyDialog(context).createDialog(this);
        }
    }

}
