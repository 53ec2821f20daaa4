/*
 * Exposes the Context passed to its constructor as the graph's singleton Context; a null Context
 * fails at injection time, not here.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ContextModule {


    private Context mContext;


    public ContextModule(Context mContext) {
        this.mContext = mContext;
    }

    @Provides
    @Singleton
    Context provideContextModule() {

        return mContext;
    }

}
