/*
 * Supplies the app-wide objects: an OkHttpClient with logging and cookie interceptors, a Retrofit
 * built on that client with a Gson converter, the Bluetooth mesh managers and repositories built
 * from the injected Context, and a ViewModelProvider.Factory backed by ViewModelSubComponent. The
 * bindings chain so that a single MeshManagerApi instance is shared by ScannerRepository and
 * NrfMeshRepository, and the single OkHttpClient feeds Retrofit. NetworkInformation is the
 * exception: it is unscoped and an instance method, so each injection creates a new one.
 */
package com.xl.forthblue.appconfig.di;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xl.forthblue.appconfig.api.interceptor.AddCookiesInterceptor;
import com.xl.forthblue.appconfig.api.interceptor.ReceivedCookiesInterceptor;
import com.xl.forthblue.appconfig.arch.NrfMeshRepository;
import com.xl.forthblue.appconfig.arch.ScannerRepository;
import com.xl.forthblue.appconfig.arch.livedata.NetworkInformation;
import com.xl.forthblue.appconfig.ble.BleMeshManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.deserializer.InternalMeshModelDeserializer;
import no.nordicsemi.android.meshprovisioner.self.ShengLog;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module(subcomponents = ViewModelSubComponent.class)
public class AppModule {

    @Provides
    @Singleton
    static Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields are read and written as year-month-day hours:minutes:seconds text; a value
        // in another layout fails to parse.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // MeshModel values are built by this custom deserializer rather than by reflective field
        // mapping.
        gsonBuilder.registerTypeAdapter(MeshModel.class, new InternalMeshModelDeserializer());
        // Only fields marked @Expose are serialized or deserialized; unannotated fields are
        // skipped in both directions.
        Gson gson = gsonBuilder
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // The RxJava2 adapter lets service methods return Rx types. The base URL ends in "/", as
        // Retrofit requires; the system property forthblue.baseUrl points it at another server.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("forthblue.baseUrl", "https://backend.example/v1/"))
                .build();
    }


    @Provides
    @Singleton
    static OkHttpClient provideOkHttpClient() {
        // Each HTTP log line is forwarded to ShengLog.setLog with level "d" and tag "http_tag".
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> ShengLog.setLog("d", "http_tag", message));
        // BODY level logs the headers and full bodies of every request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in insertion order on the way out and in reverse on the way
        // back, so the logger records each request before AddCookiesInterceptor has run on it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();
        return client;
    }


    @Provides
    @Singleton
    static BleMeshManager provideBleMeshManager(Context context) {
        return new BleMeshManager(context);
    }

    @Provides
    @Singleton
    static MeshManagerApi provideMeshManagerApi(Context context) {
        return new MeshManagerApi(context);
    }

    @Provides
    @Singleton
    static ScannerRepository provideScannerRepository(Context context, MeshManagerApi meshManagerApi) {
        return new ScannerRepository(context, meshManagerApi);
    }

    /**
     * Unscoped and non-static, so it is called on the module instance and each injection site gets
     * a fresh NetworkInformation.
     */
    @Provides
    NetworkInformation provideNetworkInformation(Context context) {
        return new NetworkInformation(context);
    }

    /**
     * Receives the same singleton MeshManagerApi and ScannerRepository that other bindings get, so
     * the repositories share one mesh API.
     */
    @Provides
    @Singleton
    static NrfMeshRepository provideNrfMeshRepository(Context context, MeshManagerApi meshManagerApi,
                                                      ScannerRepository scannerRepository, BleMeshManager bleMeshManager) {
        return new NrfMeshRepository(context, meshManagerApi, scannerRepository, bleMeshManager);
    }

    @Provides
    @Singleton
    static ViewModelProvider.Factory provideViewModelFactory(ViewModelSubComponent.Builder viewModelSubComponent) {
        return new ViewModelFactory(viewModelSubComponent.build());
    }
}
