/*
 * The actions the username login page forwards to its presenter, one per button. The page passes
 * its trimmed field texts and the stored device id, and the callback given to
 * recoveryButtonPressed receives the forgot-password dialog's answer.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam

interface IUsernameLoginWizardPresenter {
    fun signInButtonPressed(
        context: Context?,
        username: String?,
        password: String?,
        deviceId: String?,
        isUseEmailAsLogin: Boolean
    )

    /** Opens the forgot-password dialog; its answer goes to requestForgotPassword. */
    fun recoveryButtonPressed(requestForgotPassword: (String, Ws_ForgotPasswordParam.RestorType) -> Unit)

    fun sendActivationCodeButtonPressed(verificationCode: String?, deviceId: String?, username: String?)

    fun requestEmailActivationCode(deviceId: String?)
}
