/*
 * Injects AddDeviceProvisionActivity's only injected field. It keeps a provider of
 * ViewModelProvider.Factory, and each injectMembers call takes a factory from that provider and
 * writes it into the activity's public mViewModelFactory. The static injectMViewModelFactory does
 * the same write for a caller that already holds a factory.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDeviceProvisionActivity_MembersInjector implements MembersInjector<AddDeviceProvisionActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public AddDeviceProvisionActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<AddDeviceProvisionActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new AddDeviceProvisionActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddDeviceProvisionActivity instance) {
    // The provider is asked once per injected activity, so whether activities share a factory
    // depends on how the provider is bound.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(AddDeviceProvisionActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
