/*
 * Registers an injector for AddDeviceTeachActivity by declaring its subcomponent and mapping
 * AddDeviceTeachActivity.class to that subcomponent's builder.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_add.AddDeviceTeachActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddDeviceTeachActivity.AddDeviceTeachActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddDeviceTeachActivity {
  private ActivitiesModule_ContributeAddDeviceTeachActivity() {}

  /**
   * Binds rather than provides, so the builder itself is used as the factory with no wrapper; the
   * wildcard type matches the map's value type.
   */
  @Binds
  @IntoMap
  @ActivityKey(AddDeviceTeachActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddDeviceTeachActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddDeviceTeachActivitySubcomponent extends AndroidInjector<AddDeviceTeachActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceTeachActivity> {}
  }
}
