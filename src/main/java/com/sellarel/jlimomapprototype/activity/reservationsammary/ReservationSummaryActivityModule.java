/*
 * Dagger module for the reservation summary screen: binds the activity and
 * ReservationSummaryActivityPresenter to the contract, and registers a dagger-android injector so
 * ReservationSummaryFragment can be injected.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ReservationSummaryActivityModule {

    @Binds
    abstract ReservationSummaryActivityContract.View view(ReservationSummaryActivity activity);

    @Binds
    abstract ReservationSummaryActivityContract.Presenter presenter(ReservationSummaryActivityPresenter presenter);

    @ContributesAndroidInjector
    abstract ReservationSummaryFragment reservationSummaryFragment();
}
