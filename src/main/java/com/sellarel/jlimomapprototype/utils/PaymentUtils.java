package com.sellarel.jlimomapprototype.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Payment type codes and the company charge account.
 */
public final class PaymentUtils {

    /** Charge account types: corporate account, direct bill. */
    private static final List<String> ACCOUNT_TYPES = Arrays.asList("AC", "DB");

    private PaymentUtils() {
    }

    public static boolean isAccount(String paymentType) {
        return ACCOUNT_TYPES.contains(paymentType);
    }

    /** The company charge account used without a signed-in customer; empty when none. */
    public static class AccountHolder {
        public String accountId;

        public boolean isValid() {
            return accountId != null && !accountId.isEmpty();
        }
    }
}
