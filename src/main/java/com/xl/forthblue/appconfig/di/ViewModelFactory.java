/*
 * Supplies Android's ViewModelProvider with ViewModels built through the injected
 * ViewModelSubComponent. The constructor stores one subcomponent method reference per ViewModel
 * class in a map. create looks up the requested class, first by exact key and then by any
 * registered class assignable to it, and calls the stored Callable. An unmatched class throws
 * IllegalArgumentException, and any exception from the creator is rethrown unchecked.
 */
package com.xl.forthblue.appconfig.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.xl.forthblue.appconfig.arch.viewmodel.MeshConfigutationViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.MeshProvisionerViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.NodeConfigurationViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Factory 来创建 ViewModels
 *
 * 通过 ViewModelSubComponent 创建各个 ViewModel，作为 ViewModelProvider.Factory 的实现。
 *
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * map的值是Callable、它可以创建 VIewModel
     */
    private final Map<Class, Callable<? extends ViewModel>> creators;

    /**
     * Only method references are stored here, so no ViewModel is built until create calls one.
     */
    @Inject
    public ViewModelFactory(ViewModelSubComponent viewModelSubComponent) {
        this.creators = new HashMap<>();

        //SharedViewModel
        creators.put(SharedViewModel.class,//
                viewModelSubComponent::sharedViewModel);

        //MeshProvisionerViewModel
        creators.put(MeshProvisionerViewModel.class,//
                viewModelSubComponent::meshProvisionerViewModel);

        //MeshConfigutationViewModel
        creators.put(MeshConfigutationViewModel.class, //
                viewModelSubComponent::modelConfigurationViewModel);

        //NodeConfigurationViewModel
        creators.put(NodeConfigurationViewModel.class,//
                viewModelSubComponent::nodeConfigurationViewModel);

    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // 查找ViewModel
        Callable<? extends ViewModel> creator = creators.get(modelClass);
        // 如果没有找到
        if (creator == null) {
            // 查找一个类型可赋值给modelClass的创建者
            for (Map.Entry<Class, Callable<? extends ViewModel>> entry : creators.entrySet()) {
                // True when the registered class is modelClass or a subtype of it; asking for
                // ViewModel.class matches all four, and which one is taken depends on HashMap
                // iteration order.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        // creator是Null，找还是没找到、要抛出异常了
        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }

        // 使用我们的creator来获得 ViewModel
        try {
            //noinspection unchecked
            return (T) creator.call();
        } catch (Exception e) {
            // create declares no checked exceptions, so the Exception from Callable.call is
            // wrapped with its cause kept.
            throw new RuntimeException(e);
        }
    }
}
