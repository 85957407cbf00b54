/*
 * Dagger module that supplies JobListActivity wherever the list's View is needed and
 * JobListPresenter for its Presenter.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class JobListActivityModule {

    @Binds
    abstract JobListContract.View view(JobListActivity activity);

    @Binds
    abstract JobListContract.Presenter presenter(JobListPresenter presenter);
}
