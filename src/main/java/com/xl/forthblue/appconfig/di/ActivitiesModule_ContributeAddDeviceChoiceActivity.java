/*
 * Lets dagger.android inject AddDeviceChoiceActivity by declaring a dedicated subcomponent and
 * binding its builder into the activity injector factory map under that class.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_add.AddDeviceChoiceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddDeviceChoiceActivity.AddDeviceChoiceActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddDeviceChoiceActivity {
  private ActivitiesModule_ContributeAddDeviceChoiceActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AddDeviceChoiceActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddDeviceChoiceActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddDeviceChoiceActivitySubcomponent extends AndroidInjector<AddDeviceChoiceActivity> {
    /**
     * AndroidInjector.Builder's create(instance) seeds the activity and then builds, so the
     * AddDeviceChoiceActivity itself is available as a binding inside this subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceChoiceActivity> {}
  }
}
