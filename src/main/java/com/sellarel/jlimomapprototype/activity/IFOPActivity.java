package com.sellarel.jlimomapprototype.activity;

import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/** The payments screen as its pages see it. */
public interface IFOPActivity {

    /** What the screen was opened for; value travels in the MODE extra. */
    enum FOPActivityMode {
        /**
         * The numbers, not the ordinals, travel in the MODE extra, e.g. ADD_PAYRIX_CC_GATEWAY_MODE
         * goes out as 3. Reordering the constants is harmless; changing a number changes what an
         * incoming value opens.
         */
        MANAGE_FORM_OF_PAYMENT_MODE(0), ACCOUNT_REQUIREMENTS_MODE(1), ADD_CREDIT_CARD_FOR_ACCOUNT_MODE(2), ADD_PAYRIX_CC_GATEWAY_MODE(3);

        /**
         * Must be unique; findByValue returns the first constant with a matching value.
         */
        public final int value;

        FOPActivityMode(int value) {
            this.value = value;
        }

        /** An unknown value gives the manage mode. */
        public static FOPActivityMode findByValue(int value) {
            for (FOPActivityMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            // A missing extra read as 0 also lands here.
            return MANAGE_FORM_OF_PAYMENT_MODE;
        }
    }

    void openAddAccountFragment(Ws_Profile profile);

    void onProfileAddedByAccount(Ws_Profile profile);

    void openCCEditorFragment(Ws_Profile profile, Ws_MobileAccount account, CreditCardInfoObj ccObj,
                              boolean createNew, Ws_CCFraudStatusResult ccFraudStatusResult);

    void openPayrixCCGatewayFragment(Ws_Profile profile, Ws_MobileAccount account, Ws_CCFraudStatusResult ccFraudStatusResult,
                                     CCAmtVerify ccAmtVerify, Ws_Payment ws_payment, boolean isContinueRequestACarAfterFinish);

    void editAccount(PaymentObj pObj, AccountEditorFragment.AccountEditorFragmentMode editorMode);

    void startCardIOActivity();

    FOPActivityMode getCurrentMode();

    /** Back, then a reload of the payment list when asked. */
    void onBackPressed(boolean shouldReloadList);

    void setActivityTitle(String title);

    /** Offers the sign-in screen; the page that needed a profile goes on after it. */
    void handleNoProfileOnDevice();
}
