/*
 * Supplies OkHttpClient by calling the static AppModule.provideOkHttpClient, which needs no
 * inputs, so one stateless factory INSTANCE serves every caller of create(). Each get() still
 * builds a new client with its own interceptors.
 */
package com.xl.forthblue.appconfig.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private static final AppModule_ProvideOkHttpClientFactory INSTANCE = new AppModule_ProvideOkHttpClientFactory();

  @Override
  public OkHttpClient get() {
    return provideInstance();
  }

  public static OkHttpClient provideInstance() {
    return proxyProvideOkHttpClient();
  }

  public static AppModule_ProvideOkHttpClientFactory create() {
    return INSTANCE;
  }

  public static OkHttpClient proxyProvideOkHttpClient() {
    return Preconditions.checkNotNull(AppModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
