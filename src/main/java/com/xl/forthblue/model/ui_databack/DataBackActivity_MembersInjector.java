/*
 * Dagger members injector for DataBackActivity. It holds one provider for Retrofit and one for the
 * ViewModel factory; injectMembers takes a value from each and writes it into the activity's
 * public fields. The static inject methods set either field alone. getRemoteData and
 * sendDataToRemote call mRetrofit.create, so injection must come before them.
 */
package com.xl.forthblue.model.ui_databack;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataBackActivity_MembersInjector implements MembersInjector<DataBackActivity> {
  private final Provider<Retrofit> mRetrofitProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public DataBackActivity_MembersInjector(
      Provider<Retrofit> mRetrofitProvider, Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<DataBackActivity> create(
      Provider<Retrofit> mRetrofitProvider, Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new DataBackActivity_MembersInjector(mRetrofitProvider, mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DataBackActivity instance) {
    // Each injection asks both providers again; whether the same instances come back depends on
    // how they are scoped.
    injectMRetrofit(instance, mRetrofitProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMRetrofit(DataBackActivity instance, Retrofit mRetrofit) {
    instance.mRetrofit = mRetrofit;
  }

  public static void injectMViewModelFactory(
      DataBackActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
