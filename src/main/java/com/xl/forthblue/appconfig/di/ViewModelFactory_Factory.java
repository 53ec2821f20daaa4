/*
 * Dagger Factory for ViewModelFactory: get fetches a ViewModelSubComponent from the held Provider
 * and passes it to the ViewModelFactory constructor, and the static helpers do the same from a
 * Provider or from a ready subcomponent.
 */
package com.xl.forthblue.appconfig.di;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
    private final Provider<ViewModelSubComponent> viewModelSubComponentProvider;

    public ViewModelFactory_Factory(
            Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
        this.viewModelSubComponentProvider = viewModelSubComponentProvider;
    }

    @Override
    public ViewModelFactory get() {
        // No caching here: each get builds a new ViewModelFactory and calls the provider again.
        return provideInstance(viewModelSubComponentProvider);
    }

    public static ViewModelFactory provideInstance(
            Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
        return new ViewModelFactory(viewModelSubComponentProvider.get());
    }

    public static ViewModelFactory_Factory create(
            Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
        // Wraps the provider only; nothing is built until get is called.
        return new ViewModelFactory_Factory(viewModelSubComponentProvider);
    }

    public static ViewModelFactory newViewModelFactory(
            ViewModelSubComponent viewModelSubComponent) {
        return new ViewModelFactory(viewModelSubComponent);
    }
}
