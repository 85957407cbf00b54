/*
 * Runs the username and password sign-in page. Each button handler shows progress on the page and
 * calls a ProfileUtils operation with a callback. On either callback outcome it hides the
 * progress, then shows a message or hands the profile to the page. A sign-in that stops at email
 * verification stores the profile's custId. The activation-code send and request handlers then use
 * that custId, so sign-in has to run first for them to act on a real customer.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.utils.ProfileUtils
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam
import com.sellarel.ws.obj.profile.Ws_Profile

class UsernameLoginWizardPresenter(private val fragment: IUsernameLoginWizardPage) :
    IUsernameLoginWizardPresenter {
    /**
     * -1 means no sign-in has stopped at email verification yet. It is set only in the
     * unverified-email branch of sign-in and is never reset in this class.
     */
    private var custId = -1
    override fun signInButtonPressed(
        context: Context?,
        username: String?,
        password: String?,
        deviceId: String?,
        isUseEmailAsLogin: Boolean
    ) {
        // The non-empty check decides only whether the keyboard is hidden. Progress and the
        // sign-in call below run whatever the input is.
        if (username != null && username.length > 0 &&
            password != null && password.length > 0
        ) fragment.hideKeyboard()
        fragment.showProgress("Sign In")
        ProfileUtils.ProfileSignIn(
            context, deviceId, username, password, true, AppState.getCurrentProfile(context, false).custId,
            object : ProfileUtils.ProfileSignInCallback {
                override fun onSuccess(profile: Ws_Profile?) {
                    fragment.hideProgress()
                    // A null profile or a custId of 0 or below counts as user not found. With
                    // email login, an unverified email keeps the user on this page and remembers
                    // custId for the activation steps. In every other case the login completes.
                    if (profile != null && profile.custId > 0) {
                        if (isUseEmailAsLogin && !profile.emailVerified) {
                            custId = profile.custId
                            fragment.showActivationCodeField(true)
                            fragment.showMessage(
                                "Sign In",
                                "Your email address is not verified, please check your email and enter activation code."
                            )
                        } else {
                            fragment.onProfileLoginSuccess(profile)
                        }
                    } else {
                        fragment.showMessage("Error", "User not found")
                    }
                }

                override fun onError(msg: String) {
                    fragment.hideProgress()
                    fragment.showMessage("Error", msg)
                }

            })
    }

    override fun recoveryButtonPressed(requestForgotPassword: (String, Ws_ForgotPasswordParam.RestorType) -> Unit) {
        fragment.startForgotPasswordDialog(requestForgotPassword)
    }

    override fun sendActivationCodeButtonPressed(
        verificationCode: String?,
         deviceId: String?,
        username: String?,
    ) {
        // Does nothing, and shows no message, when the code is null or empty. It also does nothing
        // while custId is still -1 because sign-in never reached the verification branch.
        if (verificationCode != null && verificationCode.length != 0 && custId > 0
        ) {
            fragment.showProgress("Profile Activation")

            ProfileUtils.verifyEmailCode(custId,deviceId,verificationCode,username ,object:ProfileUtils.VerifyEmailCallback{

                override fun onSuccess(profile: Ws_Profile) {
                    fragment.hideProgress()
                    fragment.onProfileLoginSuccess(profile)
                }

            override fun onError(msg: String) {
                fragment.hideProgress()
                fragment.showMessage("Error", msg)
            }

            })
        }
    }

    override fun requestEmailActivationCode(deviceId: String?) {
        // custId is sent as it stands, so it is still -1 unless a sign-in has already hit an
        // unverified email.
        if (deviceId != null && deviceId.length != 0
        ) {
            fragment.showProgress("Request Activation Code")

            ProfileUtils.requestEmailActivationCode(fragment.getCurrentContext(), deviceId,custId,  object: ProfileUtils.RequestEmailActivationCode{

             override fun onSuccess(msg: String){

               fragment.hideProgress()

                fragment.showMessage("Success", msg)
            }
                override fun onError(errorMsg: String) {
                    fragment.hideProgress()
                    fragment.showMessage("Error", errorMsg)
                }
            })
        }
    }
}
