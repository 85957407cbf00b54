/*
 * Dagger module binding ReservationActivity as the main screen's View and
 * ReservationActivityPresenter as its Presenter.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ReservationActivityModule {

    @Binds
    abstract ReservationActivityContract.View view(ReservationActivity activity);

    @Binds
    abstract ReservationActivityContract.Presenter presenter(ReservationActivityPresenter presenter);
}
