/*
 * On resume, registers the device's FCM push token with the backend for the logged-in customer. It
 * skips the call when that exact token was already sent successfully for the same customer. The
 * last sent token and customer id live in two fields updated only on success. The pending request
 * is tracked in a CompositeDisposable that onPause clears, so the next resume retries any
 * registration that had not finished. onBackButtonPressed never consumes the back press.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ReservationActivityPresenter implements ReservationActivityContract.Presenter {

    private static final String TAG = ReservationActivityPresenter.class.getSimpleName();

    private final ReservationActivityContract.View view;
    private final ApplicationDataSource applicationDataSource;
    private final UserDataSource userDataSource;
    private final AppLocalDataSource appLocalDataSource;

    /**
     * Null until a registration succeeds, which forces the first registration.
     */
    private Integer custIdThatHasLatestPushTokenUpdate = null;
    private String latestPushTokenSend = null;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable refreshTokenDisposable = null;

    @Inject
    public ReservationActivityPresenter(ReservationActivityContract.View view,
                                        UserDataSource userDataSource,
                                        ApplicationDataSource applicationDataSource,
                                        AppLocalDataSource appLocalDataSource) {
        this.view = view;
        this.applicationDataSource = applicationDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.userDataSource = userDataSource;
    }

    @Override
    public void onResume() {
        // Nothing is registered without a stored user profile.
        if (userDataSource.fetchUserProfile() != null) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(pushRegTokenTask -> {
                        if (!pushRegTokenTask.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", pushRegTokenTask.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String pushRegToken = pushRegTokenTask.getResult();
                        String deviceId = appLocalDataSource.getDeviceId();

                        if (!StringUtils.isNullOrEmpty(pushRegToken) && deviceId != null) {
                            // equalsIgnoreCase returns false for a null argument, so the first
                            // token seen always counts as changed.
                            boolean pushTokenChanged = !pushRegToken.equalsIgnoreCase(latestPushTokenSend);
                            // Switching from customer 5 to customer 7 with the same token still
                            // triggers a new registration.
                            boolean userThatOwnPushTokenChanged = (custIdThatHasLatestPushTokenUpdate == null) || userDataSource.fetchUserProfile().getCustId() != custIdThatHasLatestPushTokenUpdate.intValue();

                            if (pushTokenChanged || userThatOwnPushTokenChanged) {

                                // Removing an unfinished earlier request from the
                                // CompositeDisposable also disposes it, so only the newest request
                                // can record its result.
                                if (refreshTokenDisposable != null && !refreshTokenDisposable.isDisposed()) {
                                    compositeDisposable.remove(refreshTokenDisposable);
                                }

                                refreshTokenDisposable = applicationDataSource
                                        .registerPushToken(userDataSource.fetchUserProfile().getCustId(), deviceId, pushRegToken)
                                        .subscribe(base -> {
                                            custIdThatHasLatestPushTokenUpdate = userDataSource.fetchUserProfile().getCustId();
                                            latestPushTokenSend = pushRegToken;
                                            Logger.print(TAG, "Push token successfully saved");
                                        }, error -> {
                                            Logger.print(TAG, "Push token save failed");
                                        });

                                compositeDisposable.add(refreshTokenDisposable);
                            }
                        } else {
                            Log.w(TAG, "FCM Registration Token is null or device ID is null");
                        }
                    });
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void onPause() {
        // clear disposes pending requests but keeps the composite usable for the next onResume.
        compositeDisposable.clear();
    }
}
