/*
 * Dagger members injector for SceneManagerActivity. Each injectMembers call takes a fresh value
 * from the ViewModelProvider.Factory provider and stores it in the activity's mViewModelFactory
 * field. onActivityCreate then uses that field to build the shared view model.
 */
package com.xl.forthblue.model.ui_scene;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneManagerActivity_MembersInjector implements MembersInjector<SceneManagerActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public SceneManagerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<SceneManagerActivity> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new SceneManagerActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SceneManagerActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Assigns the public field directly, which is why mViewModelFactory must stay non-private.
   */
  public static void injectMViewModelFactory(
      SceneManagerActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
