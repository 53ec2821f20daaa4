/*
 * Builds ScannerRepository instances for dependency injection. get delegates to provideInstance,
 * which pulls a Context and a MeshManagerApi from the Providers, so every get call constructs a
 * new repository. create only wraps the two Providers. newScannerRepository builds from values
 * supplied directly, without using any Provider.
 */
package com.xl.forthblue.appconfig.arch;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;

@SuppressWarnings("all")
public final class ScannerRepository_Factory implements Factory<ScannerRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MeshManagerApi> meshManagerApiProvider;

  public ScannerRepository_Factory(Provider<Context> contextProvider, Provider<MeshManagerApi> meshManagerApiProvider) {  
    this.contextProvider = contextProvider;
    this.meshManagerApiProvider = meshManagerApiProvider;
  }

  @Override
  public ScannerRepository get() {  
    // Both Providers are queried again on each call; nothing is cached in this factory.
    return provideInstance(contextProvider, meshManagerApiProvider);
  }

  public static ScannerRepository provideInstance(Provider<Context> contextProvider, Provider<MeshManagerApi> meshManagerApiProvider) {  
    return new ScannerRepository(contextProvider.get(), meshManagerApiProvider.get());
  }

  public static ScannerRepository_Factory create(Provider<Context> contextProvider, Provider<MeshManagerApi> meshManagerApiProvider) {  
    return new ScannerRepository_Factory(contextProvider, meshManagerApiProvider);
  }

  public static ScannerRepository newScannerRepository(Context context, MeshManagerApi meshManagerApi) {  
    return new ScannerRepository(context, meshManagerApi);
  }
}
