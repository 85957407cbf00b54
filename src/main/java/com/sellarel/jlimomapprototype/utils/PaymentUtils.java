package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

/**
 * Payment type codes, the company charge account, and the customer's payment list.
 */
public final class PaymentUtils {

    /** Charge account types: corporate account, direct bill. */
    private static final List<String> ACCOUNT_TYPES = Arrays.asList("AC", "DB");
    /** Card types: Visa, MasterCard, American Express, Discover. */
    private static final List<String> CREDIT_CARD_TYPES = Arrays.asList("VI", "MC", "AX", "DS");

    private PaymentUtils() {
    }

    /**
     * Only "AC" and "DB" count. The match is case sensitive, and null gives false.
     */
    public static boolean isAccount(String paymentType) {
        return ACCOUNT_TYPES.contains(paymentType);
    }

    public static boolean isCash(String paymentType) {
        return "CA".equals(paymentType);
    }

    public static boolean isCreditCard(String paymentType) {
        return CREDIT_CARD_TYPES.contains(paymentType);
    }

    /** Paid by card to the driver. */
    public static boolean isCCInCar(String paymentType) {
        return "CC".equals(paymentType);
    }

    /**
     * Any code other than "DB" reads as a corporate account, including codes that are not accounts
     * at all.
     */
    public static String getAccountTypeDescription(String paymentType) {
        return "DB".equals(paymentType) ? "Direct bill" : "Corporate account";
    }

    /** The server's answer to GetPaymentList. */
    private static class Ws_PaymentList extends Ws_Base {
        private List<PaymentObj> payments;
    }

    /** Loads the profile's payments from the server into the local DB, each marked with the profile. */
    public static Single<List<PaymentObj>> updatePaymentList(Context context, Ws_Profile profile) {
        // Gson fills payments from the answer's "payments" key by field name, so renaming the
        // field breaks the parse.
        return ApplicationRepository.call("GetPaymentList", Collections.singletonMap("custId", profile.getCustId()), Ws_PaymentList.class)
                .map(answer -> {
                    // Each payment is marked with the profile before it is stored and returned.
                    for (PaymentObj payment : answer.payments) {
                        payment.setProfile(profile);
                    }
                    // Replaces the customer's stored payments with this list, so payments the
                    // server no longer returns are dropped locally too.
                    new DbProvider(context).savePaymentObjList(profile.getCustId(), answer.payments);
                    return answer.payments;
                });
    }

    /** The company charge account used without a signed-in customer; empty when none. */
    public static class AccountHolder {
        public String accountId;

        /**
         * null and "" both count as no account.
         */
        public boolean isValid() {
            return accountId != null && !accountId.isEmpty();
        }
    }
}
