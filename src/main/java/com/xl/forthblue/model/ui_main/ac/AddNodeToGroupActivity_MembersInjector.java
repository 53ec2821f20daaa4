/*
 * Supplies AddNodeToGroupActivity with its ViewModelProvider.Factory. The provider passed in at
 * creation is queried on each injectMembers call, and the result is written to the activity's
 * public field. onActivityCreate later hands that field to ViewModelProviders.of.
 */
package com.xl.forthblue.model.ui_main.ac;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddNodeToGroupActivity_MembersInjector implements MembersInjector<AddNodeToGroupActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public AddNodeToGroupActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<AddNodeToGroupActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new AddNodeToGroupActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddNodeToGroupActivity instance) {
    // Calls get() once per injection, so whether activities share one factory instance depends on
    // how the provider is scoped.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(AddNodeToGroupActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
