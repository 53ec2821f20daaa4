/*
 * Root singleton graph that combines application, context and activity bindings with
 * support-library injection, and injects the ForthBlueApplication.
 */
package com.xl.forthblue.appconfig.di;

import com.xl.forthblue.appconfig.ForthBlueApplication;

import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        ContextModule.class,
        ActivitiesModule.class})

@Singleton
public interface AppComponent {

    void inject(ForthBlueApplication app);

    @Component.Builder
    interface Builder {
        AppComponent build();

        /**
         * Must be called before build(), since ContextModule takes a constructor argument and
         * cannot be created automatically.
         */
        Builder contextModule(ContextModule contextModule);
    }
}
