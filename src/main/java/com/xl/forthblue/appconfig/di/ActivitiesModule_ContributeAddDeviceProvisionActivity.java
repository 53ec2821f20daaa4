/*
 * Declares the subcomponent used to inject AddDeviceProvisionActivity and binds its builder, as an
 * injector factory, under that activity's class key in the multibound map.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_add.AddDeviceProvisionActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddDeviceProvisionActivity.AddDeviceProvisionActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddDeviceProvisionActivity {
  private ActivitiesModule_ContributeAddDeviceProvisionActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AddDeviceProvisionActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddDeviceProvisionActivitySubcomponent.Builder builder);

  /**
   * Extending AndroidInjector gives a single inject(instance) method that fills the activity's
   * injectable members from this subcomponent's graph.
   */
  @Subcomponent
  public interface AddDeviceProvisionActivitySubcomponent extends AndroidInjector<AddDeviceProvisionActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceProvisionActivity> {}
  }
}
