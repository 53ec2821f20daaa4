/*
 * Dagger subcomponent with one provision method per ViewModel; ViewModelFactory holds references
 * to these four methods, so every ViewModel it returns comes from this graph.
 */
package com.xl.forthblue.appconfig.di;

import com.xl.forthblue.appconfig.arch.viewmodel.MeshConfigutationViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.MeshProvisionerViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.NodeConfigurationViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;

import dagger.Subcomponent;

/**
 * 这里是全部的子组件注释：@Subcomponent
 * <p>
 * 又不是根，所以不用@Component注释，而是@Subcomponent
 * <p>
 * 将所有的ViewModel对象的创建过程集中在一个地方（也就是子组件）。
 * <p>
 * 工厂类ViewModelFactory使用子组件来创建我们的 ViewModels
 */
@Subcomponent
public interface ViewModelSubComponent {

    /**
     * The builder has only build(), so the subcomponent is created without passing in any
     * instances or modules.
     */
    @Subcomponent.Builder
    interface Builder {
        ViewModelSubComponent build();
    }

    //SharedViewModel
    SharedViewModel sharedViewModel();

    //MeshProvisionerViewModel
    MeshProvisionerViewModel meshProvisionerViewModel();

    //MeshConfigutationViewModel
    MeshConfigutationViewModel modelConfigurationViewModel();

    //NodeConfigurationViewModel
    NodeConfigurationViewModel nodeConfigurationViewModel();
}
