/*
 * Declares the subcomponent that injects EditSceneActivity and binds its builder as that
 * activity's injector factory in the class-keyed map.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_scene.EditSceneActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeEditSceneActivity.EditSceneActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeEditSceneActivity {
  /**
   * Private constructor: this holder exists only for its annotations and is never instantiated.
   */
  private ActivitiesModule_ContributeEditSceneActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(EditSceneActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(EditSceneActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface EditSceneActivitySubcomponent extends AndroidInjector<EditSceneActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EditSceneActivity> {}
  }
}
