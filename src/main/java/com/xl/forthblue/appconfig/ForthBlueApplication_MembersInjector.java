/*
 * Fills the three dispatching-injector fields of a ForthBlueApplication from Providers held since
 * construction. The constructor, or create, stores one Provider per component kind: Activity,
 * Service and support Fragment. injectMembers calls get on each Provider and hands the value to
 * the matching static setter, which assigns the field directly. The setters can also be called on
 * their own to set a single field. Because they assign the fields from another class, those fields
 * cannot be private in ForthBlueApplication.
 */
package com.xl.forthblue.appconfig;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ForthBlueApplication_MembersInjector implements MembersInjector<ForthBlueApplication> {
    /**
     * Read only inside injectMembers, so the Provider decides whether every injection receives the
     * same dispatcher or a new one.
     */
    private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Service>>
            mServiceDispatchingAndroidInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>>
            dispatchingAndroidInjectorByFragmentProvider;

    public ForthBlueApplication_MembersInjector(
            Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Service>>
                    mServiceDispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>>
                    dispatchingAndroidInjectorByFragmentProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
        this.mServiceDispatchingAndroidInjectorProvider = mServiceDispatchingAndroidInjectorProvider;
        this.dispatchingAndroidInjectorByFragmentProvider = dispatchingAndroidInjectorByFragmentProvider;
    }

    /**
     * Same result as calling the constructor: it adds no caching and does not check the three
     * Providers for null.
     */
    public static MembersInjector<ForthBlueApplication> create(
            Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Service>>
                    mServiceDispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>>
                    dispatchingAndroidInjectorByFragmentProvider) {
        return new ForthBlueApplication_MembersInjector(
                dispatchingAndroidInjectorProvider,
                mServiceDispatchingAndroidInjectorProvider,
                dispatchingAndroidInjectorByFragmentProvider);
    }

    @Override
    public void injectMembers(ForthBlueApplication instance) {
        // The Providers are queried once per call in a fixed order: Activity, then Service, then
        // Fragment. Calling injectMembers again fetches new values and overwrites all three
        // fields.
        injectDispatchingAndroidInjector(
                instance, dispatchingAndroidInjectorProvider.get());
        injectMServiceDispatchingAndroidInjector(
                instance, mServiceDispatchingAndroidInjectorProvider.get());
        injectDispatchingAndroidInjectorByFragment(
                instance, dispatchingAndroidInjectorByFragmentProvider.get());
    }

    public static void injectDispatchingAndroidInjector(
        ForthBlueApplication instance,
        DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectMServiceDispatchingAndroidInjector(
        ForthBlueApplication instance,
        DispatchingAndroidInjector<Service> mServiceDispatchingAndroidInjector) {
        instance.mServiceDispatchingAndroidInjector = mServiceDispatchingAndroidInjector;
    }

    public static void injectDispatchingAndroidInjectorByFragment(
        ForthBlueApplication instance,
        DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorByFragment) {
        instance.dispatchingAndroidInjectorByFragment = dispatchingAndroidInjectorByFragment;
    }
}
