/*
 * Injects a ViewModelProvider.Factory into HomeManagerActivity through Dagger's MembersInjector:
 * injectMembers takes one factory from the provider on each call and passes it to
 * injectMViewModelFactory, which writes the activity's mViewModelFactory field directly.
 */
package com.xl.forthblue.model.ui_space;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeManagerActivity_MembersInjector implements MembersInjector<HomeManagerActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public HomeManagerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<HomeManagerActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new HomeManagerActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeManagerActivity instance) {
    // get() runs on every injection, so whether activities share one factory depends on how the
    // provider is scoped.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(HomeManagerActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
