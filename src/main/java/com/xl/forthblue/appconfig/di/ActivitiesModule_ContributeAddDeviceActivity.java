/*
 * Declares a subcomponent for AddDeviceActivity and registers its builder as the injector factory
 * for that class, so dagger.android can inject AddDeviceActivity instances.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_add.AddDeviceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddDeviceActivity.AddDeviceActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddDeviceActivity {
  private ActivitiesModule_ContributeAddDeviceActivity() {}

  /**
   * Puts the builder into the factory map keyed by AddDeviceActivity.class; a second entry with
   * that key would be a duplicate-binding error.
   */
  @Binds
  @IntoMap
  @ActivityKey(AddDeviceActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddDeviceActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddDeviceActivitySubcomponent extends AndroidInjector<AddDeviceActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceActivity> {}
  }
}
