/*
 * Base activity that wraps every screen in a shared shell from activity_base: a status-bar spacer,
 * a common title bar and a FrameLayout that receives the subclass layout. onCreate is final and
 * runs in a fixed order: onStartAppCacheStart, then either a restart through WelcomeActivity when
 * AppCache asks for protection, or the shell setup followed by the onActivityCreate hook.
 * Subclasses therefore do their setup, including setContentView, in onActivityCreate, once the
 * shell views, mHandler and the loading dialog exist.
 */
package com.xl.forthblue.appconfig.uibase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xl.baselib.drawable.CircleButtonDrawable;
import com.xl.baselib.util.DrawableUtils;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.AppCache;
import com.xl.forthblue.model.ui_dialogfragment.LoadingDialogFragment;
import com.xl.forthblue.model.ui_welcome.WelcomeActivity;

import no.nordicsemi.android.meshprovisioner.self.ShengLog;

//继承他，一个类不用再设置XML，用butternift
public class BaseActivity extends AppCompatActivity {
    //Handler对象
    public Handler mHandler;
    //测试耗时用
    protected long mStartTime,
            mEndTime;

    protected void setStartTime() {
        this.mStartTime = System.currentTimeMillis();
    }

    protected void setEndTime() {
        this.mEndTime = System.currentTimeMillis();
    }

    /**
     * Difference of the two stamps in milliseconds, e.g. start 1000 and end 1350 give 350; it is
     * only meaningful after setStartTime and then setEndTime.
     */
    protected long getDelayTime() {
        return mEndTime - mStartTime;
    }

    /**
     * Shell views are filled in onCreate only on the normal path; they stay null on the restart
     * path, so the helpers below that use them must not be called then.
     */
    protected LinearLayout idLlBaseWrap;
    protected View idVBaseStatus;
    protected ComTitleBar idCtbBaseTitle;
    protected FrameLayout idFlBaseContent;

    //butterknife
    private Unbinder mButterKnife;

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always
     * count as a first press, since now minus 0 exceeds 2000.
     */
    public long mClickedPrevTimeMillis = 0;

    //是否开启连续点2次返回键就退出程序的功能。
    public boolean isOpenBackTwice = false;


    //加载对话框
    public LoadingDialogFragment loadingDialogFragment;

    public void showLoadingDialog() {
        // The isAdded check keeps repeated calls from showing the same fragment twice; before
        // onCreate creates it the field is null and nothing happens.
        if (null != loadingDialogFragment && !loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialogFragment && loadingDialogFragment.isAdded()) {
            loadingDialogFragment.dismiss();
        }
    }

    /**
     * 设置是否开启连续点2次返回键就退出程序的功能.
     *
     * @param isOpenBackTwice
     */
    public void setOpenBackTwice(boolean isOpenBackTwice) {
        this.isOpenBackTwice = isOpenBackTwice;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销handler
        if (mHandler != null) {
            // A null token removes every pending callback and message, including the delayed
            // keyboard runnable, so none of them runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mButterKnife) {
            mButterKnife.unbind();
        }
    }

    /**
     * Final so subclasses cannot skip the shell setup or the restart check; they override
     * onActivityCreate instead.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //【1：启动应用缓存。】
        onStartAppCacheStart();

        //1：如果app被杀死了，进行重启！！！！
        if (AppCache.getInstance().needProtectApp()) {
            ShengLog.setLog("d", "App被杀了", "BaseActivity.onCreate()");
            //跳转到欢迎页
            Intent intent = new Intent(BaseActivity.this, WelcomeActivity.class);
            // After the welcome screen is started this activity finishes without building the
            // shell, so onActivityCreate never runs on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // super.finish is called directly, so a subclass override of finish does not run here.
            super.finish();
        } else {
            //2：设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置状态栏背景透明
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            //3：总内容设置为activity_base.xml
            super.setContentView(R.layout.activity_base);
            //4：获取XML元素ui
            idLlBaseWrap = this.findViewById(R.id.id_ll_base_wrap);
            //5：获取状态栏View
            idVBaseStatus = this.findViewById(R.id.id_base_status);
            //6：给状态栏View设置高度参数
            ViewGroup.LayoutParams layoutParams = idVBaseStatus.getLayoutParams();
            // The spacer takes the status bar's height so the content below is not drawn under the
            // status bar made translucent above on KITKAT and later.
            layoutParams.height = SUIUtils.getStatusHeight(BaseActivity.this);
            idVBaseStatus.setLayoutParams(layoutParams);
            //7：获取通用头部
            idCtbBaseTitle = this.findViewById(R.id.id_v_ctb_base_title);
            //8：空的布局，用来添加XML布局或者一个实例化好的View
            idFlBaseContent = this.findViewById(R.id.id_fl_base_content);
            //9：handler
            mHandler = new Handler();

            loadingDialogFragment = LoadingDialogFragment.newInstance();

            //10：给回调子类
            onActivityCreate(savedInstanceState);
        }
    }

    /**
     * 【1：在onCreate中最先调用。】启动应用缓存。
     *
     * 【用来判断app是否被杀死了，要重启了】
     */
    protected void onStartAppCacheStart() {

    }

