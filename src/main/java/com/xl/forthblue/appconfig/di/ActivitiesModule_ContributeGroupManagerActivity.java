/*
 * Makes GroupManagerActivity injectable by declaring a subcomponent for it and binding that
 * subcomponent's builder into the factory map under GroupManagerActivity.class.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_space.GroupManagerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeGroupManagerActivity.GroupManagerActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeGroupManagerActivity {
  private ActivitiesModule_ContributeGroupManagerActivity() {}

  /**
   * A second binding with this same class key anywhere in the graph would be rejected as a
   * duplicate map entry.
   */
  @Binds
  @IntoMap
  @ActivityKey(GroupManagerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupManagerActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupManagerActivitySubcomponent extends AndroidInjector<GroupManagerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupManagerActivity> {}
  }
}
