/*
 * Lets dagger.android inject LoginActivity by declaring its subcomponent and mapping
 * LoginActivity.class to that subcomponent's builder.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_login.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeLoginActivity.LoginActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeLoginActivity {
  private ActivitiesModule_ContributeLoginActivity() {}

  /**
   * The builder is bound directly as the map value, typed as a factory for any Activity subtype.
   */
  @Binds
  @IntoMap
  @ActivityKey(LoginActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(LoginActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
  }
}
