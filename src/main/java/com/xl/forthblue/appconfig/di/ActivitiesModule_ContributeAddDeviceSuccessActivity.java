/*
 * Wires AddDeviceSuccessActivity into dagger.android injection: a subcomponent is declared for it
 * and its builder is bound as the factory for that class key.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_add.AddDeviceSuccessActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddDeviceSuccessActivity.AddDeviceSuccessActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddDeviceSuccessActivity {
  /**
   * Private constructor keeps this binding-only holder from being instantiated; it is read only
   * for its annotations.
   */
  private ActivitiesModule_ContributeAddDeviceSuccessActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AddDeviceSuccessActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddDeviceSuccessActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddDeviceSuccessActivitySubcomponent extends AndroidInjector<AddDeviceSuccessActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceSuccessActivity> {}
  }
}
