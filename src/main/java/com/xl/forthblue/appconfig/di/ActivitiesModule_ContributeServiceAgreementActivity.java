/*
 * Adds ServiceAgreementActivity to the activity-keyed map of injector factories that
 * dagger.android consults, keyed by the activity class. The abstract binding exposes the nested
 * subcomponent's Builder as that factory, and the subcomponent performs the injection of each
 * ServiceAgreementActivity.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_login.ServiceAgreementActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributeServiceAgreementActivity.ServiceAgreementActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributeServiceAgreementActivity {
    private ActivitiesModule_ContributeServiceAgreementActivity() {
    }

    /**
     * The map holds one entry per key, so Dagger rejects a second binding for
     * ServiceAgreementActivity.class in the same graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(ServiceAgreementActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ServiceAgreementActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ServiceAgreementActivitySubcomponent extends AndroidInjector<ServiceAgreementActivity> {
        @Subcomponent.Builder
        public abstract class Builder extends AndroidInjector.Builder<ServiceAgreementActivity> {

        }
    }

}
