/*
 * Makes AddSceneActivity injectable by pairing a dedicated subcomponent with a map entry from its
 * class to that subcomponent's builder.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_scene.AddSceneActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddSceneActivity.AddSceneActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddSceneActivity {
  private ActivitiesModule_ContributeAddSceneActivity() {}

  /**
   * The ActivityKey value must match the runtime class of the activity being injected, or the map
   * lookup finds no factory.
   */
  @Binds
  @IntoMap
  @ActivityKey(AddSceneActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddSceneActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddSceneActivitySubcomponent extends AndroidInjector<AddSceneActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddSceneActivity> {}
  }
}
