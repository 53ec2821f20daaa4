/*
 * Declares the injector subcomponent for ChoiceSceneSkinActivity and binds its builder into the
 * factory map, keyed by ChoiceSceneSkinActivity.class, used for activity injection.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_scene.ChoiceSceneSkinActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeChoiceSceneSkinActivity.ChoiceSceneSkinActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeChoiceSceneSkinActivity {
  private ActivitiesModule_ContributeChoiceSceneSkinActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ChoiceSceneSkinActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ChoiceSceneSkinActivitySubcomponent.Builder builder);

  /**
   * No modules are listed, so this subcomponent resolves the activity's dependencies from its
   * parent's bindings plus the seeded activity instance.
   */
  @Subcomponent
  public interface ChoiceSceneSkinActivitySubcomponent extends AndroidInjector<ChoiceSceneSkinActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChoiceSceneSkinActivity> {}
  }
}
