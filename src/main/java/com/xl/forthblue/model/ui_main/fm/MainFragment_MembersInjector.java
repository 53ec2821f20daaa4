/*
 * Dagger member injector for MainFragment: it holds a provider for the view-model factory and, on
 * each injectMembers call, takes a factory from it and assigns it to the fragment's public field.
 */
package com.xl.forthblue.model.ui_main.fm;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
    private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

    public MainFragment_MembersInjector(Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
        this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    }

    public static MembersInjector<MainFragment> create(Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
        return new MainFragment_MembersInjector(mViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(MainFragment instance) {
        injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    }

    /**
     * Static so the factory can be set directly, without building an injector instance.
     */
    public static void injectMViewModelFactory(MainFragment instance, ViewModelProvider.Factory mViewModelFactory) {
        instance.mViewModelFactory = mViewModelFactory;
    }
}
