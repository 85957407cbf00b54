/*
 * Tells Dagger which class to create for each interface the screens ask for. @Binds adds no scope,
 * so each scope is the implementation's own. AppLocalRepository is @Singleton, while
 * UserRepository and ApplicationRepository are unscoped and made anew for each injection.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.AppLocalRepository;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.UserRepository;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.jlimomapprototype.utils.notifications.JLimoNotificationManager;

import dagger.Binds;
import dagger.Module;

/**
 * The data sources, one implementation each, and the notification manager.
 */
@Module
public abstract class DataModule {

    @Binds
    abstract UserDataSource userDataSource(UserRepository repository);

    @Binds
    abstract ApplicationDataSource applicationDataSource(ApplicationRepository repository);

    /**
     * One shared instance, so every injected screen sees the same cached Reservation objects.
     */
    @Binds
    abstract AppLocalDataSource appLocalDataSource(AppLocalRepository repository);

    @Binds
    abstract IJLimoNotificationManager notificationManager(JLimoNotificationManager manager);
}
