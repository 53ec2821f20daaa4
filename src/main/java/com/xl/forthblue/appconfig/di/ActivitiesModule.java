/*
 * Makes each listed Activity injectable through dagger.android. Every abstract method annotated
 * with ContributesAndroidInjector yields a subcomponent for the activity type it returns. That
 * subcomponent's factory is bound into a map keyed by the activity class. At runtime the injector
 * looks up the activity's class in that map, builds the subcomponent and injects the instance, so
 * an activity left out of this list cannot be injected that way. The methods are never called;
 * only their return types and their modules attribute matter.
 */
package com.xl.forthblue.appconfig.di;

import com.xl.forthblue.model.ui_add.AddDeviceActivity;
import com.xl.forthblue.model.ui_add.AddDeviceChoiceActivity;
import com.xl.forthblue.model.ui_add.AddDeviceProvisionActivity;
import com.xl.forthblue.model.ui_add.AddDeviceSuccessActivity;
import com.xl.forthblue.model.ui_add.AddDeviceTeachActivity;
import com.xl.forthblue.model.ui_controller.ControllerActivity;
import com.xl.forthblue.model.ui_controller.ControllerSceneChoiceActivity;
import com.xl.forthblue.model.ui_databack.DataBackActivity;
import com.xl.forthblue.model.ui_login.LoginActivity;
import com.xl.forthblue.model.ui_login.PrivacyPolicyActivity;
import com.xl.forthblue.model.ui_login.ServiceAgreementActivity;
import com.xl.forthblue.model.ui_main.ac.AddNodeToGroupActivity;
import com.xl.forthblue.model.ui_main.ac.MainActivity;
import com.xl.forthblue.model.ui_scene.AddSceneActivity;
import com.xl.forthblue.model.ui_scene.ChoiceSceneSkinActivity;
import com.xl.forthblue.model.ui_scene.EditSceneActivity;
import com.xl.forthblue.model.ui_scene.SceneManagerActivity;
import com.xl.forthblue.model.ui_space.GroupManagerActivity;
import com.xl.forthblue.model.ui_space.HomeManagerActivity;
import com.xl.forthblue.model.ui_version.VersionInfoActivity;
import com.xl.forthblue.model.ui_welcome.WelcomeActivity;

import dagger.android.ContributesAndroidInjector;

/**
 * Takes effect only once a component includes it; abstract because it only declares bindings and
 * is never instantiated.
 */
@dagger.Module
public abstract class ActivitiesModule {

    /**
     * Empty parentheses and no parentheses mean the same here: no extra modules are installed. The
     * activity's subcomponent sees its parent's bindings plus the activity instance itself.
     */
    @ContributesAndroidInjector()
    abstract WelcomeActivity contributeWelcomeActivity();

    @ContributesAndroidInjector
    abstract LoginActivity contributeLoginActivity();

    @ContributesAndroidInjector
    abstract ServiceAgreementActivity contributeServiceAgreementActivity();

    @ContributesAndroidInjector
    abstract PrivacyPolicyActivity contributePrivacyPolicyActivity();

    @ContributesAndroidInjector()
    abstract AddDeviceActivity contributeAddDeviceActivity();

    @ContributesAndroidInjector()
    abstract AddDeviceChoiceActivity contributeAddDeviceChoiceActivity();

    @ContributesAndroidInjector()
    abstract AddDeviceProvisionActivity contributeAddDeviceProvisionActivity();

    @ContributesAndroidInjector()
    abstract AddDeviceSuccessActivity contributeAddDeviceSuccessActivity();

    @ContributesAndroidInjector()
    abstract AddDeviceTeachActivity contributeAddDeviceTeachActivity();

    /**
     * The only entry that lists modules. FragmentBuildersModule is installed in MainActivity's
     * subcomponent, so its bindings exist only under MainActivity and can use what that
     * subcomponent provides.
     */
    @ContributesAndroidInjector(modules = {FragmentBuildersModule.class})
    abstract MainActivity contributeMainActivity();

    @ContributesAndroidInjector
    abstract AddNodeToGroupActivity contributeAddNodeToGroupActivity();

    @ContributesAndroidInjector()
    abstract ControllerActivity contributeControllerActivity();

    @ContributesAndroidInjector()
    abstract AddSceneActivity contributeAddSceneActivity();

    @ContributesAndroidInjector()
    abstract EditSceneActivity contributeEditSceneActivity();

    @ContributesAndroidInjector()
    abstract ChoiceSceneSkinActivity contributeChoiceSceneSkinActivity();

    @ContributesAndroidInjector()
    abstract ControllerSceneChoiceActivity contributeControllerSceneChoiceActivity();

    @ContributesAndroidInjector
    abstract DataBackActivity contributeDataBackActivity();

    @ContributesAndroidInjector
    abstract HomeManagerActivity contributeHomeManagerActivity();

    @ContributesAndroidInjector
    abstract GroupManagerActivity contributeGroupManagerActivity();

    @ContributesAndroidInjector
    abstract SceneManagerActivity contributeSceneManagerActivity();

    @ContributesAndroidInjector
    abstract VersionInfoActivity contributeVersionInfoActivity();
}
