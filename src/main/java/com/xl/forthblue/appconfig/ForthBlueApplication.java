/*
 * Application entry point. It keeps itself in a static context, sets up injection and the AppCache
 * singleton in onCreate, and hands back the three injected dispatchers so activities, services and
 * support fragments can be injected. The dispatcher fields are filled only when this instance is
 * itself injected, so the getters below return null before that.
 */
package com.xl.forthblue.appconfig;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;

import com.tencent.bugly.Bugly;
import com.xl.forthblue.appconfig.di.AppInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.self.ShengLog;

public class ForthBlueApplication extends MultiDexApplication implements
        HasActivityInjector, HasServiceInjector, HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;  // 不能删!!!!!
    @Inject
    DispatchingAndroidInjector<Service> mServiceDispatchingAndroidInjector;  // 不能删!!!!!
    @Inject DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorByFragment;
    private static final String TAG = ForthBlueApplication.class.getSimpleName();

    public static Context mThis;
    public static Context getContext() {
        return mThis;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getContext() is non-null for the setup calls below and afterwards;
        // before onCreate runs it returns null.
        mThis = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppInjector.init(this);
        // Runs before any activity is created, so the lifecycle callbacks AppCache registers see
        // every activity; it is passed this Application, which AppCache.init casts.
        AppCache.getInstance().init(this);
        ShengLog.isDebug = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return mServiceDispatchingAndroidInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // The support-library fragment dispatcher, separate from the activity and service ones
        // above.
        return dispatchingAndroidInjectorByFragment;
    }

}
