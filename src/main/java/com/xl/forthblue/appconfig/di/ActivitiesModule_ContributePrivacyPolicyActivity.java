/*
 * Declares an injector subcomponent for PrivacyPolicyActivity and binds its builder into the
 * class-keyed factory map, so that activity can be member-injected.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_login.PrivacyPolicyActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributePrivacyPolicyActivity.PrivacyPolicyActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributePrivacyPolicyActivity {
  private ActivitiesModule_ContributePrivacyPolicyActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(PrivacyPolicyActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PrivacyPolicyActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PrivacyPolicyActivitySubcomponent extends AndroidInjector<PrivacyPolicyActivity> {
    /**
     * create(instance) seeds the PrivacyPolicyActivity before building, making the activity itself
     * available inside this subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PrivacyPolicyActivity> {}
  }
}
