/*
 * Supplies NetworkInformation by calling the non-static provider method on the AppModule instance
 * it holds, with a Context read from its provider. Unlike the static-method factories it must be
 * given the module, because provideNetworkInformation is an instance method. No result is cached,
 * matching the unscoped binding: each get() yields a new object.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import com.xl.forthblue.appconfig.arch.livedata.NetworkInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetworkInformationFactory implements Factory<NetworkInformation> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkInformationFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkInformation get() {
    return provideInstance(module, contextProvider);
  }

  public static NetworkInformation provideInstance(AppModule module,
      Provider<Context> contextProvider) {
    return proxyProvideNetworkInformation(module, contextProvider.get());
  }

  public static AppModule_ProvideNetworkInformationFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkInformationFactory(module, contextProvider);
  }

  public static NetworkInformation proxyProvideNetworkInformation(AppModule instance,
      Context context) {
    // A null result throws NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(instance.provideNetworkInformation(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
