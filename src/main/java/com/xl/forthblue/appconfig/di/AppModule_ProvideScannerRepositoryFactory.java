/*
 * Supplies ScannerRepository by resolving a Context and a MeshManagerApi from its providers and
 * passing both to AppModule.provideScannerRepository, rejecting a null result. The factory keeps
 * providers rather than values, so dependencies are looked up at each get() call; caching for the
 * singleton scope is not done here.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import com.xl.forthblue.appconfig.arch.ScannerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;

public final class AppModule_ProvideScannerRepositoryFactory implements Factory<ScannerRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MeshManagerApi> meshManagerApiProvider;

  public AppModule_ProvideScannerRepositoryFactory(Provider<Context> contextProvider,
      Provider<MeshManagerApi> meshManagerApiProvider) {
    this.contextProvider = contextProvider;
    this.meshManagerApiProvider = meshManagerApiProvider;
  }

  @Override
  public ScannerRepository get() {
    return provideInstance(contextProvider, meshManagerApiProvider);
  }

  public static ScannerRepository provideInstance(Provider<Context> contextProvider,
      Provider<MeshManagerApi> meshManagerApiProvider) {
    // The Context is obtained before MeshManagerApi, and both come from their providers on every
    // call, so an unscoped MeshManagerApi provider would give each repository a separate API
    // object.
    return proxyProvideScannerRepository(contextProvider.get(), meshManagerApiProvider.get());
  }

  public static AppModule_ProvideScannerRepositoryFactory create(
      Provider<Context> contextProvider, Provider<MeshManagerApi> meshManagerApiProvider) {
    return new AppModule_ProvideScannerRepositoryFactory(contextProvider, meshManagerApiProvider);
  }

  public static ScannerRepository proxyProvideScannerRepository(Context context,
      MeshManagerApi meshManagerApi) {
    return Preconditions.checkNotNull(AppModule.provideScannerRepository(context, meshManagerApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
