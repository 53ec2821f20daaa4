/*
 * Fragment counterpart of BaseActivity: onCreateView inflates fragment_base with a status-bar
 * spacer, a common title bar and a content frame, then keeps the root and returns it. Subclasses
 * call setContentView to add their own layout to that frame, which also binds ButterKnife against
 * the whole root. A Handler made at construction serves delayed work and is cleared with the
 * binder in onDestroy. The keyboard, focus and rounded-background helpers mirror the activity's,
 * resolved through getActivity().
 */
package com.xl.forthblue.appconfig.uibase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xl.baselib.drawable.CircleButtonDrawable;
import com.xl.baselib.util.DrawableUtils;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;

//继承他，一个类不用再设置XML，用butternift
public class BaseFragment extends Fragment {
    /**
     * Created when the fragment object is constructed, on the constructing thread's Looper, so it
     * exists before onCreateView.
     */
    protected Handler mHandler = new Handler();
    //待转换的xml内容View
    private View mConvertView;

    protected void setStartTime() {
        this.mStartTime = System.currentTimeMillis();
    }

    protected void setEndTime() {
        this.mEndTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds between the two stamps; meaningful only after setStartTime and then setEndTime.
     */
    protected long getDelayTime() {
        return mEndTime - mStartTime;
    }

    protected long mStartTime,
            mEndTime;


    /**
     * Null until onCreateView has run; the helpers below that use them need it to have run first.
     */
    private View idBaseFmStatus;
    private ComTitleBar idBaseFmComTitleBar;
    private FrameLayout idBaseFmContent;

    //butterknife
    protected Unbinder mButterKnife;

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销handler
        if (mHandler != null) {
            // Cleared in onDestroy, so a delayed keyboard runnable still pending when the fragment
            // is destroyed does not run.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mButterKnife) {
            mButterKnife.unbind();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mConvertView = inflater.inflate(R.layout.fragment_base, container, false);

        //状态栏View
        idBaseFmStatus = mConvertView.findViewById(R.id.id_v_base_fm_status);
        //给状态栏View设置高度参数
        ViewGroup.LayoutParams layoutParams = idBaseFmStatus.getLayoutParams();
        // getActivity is used for the status-bar height, so this needs the fragment to be
        // attached.
        layoutParams.height = SUIUtils.getStatusHeight(getActivity());
        idBaseFmStatus.setLayoutParams(layoutParams);
        //通用头部
        idBaseFmComTitleBar = mConvertView.findViewById(R.id.id_ctb_base_fm_title);
        //内容容器
        idBaseFmContent = mConvertView.findViewById(R.id.id_fl_base_fm_content);

        // Kept in mConvertView so setContentView can bind ButterKnife against the whole root.
        return mConvertView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //【external】设置状态栏颜色
    public void setStatusColor(int color) {
        if (idBaseFmStatus.getVisibility() != View.VISIBLE) {
            idBaseFmStatus.setVisibility(View.VISIBLE);
        }
        // Takes a color value, unlike BaseActivity.setStatusColor, which takes a resource id.
        idBaseFmStatus.setBackgroundColor(color);

    }

    //【external】显示通用头部
    public void showComTitleBar() {
        if (idBaseFmComTitleBar.getVisibility() != View.VISIBLE) {
            idBaseFmComTitleBar.setVisibility(View.VISIBLE);
        }
    }

    //【external】获取通用头部对象
    public ComTitleBar getComTitleBar() {
        return idBaseFmComTitleBar != null ? idBaseFmComTitleBar : null;
    }

    //重写setContent
    public void setContentView(View view) {
        // Needs onCreateView to have run, since the frame and the root come from it; from an
        // onCreateView override it works only after super.onCreateView has returned.
        if (null != view) {
            idBaseFmContent.addView(view);
            //this指向Fragment，但是绑定的是整个Frament布局，而不找到布局元素，mConvertView就是我们创建的这个Frament布局。
            mButterKnife = ButterKnife.bind(this, mConvertView);
        }
    }

    public void setContentView(int layoutResID) {
        if (0 < layoutResID) {
            // Non-positive ids are skipped; inflating with the frame as parent but attachToRoot
            // false applies the layout's root params before the explicit add.
            View view = LayoutInflater.from(getActivity()).inflate(layoutResID, idBaseFmContent, false);
            idBaseFmContent.addView(view);
            //butterknife绑定整个Fragment布局
            mButterKnife = ButterKnife.bind(this, mConvertView);
        }
    }

    /**
     * 【external】显示软键盘.
     */
    public void showSoftKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();

        // getActivity is called when the runnable runs, 200 ms later, not when it is posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * 【external】隐藏软键盘.
     */
    public void hideSoftKeyboard() {
        // Needs the fragment attached, as getActivity() is used for both the focus and the input
        // service.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //【external】获取焦点.对一个EditText操作
    public void getFocuFromEditText(final EditText view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        break;

                }
                // Returning false leaves the touch to the EditText's own handling.
                return false;
            }
        });
    }

    //【external】给Button正常-点击设置不同色的圆角边框
    public void setRadiusBoundBackground(
            View v,
            int dpWidth,
            int dpRadius,
            //normal
            int normalOutColor,
            int normalInColor,
            //check
            int checkOutColor,
            int checkInColor) {

        // Same as the activity version, but dp conversion uses the host activity, so the fragment
        // must be attached.
        v.setBackground(DrawableUtils.addStateListByDrawable(
                new CircleButtonDrawable(
                        SUIUtils.dp2px(getActivity(), dpWidth),
                        SUIUtils.dp2px(getActivity(), dpRadius),
                        getResources().getColor(normalOutColor),
                        getResources().getColor(normalInColor)
                ),
                new CircleButtonDrawable(
                        SUIUtils.dp2px(getActivity(), dpWidth),
                        SUIUtils.dp2px(getActivity(), dpRadius),
                        getResources().getColor(checkOutColor),
                        getResources().getColor(checkInColor)
                )

        ));
    }

    //【external】给Widget设置圆角边框-恒定
    public void setRadiusBoundBackgroundOnlyNormal(
            View v,
            int dpWidth,
            int dpRadius,
            //normal
            int normalOutColor,
            int normalInColor) {

        v.setBackground(new CircleButtonDrawable(
                SUIUtils.dp2px(getActivity(), dpWidth),
                SUIUtils.dp2px(getActivity(), dpRadius),
                getResources().getColor(normalOutColor),
                getResources().getColor(normalInColor)
        ));
    }

}
