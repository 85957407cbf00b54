/*
 * Hosts the payments screen: every screen part is a fragment stacked in the single fa_frame_layout
 * container, and the fragments call back into the IFOPActivity methods here to open further
 * fragments, change the title or finish. onCreate reads a mode and options from the "ARGS" bundle
 * of the launch intent and picks the first fragment. Later fragments are added on top with
 * back-stack entries, and onBackPressed pops them. Card scans come back through either the
 * CardScanActivityResultHandler callbacks or onActivityResult, and the card data is pushed into
 * whichever card-entry fragment is attached. Leaving reports the mode, and for account
 * requirements the chosen account, to the caller with RESULT_FIRST_USER.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResult;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.FOPFragment;
import com.sellarel.jlimomapprototype.fragment.FOPListFragment;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.PayrixCCGatewayFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayrixGatewayFragmentObj;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;

import javax.inject.Inject;

/**
 * Implements IFOPActivity so hosted fragments can navigate through it, and implements the scan
 * handler so results parsed in onActivityResult arrive in the callbacks below.
 */
public class FOPActivity2 extends PermissionActivity implements
        IFOPActivity, HasSupportFragmentInjector, CardScanActivityResultHandler {

    public static final String TAG =  FOPActivity2.class.getName();

    /**
     * Extra keys carry the canonical class name as a prefix. MODE holds an FOPActivityMode.value,
     * is read from the ARGS bundle on start and is written into the result intent on exit.
     */
    public static final String MODE = FOPActivity2.class.getCanonicalName() + ".MODE";
    public static final String ID = FOPActivity2.class.getCanonicalName() + ".ID";
    /**
     * Written only into the account-requirements result by continueWithAccountRequirements,
     * together with the account JSON.
     */
    public static final String ACCT_PAYMENT_ID = FOPActivity2.class.getCanonicalName() + ".ACCT_PAYMENT_ID";
    /**
     * Gson JSON of a Ws_MobileAccount. It is read on start in the two add-card modes and written
     * back in the account-requirements result.
     */
    public static final String WS_MOBILE_ACCT_JSON = FOPActivity2.class.getCanonicalName() + ".WS_MOBILE_ACCT_JSON";
    /**
     * Optional JSON of a CCAmtVerify, read only in ADD_PAYRIX_CC_GATEWAY_MODE. An absent or empty
     * value means the gateway fragment gets null for it.
     */
    public static final String PAYRIX_CC_AMT_VERIFICATION = FOPActivity2.class.getCanonicalName() + ".PAYRIX_VERIFICATION";
    /**
     * In ACCOUNT_REQUIREMENTS_MODE this name becomes the title and is the key used to find a saved
     * PaymentObj for the current customer.
     */
    public static final String ACCT_NAME = FOPActivity2.class.getCanonicalName() + ".ACCT_NAME";
    /**
     * Optional JSON of a Ws_Payment, handled the same way as the amount-verification extra: absent
     * or empty gives null.
     */
    public static final String PAYRIX_WS_PAYMENT = FOPActivity2.class.getCanonicalName() + ".PAYRIX_ADDITIONAL_SECURITY_OBJ";


    private static final String CC_EDITOR_FRAGMENT = "CC_EDITOR_FRAGMENT";
    private static final String ACCOUNT_EDITOR_FRAGMENT = "ACCOUNT_EDITOR_FRAGMENT";


    /**
     * Filled by AndroidInjection.inject in onCreate and handed out by supportFragmentInjector so
     * that hosted fragments can be injected.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    private Toolbar toolbar;
    private ToolbarLayout toolbarLayout;
    /**
     * Read from ARGS. When true, back from an overlay fragment finishes the whole activity instead
     * of popping, and continueWithAccountRequirements echoes the flag into its result.
     */
    private boolean isContinueRequestACarAfterFinish = false;

    /**
     * Stays MANAGE_FORM_OF_PAYMENT_MODE when the intent has no ARGS bundle.
     */
    private IFOPActivity.FOPActivityMode currentMode = IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE;
    /**
     * Request codes that onActivityResult uses to tell the CardIOActivity scan apart from the
     * ProfileActivity started by handleNoProfileOnDevice.
     */
    private final int CARD_IO_REQUEST_CODE = 100;
    private final int HANDLE_NO_PROFILE_ON_DEVICE_CODE = 101;

    /**
     * Set by cameraError and never cleared in this class, so after one camera failure every later
     * scan in this activity instance falls back to CardIOActivity.
     */
    private boolean isV2ScanError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injector field is already set when fragments
        // restored by super.onCreate ask for it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fop_v2);

        // Same scanner-version check as startCardIOActivity: the V2 scanner is warmed up only when
        // it may be used.
        if (AppState.getInitParameters(this).getMobileCcScannerVersion().equals("2")) {
            CardScanActivity.warmUp(this, getString(R.string.scan_card_v2_api), true);
        }

        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        toolbar = toolbarLayout.findViewById(R.id.general_toolbar);

        setActivityTitle("Payments");
        // Tapping the toolbar finishes directly, skipping the overlay handling and the result that
        // onBackPressed sets.
        toolbar.setOnClickListener(view -> finish());

        // The built-in title is hidden because ToolbarLayout shows the title. Home-as-up produces
        // android.R.id.home, which onOptionsItemSelected routes to onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // Cleared so only the ToolbarLayout title is visible.
        setTitle("");

        Bundle bundle = getIntent().getExtras();
        int currentModeInt = IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value;

        if (bundle != null && bundle.containsKey("ARGS")) {
            Bundle mainBundle = bundle.getBundle("ARGS");
            // Mode and flag are read before the saved-state check below because they live only in
            // fields, so after recreation they must be re-read from the intent.
            currentModeInt = mainBundle.getInt(MODE, IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value);
            currentMode = IFOPActivity.FOPActivityMode.findByValue(currentModeInt);
            // The same literal key is written back into the result by
            // continueWithAccountRequirements.
            isContinueRequestACarAfterFinish = mainBundle.getBoolean("CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION", false);
            // Fragments restored with the saved state stay; only a first start opens them.
            if (savedInstanceState != null) {
                return;
            }

            // Opens the account editor in CHECK mode for the saved account with this name. It
            // falls back to the list when the name is null, there is no profile, custId is not
            // positive, or no PaymentObj matches.
            if (currentMode == IFOPActivity.FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE && mainBundle.containsKey(ACCT_NAME)) {
                String acctName = DeviceUtils.getStringFromBundle(mainBundle, ACCT_NAME, null);

                if (acctName != null) {
                    setActivityTitle(acctName);

                    DbProvider dbProvider = new DbProvider(this);
                    PaymentObj pObj = null;

                    if (AppState.getCurrentProfile(this, false) != null && AppState.getCurrentProfile(this, false).getCustId() > 0 ) {
                         pObj = dbProvider.getPaymentObjByName(AppState.getCurrentProfile(this, false).getCustId(), acctName);
                    }

                    if (pObj != null) {
                        // Nothing sits under this editor, so onBackPressed treats it as no overlay
                        // and leaves; saving in CHECK mode ends in
                        // continueWithAccountRequirements.
                        editAccount(pObj, AccountEditorFragment.AccountEditorFragmentMode.CHECK);
                        return;
                    }
                }

                // Also reached when the name key is present but holds null.
                startFOPListFragment();
                return;
            }
            else if (currentMode == IFOPActivity.FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE && mainBundle.containsKey(WS_MOBILE_ACCT_JSON)) {
                String json = mainBundle.getString(WS_MOBILE_ACCT_JSON);
                Ws_MobileAccount mobAcct = GsonUtils.fromJson(json, Ws_MobileAccount.class);
                // Opens an empty card editor for the given account: createNew is true and there is
                // no prefilled card or fraud status.
                openCCEditorFragment(AppState.getCurrentProfile(this, false), mobAcct, null, true, null);
                return;
            }
            else if (currentMode == IFOPActivity.FOPActivityMode.ADD_PAYRIX_CC_GATEWAY_MODE && mainBundle.containsKey(WS_MOBILE_ACCT_JSON)) {
                String json = mainBundle.getString(WS_MOBILE_ACCT_JSON);
                Ws_MobileAccount mobAcct = GsonUtils.fromJson(json, Ws_MobileAccount.class);

                // Missing keys become "", and the empty check in the call below turns them into
                // null. Example: with only WS_MOBILE_ACCT_JSON present, both ccAmtVerify and
                // ws_payment are passed as null.
                String ccAmtVerifyJson = mainBundle.getString(PAYRIX_CC_AMT_VERIFICATION) != null ?
                        mainBundle.getString(PAYRIX_CC_AMT_VERIFICATION) : "";

                String wsPayment = mainBundle.getString(PAYRIX_WS_PAYMENT) != null ?
                        mainBundle.getString(PAYRIX_WS_PAYMENT) : "";

                // The fraud-status argument is always null on this start path.
                openPayrixCCGatewayFragment(AppState.getCurrentProfile(this, false), mobAcct, null, !ccAmtVerifyJson.isEmpty() ?
                        GsonUtils.fromJson(ccAmtVerifyJson, CCAmtVerify.class) : null, !wsPayment.isEmpty() ?
                        GsonUtils.fromJson(wsPayment, Ws_Payment.class) : null
                        , isContinueRequestACarAfterFinish);
                return;
            }
            else if (currentMode == IFOPActivity.FOPActivityMode.ADD_PAYRIX_CC_GATEWAY_MODE) {
                // Without account JSON the gateway fragment opens with only the profile and the
                // continue flag.
                openPayrixCCGatewayFragment(AppState.getCurrentProfile(this, false), null, null, null, null,
                                           isContinueRequestACarAfterFinish);
                return;
            }
        }
        // Reached with no ARGS at all, or with ARGS whose mode and keys match no branch above; for
        // example ADD_CREDIT_CARD_FOR_ACCOUNT_MODE without account JSON shows the list.
        if (savedInstanceState == null) {
            startFOPListFragment();
        }
    }

    private void startFOPListFragment() {
        // The list is added without a back-stack entry, so it stays as the base layer under every
        // later fragment. Its tag is what refreshCurrentFragment and onBackPressed look up.
        getSupportFragmentManager().beginTransaction().add(R.id.fa_frame_layout, AppFragmentFactory.getFOPListFragment(), FOPListFragment.TAG)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // Up is routed through onBackPressed so it gets the same overlay-or-finish handling as the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_add_fop) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns the injector filled in onCreate.
     */
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    /*
        CardScanActivityResultHandler callbacks
     */
    @Override
    public void canceledUnknown(@NonNull String msg) {
        Logger.print("FopActivity","Card Scanner V2 Unknown error: ["+msg+"]");
    }

    @Override
    public void cardScanned(@NonNull final String s, @NonNull CardScanActivityResult cardScanActivityResult) {
        // Only non-empty CVC and PAN are copied. The expiry is always set as month + "/" + year,
        // with a missing part left empty, so a result with a month "7" and no year gives "7/".
        Ws_CreditCardInfo cci=new Ws_CreditCardInfo();

        if (cardScanActivityResult.getCvc()!=null&&!cardScanActivityResult.getCvc().isEmpty()) {
            cci.setCvv(cardScanActivityResult.getCvc());
        }

        if (cardScanActivityResult.getPan()!=null&&!cardScanActivityResult.getPan().isEmpty()) {
            cci.setNumber(cardScanActivityResult.getPan());
        }

        String month= cardScanActivityResult.getExpiryMonth()!=null&&!cardScanActivityResult.getExpiryMonth().isEmpty() ? cardScanActivityResult.getExpiryMonth() : "";

        String year=cardScanActivityResult.getExpiryYear()!=null&&!cardScanActivityResult.getExpiryYear().isEmpty() ? cardScanActivityResult.getExpiryYear() : "";

        cci.setExpire(month +"/"+year);

        CreditCardInfoObj cciObj = new CreditCardInfoObj(cci);

        // The target fragment type comes from the config: the gateway fragment when the gateway or
        // React form flag is on, otherwise CCEditorFragment. Every attached instance of that type
        // gets the card, and if none is attached the scan is dropped.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (AppState.getInitParameters(this).isUsePayrixCcGateway() || AppState.getInitParameters(this).isUseReactPaymentForm()) {

            for (Fragment fragment : fragmentList) {
                if (fragment instanceof PayrixCCGatewayFragment) {
                    ((PayrixCCGatewayFragment) fragment).creditCardInfoObj(cciObj);
                }
            }
        } else {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CCEditorFragment) {
                    ((CCEditorFragment) fragment).setCreditCardInfoObj(cciObj);
                }
            }
        }
    }

    @Override
    public void userCanceled(@NonNull String msg) {
        /* no need to handle user canceled */
    }

    @Override
    public void enterManually(@NonNull String s) {
      /* no need to handle manual entry */
    }

    @Override
    public void analyzerFailure(@NonNull String msg) {
        Logger.print("FopActivity","Card Scanner V2 Analyze Failure: ["+msg+"]");
    }

    @Override
    public void cameraError(@NonNull String msg) {
        // Makes the next startCardIOActivity call use CardIOActivity instead.
        isV2ScanError=true;
        Logger.print("FopActivity","Card Scanner V2 Camera Error: ["+msg+"]");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // parseScanResult reports the outcome to this activity's handler callbacks, such as
        // cardScanned.
        if(CardScanActivity.isScanResult(requestCode)) {
            CardScanActivity.parseScanResult(resultCode, resultIntent, this);
        }
        // The result code is not checked; the scan is applied only when the intent carries
        // EXTRA_SCAN_RESULT. Fields are copied as given, the integer expiry month and year are
        // joined with "/", and the postal code is also kept because the scan required it.
        if (requestCode == CARD_IO_REQUEST_CODE) {
            if (resultIntent != null && resultIntent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {

                CreditCard result = resultIntent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                Ws_CreditCardInfo cci = new Ws_CreditCardInfo();
                cci.setCvv(result.cvv);
                cci.setNumber(result.cardNumber);
                cci.setExpire(result.expiryMonth+"/"+ result.expiryYear);

                CreditCardInfoObj cciObj = new CreditCardInfoObj(cci);
                cciObj.setZipCode(result.postalCode);

                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                // Same fragment choice and delivery as in cardScanned.
                if (AppState.getInitParameters(this).isUsePayrixCcGateway() || AppState.getInitParameters(this).isUseReactPaymentForm()) {

                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof PayrixCCGatewayFragment) {
                            ((PayrixCCGatewayFragment) fragment).creditCardInfoObj(cciObj);
                        }
                    }

                } else {
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof CCEditorFragment) {
                            ((CCEditorFragment) fragment).setCreditCardInfoObj(cciObj);
                        }
                    }
                }
            }
        } else if (requestCode == HANDLE_NO_PROFILE_ON_DEVICE_CODE && resultCode == RESULT_OK) {
            // After ProfileActivity returns OK, each of the three card or account fragments that
            // is visible and is an FOPFragment resumes its flow. Any other result code does
            // nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG);
            if (fragment != null && fragment instanceof FOPFragment && fragment.isVisible()) {
                ((FOPFragment)fragment).continueAfterProfileActivity();
            }
            fragment = getSupportFragmentManager().findFragmentByTag(AddAccountFragment.TAG);
            if (fragment != null && fragment instanceof FOPFragment && fragment.isVisible()) {
                ((FOPFragment)fragment).continueAfterProfileActivity();
            }

            fragment = getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG());
            if (fragment != null && fragment instanceof FOPFragment && fragment.isVisible()) {
                ((FOPFragment)fragment).continueAfterProfileActivity();
            }
        }
    }

    @Override
    public void openAddAccountFragment(Ws_Profile profile) {
        // With multiple profiles enabled the account wizard is shown, otherwise the plain
        // add-account fragment. The tag must match the kind, since onBackPressed and
        // onProfileAddedByAccount look fragments up by these tags.
        setActivityTitle("Add Company Account");
        Fragment fragment = AppState.getInitParameters(this).isEnableMultipleProfiles() ?
                ProfileFragmentFactory.getAccountWizardFragment(ProfileFragmentFactory.AccountWizardFragmentType.ADD_ACCOUNT, profile).getFragment()
                : AppFragmentFactory.getAddAccountFragment();
        String tag = AppState.getInitParameters(this).isEnableMultipleProfiles() ? AccountWizardFragment.TAG : AddAccountFragment.TAG;

        // Added rather than replaced so the list stays underneath. The back-stack entry named by
        // the tag is what onBackPressed pops.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom, R.anim.stay, R.anim.stay, R.anim.go_to_bottom)
                .add(R.id.fa_frame_layout, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }


    /**
     * Created during construction, so it posts to the thread that built the activity. It defers
     * the wizard removal in onProfileAddedByAccount.
     */
    private Handler handler = new Handler();

    @Override
    public void onProfileAddedByAccount(Ws_Profile profile) {
        // A null profile is not saved, but the wizard is still removed below.
        if (profile != null) {
            DbProvider dbProvider = new DbProvider(FOPActivity2.this);
            dbProvider.saveProfile(profile);
        }
        // Posted so the removal runs after the calling callback has returned instead of while it
        // is still executing.
        handler.post(
            new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentByTag(AccountWizardFragment.TAG);
                    if (fragment != null) {
                        fm.beginTransaction().remove(fragment).commit();
                        // The list is refreshed so a newly added account shows up.
                        refreshCurrentFragment();
                    }
                }
            }
        );
    }

    @Override
    public void openCCEditorFragment(Ws_Profile profile, Ws_MobileAccount account, CreditCardInfoObj ccObj, boolean createNew, Ws_CCFraudStatusResult ccFraudStatusResult) {
        setActivityTitle("Add Credit Card");
        // Stacked over the list with the bottom slide-in animation; the CCEditorFragment.TAG entry
        // is what onBackPressed checks and pops.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom, R.anim.stay, R.anim.stay, R.anim.go_to_bottom)
                .add(R.id.fa_frame_layout, AppFragmentFactory.getCCEditorFragment(profile, account, ccObj, createNew, ccFraudStatusResult), CCEditorFragment.TAG)
                .addToBackStack(CCEditorFragment.TAG)
                .commit();
    }

    @Override
    public void openPayrixCCGatewayFragment(Ws_Profile profile, Ws_MobileAccount account, Ws_CCFraudStatusResult ccFraudStatusResult, CCAmtVerify ccAmtVerify, Ws_Payment ws_payment, boolean isContinueRequestACarAfterFinish) {
        // The title depends on the gateway flag: the gateway title when it is on, otherwise the
        // generic payment title.
        setActivityTitle(AppState.getInitParameters(JLimoMapPrototype.getContext()).isUsePayrixCcGateway() ? JLimoMapPrototype.getContext().getString(R.string.payrix_title) : getString(R.string.payment_title));


        // All arguments travel to the factory in one object.
        PayrixGatewayFragmentObj fragmentObj = new PayrixGatewayFragmentObj(profile, account, ccFraudStatusResult, ccAmtVerify, ws_payment, isContinueRequestACarAfterFinish);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom, R.anim.stay, R.anim.stay, R.anim.go_to_bottom)
                .add(R.id.fa_frame_layout, AppFragmentFactory.getPayrixCCGatewayFragment(fragmentObj), PayrixCCGatewayFragment.Companion.getTAG())
                .addToBackStack(PayrixCCGatewayFragment.Companion.getTAG())
                .commit();
    }

    @Override
     public void editAccount(PaymentObj pObj, AccountEditorFragment.AccountEditorFragmentMode editorMode) {
        // Nothing opens when pObj or its display string is null.
        if (pObj != null && pObj.getDisplayStr()!=null) {
            setActivityTitle(pObj.getDisplayStr());

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Only EDIT slides in. CHECK, used at startup in account-requirements mode, appears
            // without animation. The back-stack entry is unnamed.
            if (editorMode == AccountEditorFragment.AccountEditorFragmentMode.EDIT) {
                fragmentTransaction = fragmentTransaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.stay, R.anim.stay, R.anim.go_to_bottom);
            }
            fragmentTransaction.add(R.id.fa_frame_layout, AppFragmentFactory.getAccountEditorFragment(pObj, accountEditorFragmentListener, editorMode), AccountEditorFragment.TAG)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void startCardIOActivity() {
        // The V2 scanner is used when the config says "2" and no camera error has occurred.
        // Otherwise CardIOActivity requires expiry, CVV and postal code, and returns to
        // onActivityResult under CARD_IO_REQUEST_CODE.
        if (!isV2ScanError&&AppState.getInitParameters(this).getMobileCcScannerVersion().equals("2")) {
            CardScanActivity.start(this, getString(R.string.scan_card_v2_api), true, true, true);
        } else {
            Intent scanIntent = new Intent(getApplicationContext(), CardIOActivity.class);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
            this.startActivityForResult(scanIntent, CARD_IO_REQUEST_CODE);
        }
    }

    /**
     * Passed to each AccountEditorFragment. CHECK returns the account to the caller and finishes;
     * EDIT saves through CompanyAccountUtils and, on success, goes back and reloads the list.
     */
    private AccountEditorFragment.AccountEditorFragmentListener accountEditorFragmentListener = new AccountEditorFragment.AccountEditorFragmentListener() {
        @Override
        public void onSaveButtonPressed(final Ws_MobileAccount acct, final long paymentObjId, final AccountEditorFragment.AccountEditorFragmentMode mode) {

            switch (mode) {
                case CHECK:
                    continueWithAccountRequirements(acct, paymentObjId);
                    break;
                case EDIT:

                    CompanyAccountUtils.editCompanyAccount(FOPActivity2.this, AppState.getCurrentProfile(FOPActivity2.this, false).getCustId(), acct, new CompanyAccountUtils.EditCompanyAccountCallback() {
                        @Override
                        public void onSuccess() {
                            // Pops the editor and then refreshes the list.
                            onBackPressed(true);
                        }

                        @Override
                        public void onError(String text) {
                            // The error text from the callback is not shown; a fixed message is
                            // used instead.
                            new MessageDialog(FOPActivity2.this).show("Error", "Can not save account details");
                        }
                    });
                    break;

            }
        }
    };


    /**
     * Refreshes only the base list fragment and does nothing if it is not attached.
     */
    private void refreshCurrentFragment() {
        FOPListFragment fopListFragment = (FOPListFragment) getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG);
        if (fopListFragment != null) {
            fopListFragment.refresh();
        }
    }

    @Override
    public IFOPActivity.FOPActivityMode getCurrentMode() {
        return currentMode;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an overlay fragment (card editor, add account, account wizard,
        // gateway, or account editor over the list) if one is visible; only when none is does it
        // report the mode to the caller and finish the activity.
        if ((getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG) != null &&
                getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG).isVisible() &&
                (currentMode != IFOPActivity.FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE)) ||
                (getSupportFragmentManager().findFragmentByTag(AddAccountFragment.TAG) != null &&
                        getSupportFragmentManager().findFragmentByTag(AddAccountFragment.TAG).isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag(AccountWizardFragment.TAG) != null &&
                        getSupportFragmentManager().findFragmentByTag(AccountWizardFragment.TAG).isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag(AccountEditorFragment.TAG) != null &&
                        getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG) != null) || (
                    (getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG()) != null &&
                            getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG()).isVisible()))) {

            // With the continue flag the activity finishes from any overlay without setting a
            // result here.
            if (isContinueRequestACarAfterFinish) {
                finish();
            } else {
                // Pops the top entry and resets the title to "Payments" whatever lies below. The
                // gateway fragment's static refresh flag is used up here: the list is refreshed,
                // then the flag is cleared.
                getSupportFragmentManager().popBackStack();
                setActivityTitle("Payments");
                if(PayrixCCGatewayFragment.Companion.isRefreshNeeded()) {
                    refreshCurrentFragment();
                    PayrixCCGatewayFragment.Companion.setIsRefreshNeeded(false);
                }
            }
            return;
        }

        Intent resultIntent = new Intent();

        // Modes without a case, such as ADD_PAYRIX_CC_GATEWAY_MODE, return an intent with no MODE
        // extra.
        switch (currentMode) {
            case MANAGE_FORM_OF_PAYMENT_MODE:
                resultIntent.putExtra(MODE, IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value);
                break;
            case ACCOUNT_REQUIREMENTS_MODE:
                resultIntent.putExtra(MODE, IFOPActivity.FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE.value);
                break;
            case ADD_CREDIT_CARD_FOR_ACCOUNT_MODE:
                resultIntent.putExtra(MODE, IFOPActivity.FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE.value);
                break;
            default:
                break;
        }
        // The result code is RESULT_FIRST_USER (1) rather than RESULT_OK, so callers have to check
        // for it.
        setResult(RESULT_FIRST_USER, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed(boolean shouldReloadList) {
        // Goes back first, then refreshes the list when asked. Reloading only has an effect if the
        // list fragment is attached.
        onBackPressed();
        if (shouldReloadList) {
            refreshCurrentFragment();
        }
    }

    /**
     * The interface for any callbacks
     */
    public interface AddPaymentDlgCallback {
        /**
         * Occurs when OK button is pressed on dialog
         */
        void onOk();
    }


    /**
     * Finishes with the account JSON, its payment id and MODE. The continue flag is put in only
     * when it is true.
     */
    private void continueWithAccountRequirements(Ws_MobileAccount act, long acctPaymentId) {
        Intent resultIntent = new Intent();
        if (isContinueRequestACarAfterFinish) {
            resultIntent.putExtra("CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION", isContinueRequestACarAfterFinish);
        }
        resultIntent.putExtra(MODE, IFOPActivity.FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE.value);
        resultIntent.putExtra(ACCT_PAYMENT_ID, acctPaymentId);
        resultIntent.putExtra(WS_MOBILE_ACCT_JSON, GsonUtils.toJson(act));
        setResult(RESULT_FIRST_USER, resultIntent);
        finish();
    }

    @Override
    public void setActivityTitle(String title) {
        toolbarLayout.setActionBarTitle(title);
        // Titles longer than 20 characters get 11f, others 17f. For example, "Add Company Account"
        // has 19 characters and gets 17f, while a 25-character account name gets 11f.
        toolbarLayout.setToolbarTitleTextSize(title.length() > 20 ? 11f : 17f);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only logs, then defers to the default state saving.
        Logger.print(TAG, "onSaveInstanceState was called");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void handleNoProfileOnDevice() {
        // OK starts ProfileActivity for a result with CHECK_PROFILE_CALLER set, and
        // onActivityResult then resumes the visible fragment. Dismissing does nothing.
        final MessageOkDialog dlg = new MessageOkDialog(this);
        dlg.setDialogTitle("Warning")
                .setDialogMessage("You are not registered user for this application. Would you like to logging or create new profile?")
                .setDialogOkButtonText("Login or create profile")
                .show(new MessageOkDialog.Callback() {
                    @Override
                    public void onOk() {
                        Bundle extras = new Bundle();
                        extras.putBoolean(ProfileActivity.CHECK_PROFILE_CALLER, true);

                        ActivityUtils.startActivity(FOPActivity2.this, ProfileActivity.class, extras, true, HANDLE_NO_PROFILE_ON_DEVICE_CODE);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });

    }

}
