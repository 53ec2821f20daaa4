/*
 * Supplies the Context by asking the ContextModule instance it holds, with no other inputs.
 * Because the module already stores the Context, every get() returns that same object, and a null
 * value set in the module surfaces here as a NullPointerException with the message below.
 */
package com.xl.forthblue.appconfig.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideContextModuleFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextModuleFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ContextModule module) {
    return proxyProvideContextModule(module);
  }

  public static ContextModule_ProvideContextModuleFactory create(ContextModule module) {
    return new ContextModule_ProvideContextModuleFactory(module);
  }

  public static Context proxyProvideContextModule(ContextModule instance) {
    return Preconditions.checkNotNull(instance.provideContextModule(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
