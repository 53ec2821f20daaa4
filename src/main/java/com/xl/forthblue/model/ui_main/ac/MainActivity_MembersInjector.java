/*
 * Fills MainActivity's two injected fields from providers. injectMembers asks each provider for a
 * value and assigns mDispatchingAndroidInjector first, then mViewModelFactory, writing the fields
 * directly, which is why they are not private in MainActivity. The static helpers set either field
 * alone, and create only wraps the constructor.
 */
package com.xl.forthblue.model.ui_main.ac;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> mDispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> mDispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mDispatchingAndroidInjectorProvider = mDispatchingAndroidInjectorProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> mDispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new MainActivity_MembersInjector(
        mDispatchingAndroidInjectorProvider, mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call asks the providers again, so whether the same instances are reused depends on how
    // those providers are scoped.
    injectMDispatchingAndroidInjector(instance, mDispatchingAndroidInjectorProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMDispatchingAndroidInjector(
      MainActivity instance, DispatchingAndroidInjector<Fragment> mDispatchingAndroidInjector) {
    instance.mDispatchingAndroidInjector = mDispatchingAndroidInjector;
  }

  public static void injectMViewModelFactory(
      MainActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
