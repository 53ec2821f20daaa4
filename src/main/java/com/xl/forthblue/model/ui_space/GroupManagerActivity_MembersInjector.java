/*
 * Sets the activity's injected view model factory. The injector keeps a Provider, and on
 * injectMembers it takes a factory from it and assigns it to the public mViewModelFactory field.
 * That assignment has to happen before onActivityCreate, which passes the field to
 * ViewModelProviders.
 */
package com.xl.forthblue.model.ui_space;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupManagerActivity_MembersInjector
    implements MembersInjector<GroupManagerActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public GroupManagerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<GroupManagerActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new GroupManagerActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GroupManagerActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(GroupManagerActivity instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
