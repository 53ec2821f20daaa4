/*
 * Builds NrfMeshRepository from four providers: the Context, MeshManagerApi, ScannerRepository and
 * BleMeshManager. get() resolves each provider, hands the values to
 * AppModule.provideNrfMeshRepository and throws if it returns null. Whether the same
 * MeshManagerApi reaches both this repository and the ScannerRepository depends on the providers
 * passed to create() being the scoped ones for the singleton bindings.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import com.xl.forthblue.appconfig.arch.NrfMeshRepository;
import com.xl.forthblue.appconfig.arch.ScannerRepository;
import com.xl.forthblue.appconfig.ble.BleMeshManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;

public final class AppModule_ProvideNrfMeshRepositoryFactory implements Factory<NrfMeshRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MeshManagerApi> meshManagerApiProvider;

  private final Provider<ScannerRepository> scannerRepositoryProvider;

  private final Provider<BleMeshManager> bleMeshManagerProvider;

  public AppModule_ProvideNrfMeshRepositoryFactory(Provider<Context> contextProvider,
      Provider<MeshManagerApi> meshManagerApiProvider,
      Provider<ScannerRepository> scannerRepositoryProvider,
      Provider<BleMeshManager> bleMeshManagerProvider) {
    this.contextProvider = contextProvider;
    this.meshManagerApiProvider = meshManagerApiProvider;
    this.scannerRepositoryProvider = scannerRepositoryProvider;
    this.bleMeshManagerProvider = bleMeshManagerProvider;
  }

  @Override
  public NrfMeshRepository get() {
    return provideInstance(contextProvider, meshManagerApiProvider, scannerRepositoryProvider, bleMeshManagerProvider);
  }

  public static NrfMeshRepository provideInstance(Provider<Context> contextProvider,
      Provider<MeshManagerApi> meshManagerApiProvider,
      Provider<ScannerRepository> scannerRepositoryProvider,
      Provider<BleMeshManager> bleMeshManagerProvider) {
    // Arguments are evaluated left to right, so the Context is resolved first; resolving
    // ScannerRepository may request MeshManagerApi again, which returns the same object only if
    // that provider caches it.
    return proxyProvideNrfMeshRepository(contextProvider.get(), meshManagerApiProvider.get(), scannerRepositoryProvider.get(), bleMeshManagerProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static AppModule_ProvideNrfMeshRepositoryFactory create(Provider<Context> contextProvider,
      Provider<MeshManagerApi> meshManagerApiProvider,
      Provider<ScannerRepository> scannerRepositoryProvider,
      Provider<BleMeshManager> bleMeshManagerProvider) {
    return new AppModule_ProvideNrfMeshRepositoryFactory(contextProvider, meshManagerApiProvider, scannerRepositoryProvider, bleMeshManagerProvider);
  }

  public static NrfMeshRepository proxyProvideNrfMeshRepository(Context context,
      MeshManagerApi meshManagerApi, ScannerRepository scannerRepository,
      BleMeshManager bleMeshManager) {
    // A null repository from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(AppModule.provideNrfMeshRepository(context, meshManagerApi, scannerRepository, bleMeshManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