    /**
     * Hook called last in onCreate, after every shell view, mHandler and the loading dialog are
     * set.
     */
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {

    }


    //【external】如果需要，可以设置整个界面的背景
    public void setBaseWrapBackground(int resId) {
        idLlBaseWrap.setBackgroundResource(resId);
    }

    //【external】设置状态栏颜色
    public void setStatusColor(int resId) {
        if (idVBaseStatus.getVisibility() != View.VISIBLE) {
            idVBaseStatus.setVisibility(View.VISIBLE);
        }
        // Takes a drawable or color resource id, not a color value as BaseFragment.setStatusColor
        // does.
        idVBaseStatus.setBackgroundResource(resId);
    }

    //【external】显示通用头部
    public void showComTitleBar() {
        if (idCtbBaseTitle.getVisibility() != View.VISIBLE) {
            idCtbBaseTitle.setVisibility(View.VISIBLE);
        }
    }

    //【external】获取通用头部对象
    public ComTitleBar getComTitleBar() {
        return idCtbBaseTitle != null ? idCtbBaseTitle : null;
    }

    //重写setContent
    @Override
    public void setContentView(View view) {
        // A null view is ignored; otherwise it is added inside the content frame rather than
        // replacing the window content, and ButterKnife binds after the add so ids in the new view
        // resolve.
        if (null != view) {
            idFlBaseContent.addView(view);
            //butterknife绑定Activity使用第二种
            mButterKnife = ButterKnife.bind(this);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (0 < layoutResID) {
            // Non-positive ids are skipped. Inflating with the frame as parent but attachToRoot
            // false applies the layout's root params as FrameLayout params, and the view is then
            // added explicitly.
            View view = LayoutInflater.from(BaseActivity.this).inflate(layoutResID, idFlBaseContent, false);
            idFlBaseContent.addView(view);
            //butterknife绑定Activity使用第二种
            mButterKnife = ButterKnife.bind(this);
        }
    }

    //返回的时候回调子类，可钩。【external】
    protected void onActivityBack() {

    }

    /**
     * 重写系统回调只在这里重写了返回键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false for the back key in both branches, and super.onKeyDown is not called for it,
        // so the default back handling is replaced by onActivityBack or the double-press exit.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isOpenBackTwice) {

                //两次按返回键，关闭应用。
                if (System.currentTimeMillis() - mClickedPrevTimeMillis > 2000) {
                    Toast.makeText(BaseActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    mClickedPrevTimeMillis = System.currentTimeMillis();
                } else {
                    this.finish();
                    System.exit(0);
                }
            } else {
                onActivityBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 【external】显示软键盘.
     */
    public void showSoftKeyboard(final EditText editText) {
        // Made focusable first, since requestFocus does nothing for a view that is not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();

        // The keyboard is requested 200 ms later through mHandler, which onDestroy clears;
        // mHandler is null on the restart path.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * 【external】隐藏软键盘.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                // Returning false leaves the touch to the EditText's own handling; this listener
                // replaces any earlier OnTouchListener on the view.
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

        // Both drawables use the same width and radius converted from dp with SUIUtils.dp2px; the
        // four color arguments are resource ids resolved through getResources().getColor.
        v.setBackground(DrawableUtils.addStateListByDrawable(
                new CircleButtonDrawable(
                        SUIUtils.dp2px(BaseActivity.this, dpWidth),
                        SUIUtils.dp2px(BaseActivity.this, dpRadius),
                        getResources().getColor(normalOutColor),
                        getResources().getColor(normalInColor)
                ),
                new CircleButtonDrawable(
                        SUIUtils.dp2px(BaseActivity.this, dpWidth),
                        SUIUtils.dp2px(BaseActivity.this, dpRadius),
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
                SUIUtils.dp2px(BaseActivity.this, dpWidth),
                SUIUtils.dp2px(BaseActivity.this, dpRadius),
                getResources().getColor(normalOutColor),
                getResources().getColor(normalInColor)
        ));
    }

    //不见
    public void invisibleWidget(@IdRes int viewId) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE below.
        findViewById(viewId).setVisibility(View.INVISIBLE);
    }

    //不见
    public void goneWidget(@IdRes int viewId) {
        findViewById(viewId).setVisibility(View.GONE);
    }

    //可见
    public void visibleWidget(@IdRes int viewId) {
        findViewById(viewId).setVisibility(View.VISIBLE);
    }

}
