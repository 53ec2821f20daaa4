/*
 * Injects AddDeviceSuccessActivity's ViewModelProvider.Factory field. injectMembers takes a
 * factory from the stored provider and assigns it to the activity's public mViewModelFactory, and
 * the static helper does that assignment for a caller that already has a factory.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDeviceSuccessActivity_MembersInjector implements MembersInjector<AddDeviceSuccessActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public AddDeviceSuccessActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<AddDeviceSuccessActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new AddDeviceSuccessActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddDeviceSuccessActivity instance) {
    // A fresh get is made for every activity injected, so sharing depends on the provider's
    // binding.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(AddDeviceSuccessActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
