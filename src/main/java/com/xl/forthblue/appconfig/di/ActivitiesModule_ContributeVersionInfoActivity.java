/*
 * Puts an injector factory for VersionInfoActivity into the activity-keyed map that dagger.android
 * uses. The binding exposes the nested subcomponent's Builder under the VersionInfoActivity.class
 * key, and that subcomponent injects the activity's fields.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_version.VersionInfoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributeVersionInfoActivity.VersionInfoActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributeVersionInfoActivity {
    private ActivitiesModule_ContributeVersionInfoActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(VersionInfoActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(VersionInfoActivitySubcomponent.Builder builder);

    /**
     * The subcomponent lists no modules of its own, so VersionInfoActivity can receive only
     * bindings visible from the parent component.
     */
    @Subcomponent
    public interface VersionInfoActivitySubcomponent extends AndroidInjector<VersionInfoActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<VersionInfoActivity> {

        }
    }

}
