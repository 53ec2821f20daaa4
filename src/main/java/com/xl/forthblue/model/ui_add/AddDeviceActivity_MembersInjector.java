/*
 * Dagger members injector for AddDeviceActivity. It holds a provider of ViewModelProvider.Factory,
 * and injectMembers obtains a factory from it and writes it into the activity's public
 * mViewModelFactory field. The static injectMViewModelFactory does the same write with a factory
 * the caller supplies.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDeviceActivity_MembersInjector implements MembersInjector<AddDeviceActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public AddDeviceActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<AddDeviceActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new AddDeviceActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddDeviceActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(AddDeviceActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
