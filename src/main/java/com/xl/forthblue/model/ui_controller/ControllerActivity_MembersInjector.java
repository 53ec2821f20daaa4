/*
 * Supplies ControllerActivity with its ViewModel factory: injectMembers takes one factory from the
 * held Provider and assigns it straight into the activity's mViewModelFactory field through the
 * static helper.
 */
package com.xl.forthblue.model.ui_controller;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ControllerActivity_MembersInjector implements MembersInjector<ControllerActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public ControllerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<ControllerActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new ControllerActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ControllerActivity instance) {
    // The provider is asked once per injection, and the static helper can also be called directly
    // when a factory is already at hand.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(
      ControllerActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
