/*
 * Supplies MeshManagerApi by resolving the Context from its provider and passing it to
 * AppModule.provideMeshManagerApi, then rejecting a null result. Each get() builds a new API
 * object, so sharing one instance across the graph relies on the scoped caching around this
 * factory.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;

public final class AppModule_ProvideMeshManagerApiFactory implements Factory<MeshManagerApi> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideMeshManagerApiFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MeshManagerApi get() {
    return provideInstance(contextProvider);
  }

  /**
   * The Context is fetched from its provider on every call rather than stored, so each get()
   * resolves it anew.
   */
  public static MeshManagerApi provideInstance(Provider<Context> contextProvider) {
    return proxyProvideMeshManagerApi(contextProvider.get());
  }

  public static AppModule_ProvideMeshManagerApiFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideMeshManagerApiFactory(contextProvider);
  }

  public static MeshManagerApi proxyProvideMeshManagerApi(Context context) {
    return Preconditions.checkNotNull(AppModule.provideMeshManagerApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
