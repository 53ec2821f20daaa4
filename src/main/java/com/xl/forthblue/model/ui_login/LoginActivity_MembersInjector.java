/*
 * Fills LoginActivity's two injected fields from providers. The constructor, or create, keeps one
 * provider for the ViewModel factory and one for Retrofit. injectMembers asks each provider for a
 * value at call time and assigns it through static helpers that write the fields directly, which
 * is why those fields must be visible to this class.
 */
package com.xl.forthblue.model.ui_login;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  private final Provider<Retrofit> mRetrofitProvider;

  public LoginActivity_MembersInjector(Provider<ViewModelProvider.Factory> mViewModelFactoryProvider, Provider<Retrofit> mRetrofitProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.mRetrofitProvider = mRetrofitProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<ViewModelProvider.Factory> mViewModelFactoryProvider, Provider<Retrofit> mRetrofitProvider) {
    return new LoginActivity_MembersInjector(mViewModelFactoryProvider, mRetrofitProvider);
  }

  /**
   * Each call takes new values from both providers, so injecting the same activity twice reassigns
   * both fields.
   */
  @Override
  public void injectMembers(LoginActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    injectMRetrofit(instance, mRetrofitProvider.get());
  }

  /**
   * Public static helpers let a single field be set without going through the providers held by an
   * injector instance.
   */
  public static void injectMViewModelFactory(LoginActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectMRetrofit(LoginActivity instance, Retrofit mRetrofit) {
    instance.mRetrofit = mRetrofit;
  }
}
