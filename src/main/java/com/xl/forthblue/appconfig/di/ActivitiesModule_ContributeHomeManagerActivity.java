/*
 * Declares the subcomponent used to inject HomeManagerActivity and binds its builder as the
 * factory for the HomeManagerActivity.class key.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_space.HomeManagerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeHomeManagerActivity.HomeManagerActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeHomeManagerActivity {
  private ActivitiesModule_ContributeHomeManagerActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(HomeManagerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(HomeManagerActivitySubcomponent.Builder builder);

  /**
   * A new subcomponent is built for each injection, seeded with that HomeManagerActivity instance,
   * then used to fill its members.
   */
  @Subcomponent
  public interface HomeManagerActivitySubcomponent extends AndroidInjector<HomeManagerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HomeManagerActivity> {}
  }
}
