package com.sellarel.jlimomapprototype.di;

import dagger.Module;

/**
 * One {@code @ContributesAndroidInjector} per injected screen, with the module that binds its view.
 */
@Module
public abstract class ActivityBindingModule {
}
