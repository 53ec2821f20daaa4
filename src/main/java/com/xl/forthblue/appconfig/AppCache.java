/*
 * Process-wide singleton that holds shared app state: a list of live activities, a status flag, a
 * dialog width taken from the screen width, and static constants such as preference keys and a
 * fixed list of scene skins. init must be called once with the Application object. It registers
 * lifecycle callbacks that push each created activity and pop each destroyed one, so the list
 * follows what is alive. The static finish helpers walk that list to close one activity, each
 * activity of a class, or all of them.
 */
package com.xl.forthblue.appconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.xl.baselib.util.SUIUtils;
import com.xl.forthblue.R;
import com.xl.forthblue.model.bean.SceneSkin;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.self.ShengLog;

/**
 * 用于获取application数据源和跨多个activity共享数据,确保单例
 */

public class AppCache {

    private final static String TAG = AppCache.class.getSimpleName();

    public static final String SharedPreference_Name = "config";

    public static final String SharedPreference_Cookie = "cookie";

    public static final String SharedPreference_AccountName = "accountName";

    public static final String SharedPreference_AccountUuid = "accountUuid";

    public static final String SharedPreference_IsTourist = "isTourist";

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 9999;

    public static final String DEFAULT_USER_NAME = "anonymous";
    public static final String DEFAULT_USER_UUID = "12345678";

    /**
     * Mutable static list, filled once by the static block below with five skins: ids 1 to 5, each
     * paired with a drawable.
     */
    public static List<SceneSkin> mSceneSkin = new ArrayList<>();

    public static final String PANEL = "SW01";

    public static final String CONTROLLER = "SW02";

    static {
        {
            mSceneSkin.add(new SceneSkin(1, R.drawable.ic_scene_1));
            mSceneSkin.add(new SceneSkin(2, R.drawable.ic_scene_2));
            mSceneSkin.add(new SceneSkin(3, R.drawable.ic_scene_3));
            mSceneSkin.add(new SceneSkin(4, R.drawable.ic_scene_4));
            mSceneSkin.add(new SceneSkin(5, R.drawable.ic_scene_5));
        }
    }

    // Context上下文
    private Context mContext;

    //Activity堆栈
    private final List<Activity> mActivityStack = new ArrayList<>();

    /**
     * Starts at STATUS_FORCE_KILLED, so needProtectApp reports true until setAppStatus stores
     * another value such as STATUS_NORMAL.
     */
    private int mAppStatus = STATUS_FORCE_KILLED;

    /**
     * dialog的宽度直接从AppCache拿, 为屏幕宽度的三分之二
     */
    public static int mDialogWidth;

    public static AppCache getInstance() {
        return SingletonHolder.sAppCache;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public void setAppStatus(int status) {
        mAppStatus = status;
    }

    public boolean needProtectApp() {
        return mAppStatus == STATUS_FORCE_KILLED;
    }

    /**
     * The context is cast to Application, so it must be the Application itself; a second call
     * registers a second set of callbacks and every activity is then pushed twice.
     */
    public void init(Context context) {
        mContext = context;
        // Integer division runs before the multiply: 1080px gives 360 * 2 = 720, while 1000px
        // gives 333 * 2 = 666.
        mDialogWidth = SUIUtils.widthPixels(context) / 3 * 2;
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }

    /**
     * Only the created and destroyed events change the activity list; every other callback only
     * logs.
     */
    private class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ShengLog.setLog("d", TAG, "onCreate activity --------------------> " + activity);
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ShengLog.setLog("d", TAG, "onStart activity --------------------> " + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ShengLog.setLog("d", TAG, "onResume activity --------------------> " + activity);

        }

        @Override
        public void onActivityPaused(Activity activity) {
            ShengLog.setLog("d", TAG, "onPause activity -------------------->" + activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ShengLog.setLog("d", TAG, "onStop activity --------------------> " + activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            ShengLog.setLog("d", TAG, "onSaveInstance activity --------------------> " + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ShengLog.setLog("d", TAG, "onDestroy activity --------------------> " + activity);
            popActivity(activity);
        }
    }

    private AppCache() {
    }

    /**
     * 添加Activity到堆栈
     */
    public static void pushActivity(Activity activity) {
        ShengLog.setLog("d", TAG, "push activity --------------------> " + activity);
        // Duplicates are not checked, so pushing the same activity twice keeps two entries, and
        // remove in popActivity drops only the first.
        getInstance().mActivityStack.add(activity);
    }

    /**
     * 弹出Activity
     */
    public static void popActivity(Activity activity) {
        ShengLog.setLog("d", TAG, "pop activity --------------------> " + activity);
        getInstance().mActivityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        if (getInstance().mActivityStack != null) {
            for (Activity activity : getInstance().mActivityStack) {
                // finish only requests destruction, and the clear below empties the list at once,
                // so the later onActivityDestroyed pops find nothing to remove.
                activity.finish();
            }
            getInstance().mActivityStack.clear();
        }
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (getInstance().mActivityStack != null && !getInstance().mActivityStack.isEmpty() && activity != null) {
            getInstance().mActivityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Class<?> cls) {
        if (getInstance().mActivityStack != null && !getInstance().mActivityStack.isEmpty()) {
            // 从后往前遍历, 移除元素时不会跳过下一个
            for (int i = getInstance().mActivityStack.size() - 1; i >= 0; i--) {
                // Matches the exact runtime class only, so subclasses of cls are left running.
                if (getInstance().mActivityStack.get(i).getClass().equals(cls)) {
                    AppCache.finishActivity(getInstance().mActivityStack.get(i));
                }
            }
        }
    }

    /**
     * 退出应用程序
     */
    public static void appExit() {
        // Any exception from finishing is swallowed, so appExit never throws.
        try {
            ShengLog.setLog("d", TAG, "appExit");
            finishAllActivity();
        } catch (Exception ignored) {
        }
    }

    private static class SingletonHolder {
        /**
         * The instance is created when getInstance first loads this holder class, and class
         * initialization gives one instance across threads.
         */
        private static AppCache sAppCache = new AppCache();
    }

}
