/*
 * Dagger members injector for AddDeviceChoiceActivity. It keeps a provider of
 * ViewModelProvider.Factory, and injectMembers takes one factory from it and assigns it to the
 * activity's public mViewModelFactory. The static injectMViewModelFactory performs that assignment
 * with any factory passed in.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDeviceChoiceActivity_MembersInjector
    implements MembersInjector<AddDeviceChoiceActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public AddDeviceChoiceActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<AddDeviceChoiceActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new AddDeviceChoiceActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddDeviceChoiceActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(AddDeviceChoiceActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
