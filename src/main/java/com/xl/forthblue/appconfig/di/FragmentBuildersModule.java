/*
 * Declares that MainFragment gets its own injector subcomponent, keyed by fragment class, for
 * support-library fragment injection.
 */
package com.xl.forthblue.appconfig.di;

import com.xl.forthblue.model.ui_main.fm.MainFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentBuildersModule {
    @ContributesAndroidInjector
    abstract MainFragment contributeMainFragment();

}
