/*
 * Supplies ControllerSceneChoiceActivity with its ViewModel factory: injectMembers takes one
 * factory from the held Provider and assigns it into the activity's public mViewModelFactory field
 * through the static helper. The activity builds its SharedViewModel from that field, so injection
 * has to happen before it does.
 */
package com.xl.forthblue.model.ui_controller;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ControllerSceneChoiceActivity_MembersInjector
    implements MembersInjector<ControllerSceneChoiceActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public ControllerSceneChoiceActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<ControllerSceneChoiceActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new ControllerSceneChoiceActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ControllerSceneChoiceActivity instance) {
    // The provider is asked once for each activity injected.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(
      ControllerSceneChoiceActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
