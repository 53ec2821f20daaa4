/*
 * Lets ControllerActivity be member-injected: the subcomponent declared here is created per
 * injection through the builder bound under ControllerActivity.class.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_controller.ControllerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeControllerActivity.ControllerActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeControllerActivity {
  private ActivitiesModule_ContributeControllerActivity() {}

  /**
   * The class key ties this entry to ControllerActivity; lookups for other activity classes never
   * reach this builder.
   */
  @Binds
  @IntoMap
  @ActivityKey(ControllerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ControllerActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ControllerActivitySubcomponent extends AndroidInjector<ControllerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ControllerActivity> {}
  }
}
