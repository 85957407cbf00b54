/*
 * The view side of the username login flow. It builds the form, forwards each button to
 * UsernameLoginWizardPresenter with the trimmed texts and the stored device id, and implements
 * IUsernameLoginWizardPage. Through that interface the presenter can show progress, messages, the
 * activation-code field and the forgot-password dialog. A successful login goes to
 * ProfileActivity.onProfileLogin, and progress goes to AbstractProgressActivity, so the host must
 * be both, or the casts throw ClassCastException. Password recovery is a round trip: the presenter
 * opens the dialog through startForgotPasswordDialog, and the answer returns through the callback
 * given to recoveryButtonPressed. requestForgotPassword then sends it with ProfileUtils.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.AbstractProgressActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.ForgotPasswordDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The login page: username (the email when email is the login) and password, the activation code
 * field of an unverified email, and password recovery. Hosted by ProfileActivity.
 */
public class UsernameLoginWizardFragment extends Fragment implements IUsernameLoginWizardPage {

    public static final String TAG = "UsernameLoginWizardFragment";

    @Inject
    AppLocalDataSource appLocalDataSource;

    /**
     * The presenter is built with this fragment when the fragment is constructed, before any view
     * exists. Page calls that touch views, such as showActivationCodeField, work only after
     * onCreateView.
     */
    private final IUsernameLoginWizardPresenter presenter = new UsernameLoginWizardPresenter(this);
    private EditText usernameET;
    private EditText passwordET;
    private EditText activationCodeET;
    private View activationCodeLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach so appLocalDataSource is filled before any view is
        // built.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_username_login, container, false);
        usernameET = view.findViewById(R.id.ul_username);
        passwordET = view.findViewById(R.id.ul_password);
        activationCodeET = view.findViewById(R.id.ul_activation_code);
        activationCodeLayout = view.findViewById(R.id.ul_activation_code_layout);
        // The flag is read once per view creation and captured by the sign-in handler. Both the
        // hint and the isUseEmailAsLogin argument follow the same value.
        boolean useEmailAsLogin = AppState.getInitParameters(inflater.getContext()).isUseEmailAsLogin();
        usernameET.setHint(useEmailAsLogin ? R.string.email : R.string.username);

        // The device id is read at each press, not when the view is built.
        view.findViewById(R.id.ul_sign_in).setOnClickListener(v -> presenter.signInButtonPressed(getContext(),
                text(usernameET), text(passwordET), appLocalDataSource.getDeviceId(), useEmailAsLogin));
        // The username field goes along with the code, so the presenter knows which login the code
        // belongs to.
        view.findViewById(R.id.ul_send_code).setOnClickListener(v -> presenter.sendActivationCodeButtonPressed(
                text(activationCodeET), appLocalDataSource.getDeviceId(), text(usernameET)));
        view.findViewById(R.id.ul_request_code).setOnClickListener(v ->
                presenter.requestEmailActivationCode(appLocalDataSource.getDeviceId()));
        view.findViewById(R.id.ul_forgot_password).setOnClickListener(v ->
                presenter.recoveryButtonPressed((login, restorType) -> {
                    requestForgotPassword(login, restorType);
                    return Unit.INSTANCE;
                }));
        return view;
    }

    /**
     * Trims surrounding spaces; an empty field gives an empty string, never null.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void requestForgotPassword(String login, Ws_ForgotPasswordParam.RestorType restorType) {
        // Progress is shown before the request and hidden in both callbacks, so every outcome
        // closes it before the message appears.
        showProgress("Password Recovery");
        ProfileUtils.forgotPassword(new Ws_ForgotPasswordParam(login, restorType), new ProfileUtils.ForgotPasswordCallback() {
            @Override
            public void onSuccess(String msg) {
                hideProgress();
                showMessage("Success", msg);
            }

            @Override
            public void onError(String errorMsg) {
                hideProgress();
                showMessage("Error", errorMsg);
            }
        });
    }

    @Override
    public void hideKeyboard() {
        // Uses requireView's window token, so it throws if called when the fragment has no view.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
    }

    @Override
    public void showProgress(@NonNull String msg) {
        ((AbstractProgressActivity) requireActivity()).showProgress(msg);
    }

    @Override
    public void hideProgress() {
        ((AbstractProgressActivity) requireActivity()).hideProgress();
    }

    @Override
    public void showActivationCodeField(boolean show) {
        // GONE removes the field from layout, so it takes no space while hidden.
        activationCodeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(@NonNull String title, @NonNull String msg) {
        new MessageDialog(requireActivity()).show(title, msg);
    }

    @Override
    public void onProfileLoginSuccess(@NonNull Ws_Profile profile) {
        ((ProfileActivity) requireActivity()).onProfileLogin(profile);
    }

    @Override
    public void startForgotPasswordDialog(@NonNull Function2<? super String, ? super Ws_ForgotPasswordParam.RestorType, Unit> onRestore) {
        // The dialog is prefilled with the current username text, and onRestore::invoke passes its
        // answer straight to the Kotlin callback.
        new ForgotPasswordDialog(requireActivity()).show(text(usernameET), onRestore::invoke);
    }

    @Override
    public Context getCurrentContext() {
        // Can return null when the fragment is detached, which matches the nullable Context of the
        // interface.
        return getContext();
    }
}
