/*
 * Registers an injector factory for SceneManagerActivity in the activity-keyed map that
 * dagger.android reads, so that activity can receive its dependencies at runtime. The abstract
 * binding maps the nested subcomponent's Builder to the SceneManagerActivity.class key, and that
 * subcomponent then injects each SceneManagerActivity.
 */
package com.xl.forthblue.appconfig.di;

import android.app.Activity;

import com.xl.forthblue.model.ui_scene.SceneManagerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributeSceneManagerActivity.SceneManagerActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributeSceneManagerActivity {
    /**
     * The private constructor keeps the module from being instantiated, since its one binding is
     * abstract.
     */
    private ActivitiesModule_ContributeSceneManagerActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SceneManagerActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SceneManagerActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface SceneManagerActivitySubcomponent extends AndroidInjector<SceneManagerActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SceneManagerActivity> {

        }
    }

}
