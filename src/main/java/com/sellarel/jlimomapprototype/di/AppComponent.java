package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

/**
 * The app's Dagger graph: the screens that are injected and the data sources they use.
 */
@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, ActivityBindingModule.class, DataModule.class})
public interface AppComponent {

    // The application's own fields are injected here.
    void inject(JLimoMapPrototype app);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Context context);
    }
}
