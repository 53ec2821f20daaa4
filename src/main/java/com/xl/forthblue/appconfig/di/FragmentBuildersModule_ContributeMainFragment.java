/*
 * Registers MainFragment's injector factory in the support Fragment-keyed map, binding the nested
 * subcomponent's Builder as that factory; injecting a MainFragment goes through this subcomponent.
 * The key type is the support-library Fragment, so only support fragments are looked up in this
 * map.
 */
package com.xl.forthblue.appconfig.di;

import android.support.v4.app.Fragment;

import com.xl.forthblue.model.ui_main.fm.MainFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeMainFragment.MainFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeMainFragment {
    private FragmentBuildersModule_ContributeMainFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(MainFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MainFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface MainFragmentSubcomponent extends AndroidInjector<MainFragment> {
        @Subcomponent.Builder
        public abstract class Builder extends AndroidInjector.Builder<MainFragment> {

        }
    }

}
