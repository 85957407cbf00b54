/*
 * Lists the activities and fragments that Dagger Android can inject; AppComponent includes this
 * module. For each annotated method Dagger generates a subcomponent, so each screen gets its own
 * injector. That injector carries the app graph plus the bindings of any module named in the
 * annotation. A screen listed here without a module still receives the data sources bound in
 * DataModule.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivityModule;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivityModule;
import com.sellarel.jlimomapprototype.fragment.FOPListFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin.UsernameLoginWizardFragment;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivityModule;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * One {@code @ContributesAndroidInjector} per injected screen, with the module that binds its view.
 */
@Module
public abstract class ActivityBindingModule {

    /**
     * ReservationActivityModule's bindings exist only inside this screen's subcomponent, not in
     * the app graph.
     */
    @ContributesAndroidInjector(modules = ReservationActivityModule.class)
    abstract ReservationActivity reservationActivity();

    @ContributesAndroidInjector
    abstract UsernameLoginWizardFragment usernameLoginWizardFragment();

    @ContributesAndroidInjector(modules = JobListActivityModule.class)
    abstract JobListActivity jobListActivity();

    @ContributesAndroidInjector(modules = ReservationSummaryActivityModule.class)
    abstract ReservationSummaryActivity reservationSummaryActivity();

    /**
     * No module here, so only app-wide bindings such as the data sources are available to it.
     */
    @ContributesAndroidInjector
    abstract FOPActivity2 fopActivity2();

    @ContributesAndroidInjector
    abstract FOPListFragment fopListFragment();

    @ContributesAndroidInjector
    abstract AddAccountFragment addAccountFragment();

    @ContributesAndroidInjector
    abstract AccountWizardFragment accountWizardFragment();
}
