/*
 * Each method creates a fragment and, where it needs inputs, passes them through the fragment's
 * init before returning it, so callers only add the result to their screen. The list and
 * add-account pages take no inputs.
 */
package com.sellarel.jlimomapprototype.fragment;

import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.PayrixCCGatewayFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayrixGatewayFragmentObj;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/** Makes the payments screen's pages. */
public final class AppFragmentFactory {

    private AppFragmentFactory() {
    }

    public static FOPListFragment getFOPListFragment() {
        // A new instance on each call; nothing is reused.
        return new FOPListFragment();
    }

    public static AddAccountFragment getAddAccountFragment() {
        return new AddAccountFragment();
    }

    /** Card entry for the account, if any; the profile is read when the card is saved (it may come later). */
    public static CCEditorFragment getCCEditorFragment(Ws_Profile profile, Ws_MobileAccount account, CreditCardInfoObj ccObj,
                                                       boolean createNew, Ws_CCFraudStatusResult ccFraudStatusResult) {
        CCEditorFragment fragment = new CCEditorFragment();
        // Only the account reaches the fragment; a null account means the card is saved without a
        // company account id.
        fragment.init(account);
        return fragment;
    }

    public static PayrixCCGatewayFragment getPayrixCCGatewayFragment(PayrixGatewayFragmentObj fragmentObj) {
        PayrixCCGatewayFragment fragment = new PayrixCCGatewayFragment();
        // The gateway page receives only the account held by fragmentObj.
        fragment.init(fragmentObj.getAccount());
        return fragment;
    }

    public static AccountEditorFragment getAccountEditorFragment(PaymentObj pObj, AccountEditorFragment.AccountEditorFragmentListener listener,
                                                                 AccountEditorFragment.AccountEditorFragmentMode mode) {
        AccountEditorFragment fragment = new AccountEditorFragment();
        // The payment object, listener and mode reach the editor in one init call, before it is
        // shown.
        fragment.init(pObj, listener, mode);
        return fragment;
    }
}
