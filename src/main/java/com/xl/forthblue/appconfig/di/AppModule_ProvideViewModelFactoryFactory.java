/*
 * Produces the ViewModelProvider.Factory by taking a ViewModelSubComponent.Builder from its
 * provider and passing it to AppModule.provideViewModelFactory, which builds the subcomponent and
 * wraps it in ViewModelFactory. Every get() requests a builder afresh, so a new subcomponent and
 * factory result each time unless the caller caches the singleton.
 */
package com.xl.forthblue.appconfig.di;

import android.arch.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider;

  public AppModule_ProvideViewModelFactoryFactory(
      Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider) {
    this.viewModelSubComponentProvider = viewModelSubComponentProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideInstance(viewModelSubComponentProvider);
  }

  public static ViewModelProvider.Factory provideInstance(
      Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider) {
    // A null Builder would fail inside AppModule.provideViewModelFactory when build() is called on
    // it, before the null check below runs.
    return proxyProvideViewModelFactory(viewModelSubComponentProvider.get());
  }

  public static AppModule_ProvideViewModelFactoryFactory create(
      Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider) {
    return new AppModule_ProvideViewModelFactoryFactory(viewModelSubComponentProvider);
  }

  public static ViewModelProvider.Factory proxyProvideViewModelFactory(
      ViewModelSubComponent.Builder viewModelSubComponent) {
    return Preconditions.checkNotNull(AppModule.provideViewModelFactory(viewModelSubComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
