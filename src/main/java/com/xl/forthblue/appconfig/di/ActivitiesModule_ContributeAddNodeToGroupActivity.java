/*
 * Declares a subcomponent for AddNodeToGroupActivity and enters its builder into the class-keyed
 * injector factory map, so that activity can be member-injected.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_main.ac.AddNodeToGroupActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeAddNodeToGroupActivity.AddNodeToGroupActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeAddNodeToGroupActivity {
  private ActivitiesModule_ContributeAddNodeToGroupActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AddNodeToGroupActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AddNodeToGroupActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddNodeToGroupActivitySubcomponent extends AndroidInjector<AddNodeToGroupActivity> {
    /**
     * The builder is the factory object the map returns; the injector calls create with the
     * activity, which seeds it and builds the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddNodeToGroupActivity> {}
  }
}
