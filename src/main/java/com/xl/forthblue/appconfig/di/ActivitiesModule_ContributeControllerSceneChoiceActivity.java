/*
 * Declares a subcomponent for ControllerSceneChoiceActivity and binds its builder into the
 * injector factory map under that class, so dagger.android can build it when the activity is
 * injected.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_controller.ControllerSceneChoiceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeControllerSceneChoiceActivity.ControllerSceneChoiceActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeControllerSceneChoiceActivity {
  private ActivitiesModule_ContributeControllerSceneChoiceActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ControllerSceneChoiceActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ControllerSceneChoiceActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ControllerSceneChoiceActivitySubcomponent extends AndroidInjector<ControllerSceneChoiceActivity> {
    /**
     * AndroidInjector.Builder supplies create(instance), which seeds this
     * ControllerSceneChoiceActivity and then builds; the abstract class only fixes the type
     * argument.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ControllerSceneChoiceActivity> {}
  }
}
