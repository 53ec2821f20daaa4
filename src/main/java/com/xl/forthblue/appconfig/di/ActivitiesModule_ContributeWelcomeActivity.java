/*
 * Registers WelcomeActivity's injector factory in the activity-keyed dagger.android map, binding
 * the nested subcomponent's Builder under the WelcomeActivity.class key so the activity can be
 * injected.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_welcome.WelcomeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributeWelcomeActivity.WelcomeActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributeWelcomeActivity {
    private ActivitiesModule_ContributeWelcomeActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(WelcomeActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(WelcomeActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface WelcomeActivitySubcomponent extends AndroidInjector<WelcomeActivity> {
        /**
         * When the factory is used, this Builder is seeded with the WelcomeActivity instance being
         * injected and then built into the subcomponent.
         */
        @Subcomponent.Builder
        public abstract class Builder extends AndroidInjector.Builder<WelcomeActivity> {

        }
    }

}
