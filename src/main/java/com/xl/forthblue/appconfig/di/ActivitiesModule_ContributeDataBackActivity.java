/*
 * Registers DataBackActivity for injection by declaring its subcomponent and mapping
 * DataBackActivity.class to that subcomponent's builder as the injector factory.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_databack.DataBackActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeDataBackActivity.DataBackActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeDataBackActivity {
  private ActivitiesModule_ContributeDataBackActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(DataBackActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(DataBackActivitySubcomponent.Builder builder);

  /**
   * inject(instance) from AndroidInjector fills DataBackActivity's injectable members from this
   * subcomponent's bindings.
   */
  @Subcomponent
  public interface DataBackActivitySubcomponent extends AndroidInjector<DataBackActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DataBackActivity> {}
  }
}
