package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * The login page as the presenter drives it.
 */
interface IUsernameLoginWizardPage {
    fun hideKeyboard()

    fun showProgress(msg: String)

    fun hideProgress()

    fun showActivationCodeField(show: Boolean)

    fun showMessage(title: String, msg: String)

    fun onProfileLoginSuccess(profile: Ws_Profile)

    /** Asks for an email or phone and the way to restore, and hands them to onRestore. */
    fun startForgotPasswordDialog(onRestore: (String, Ws_ForgotPasswordParam.RestorType) -> Unit)

    /**
     * Null while the page is not attached to an activity.
     */
    fun getCurrentContext(): Context?
}
