/*
 * Supplies BleMeshManager instances for injection: get() reads the Context from its provider and
 * passes it to AppModule.provideBleMeshManager, rejecting a null result. Nothing here stores the
 * result, so keeping the @Singleton binding to one manager depends on the caller caching it.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import com.xl.forthblue.appconfig.ble.BleMeshManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBleMeshManagerFactory implements Factory<BleMeshManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideBleMeshManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BleMeshManager get() {
    return provideInstance(contextProvider);
  }

  public static BleMeshManager provideInstance(Provider<Context> contextProvider) {
    return proxyProvideBleMeshManager(contextProvider.get());
  }

  public static AppModule_ProvideBleMeshManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideBleMeshManagerFactory(contextProvider);
  }

  public static BleMeshManager proxyProvideBleMeshManager(Context context) {
    // A null return from the module method throws NullPointerException with this message instead
    // of being injected.
    return Preconditions.checkNotNull(AppModule.provideBleMeshManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
