package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.Map;

/**
 * Payments under "payments": per customer id, the list as the app stores it, a company account's
 * own object under "account" (sent to the app as jsonObj text). Accounts are added from "accounts"
 * when their password matches; cards are kept masked.
 */
class PaymentMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("GetPaymentList", PaymentMethods::getPaymentList);
        methods.put("AddCompanyAccount", PaymentMethods::addCompanyAccount);
        methods.put("EditCompanyAccount", PaymentMethods::editCompanyAccount);
        methods.put("AddCreditCard", PaymentMethods::addCreditCard);
    }

    static JsonObject getPaymentList(StubServer server, JsonObject params) {
        JsonArray payments = payments(server, params.get("custId").getAsInt());
        JsonObject answer = answer(payments == null ? "Unknown customer" : "");
        JsonArray list = new JsonArray();
        for (JsonElement e : payments == null ? list : payments) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.has("account")) {
                item.addProperty("jsonObj", item.remove("account").toString());
            }
            list.add(item);
        }
        answer.add("payments", list);
        return answer;
    }

    /** Answers the customer's profile. */
    static JsonObject addCompanyAccount(StubServer server, JsonObject params) {
        int custId = params.get("custId").getAsInt();
        JsonArray payments = payments(server, custId);
        String acctId = params.get("acctId").getAsString();
        JsonObject account = null;
        for (JsonElement a : server.data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("acctId").getAsString().equals(acctId)
                    && a.getAsJsonObject().get("password").getAsString().equals(params.get("password").getAsString())) {
                account = a.getAsJsonObject();
            }
        }
        if (payments == null || account == null) {
            return answer(payments == null ? "Unknown customer" : "Wrong account number or password");
        }
        if (find(payments, acctId) != null) {
            return answer("The account is already added");
        }
        JsonObject mobileAccount = new JsonObject();
        for (String key : new String[]{"acctId", "acctName", "fields"}) {
            mobileAccount.add(key, account.get(key));
        }
        JsonObject payment = newPayment(server);
        payment.add("paymentType", account.get("type"));
        payment.add("displayStr", account.get("acctName"));
        payment.add("compId", account.get("compId"));
        payment.add("requiresCreditCard", account.get("requiresCreditCard"));
        payment.add("account", mobileAccount);
        payments.add(payment);
        JsonObject profile = customer(server, custId).deepCopy();
        profile.remove("password");
        return profile;
    }

    /** Stores the account as sent: the values of its fields. */
    static JsonObject editCompanyAccount(StubServer server, JsonObject params) {
        JsonArray payments = payments(server, params.get("custId").getAsInt());
        JsonObject account = params.getAsJsonObject("account");
        JsonObject payment = payments == null ? null : find(payments, account.get("acctId").getAsString());
        if (payment == null) {
            return answer("Account not found");
        }
        payment.add("account", account);
        return answer("");
    }

    /** Checks the card (number digits and checksum, expiry "M/YY" or "M/YYYY" not past), keeps it masked. */
    static JsonObject addCreditCard(StubServer server, JsonObject params) {
        JsonArray payments = payments(server, params.get("custId").getAsInt());
        JsonObject card = params.getAsJsonObject("card").getAsJsonObject("creditCardInfo");
        String number = card.has("number") ? card.get("number").getAsString().replaceAll("[ -]", "") : "";
        JsonObject parent = params.has("acctId") && payments != null ? find(payments, params.get("acctId").getAsString()) : null;
        String error = payments == null ? "Unknown customer" : !isValidNumber(number) ? "Invalid card number"
                : !isValidExpiry(card.has("expire") ? card.get("expire").getAsString() : "") ? "The card has expired or its expiry date is invalid"
                : params.has("acctId") && parent == null ? "Account not found" : "";
        if (!error.isEmpty()) {
            return answer(error);
        }
        JsonObject payment = newPayment(server);
        String[] types = {"AX", "VI", "MC", "DS"};
        payment.addProperty("paymentType", number.charAt(0) >= '3' && number.charAt(0) <= '6' ? types[number.charAt(0) - '3'] : "CC");
        payment.addProperty("displayStr", "*".repeat(number.length() - 4) + number.substring(number.length() - 4));
        if (parent != null) {
            JsonObject account = parent.getAsJsonObject("account");
            payment.add("compId", parent.get("compId"));
            payment.add("parentAcctDispId", parent.get("displayStr"));
            JsonObject parentAccount = new JsonObject();
            parentAccount.add("acctId", account.get("acctId"));
            parentAccount.add("employeeId", account.get("employeeId"));
            payment.add("parentAccount", parentAccount);
        }
        payments.add(payment);
        return answer("");
    }

    private static boolean isValidNumber(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (d < 0 || d > 9) {
                return false;
            }
            d = i % 2 == 1 ? d * 2 : d;
            sum += d > 9 ? d - 9 : d;
        }
        return number.length() >= 13 && number.length() <= 19 && sum % 10 == 0;
    }

    private static boolean isValidExpiry(String expire) {
        try {
            String[] monthYear = expire.split("/");
            int year = Integer.parseInt(monthYear[1].trim());
            return !YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(monthYear[0].trim())).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A payment with the next free id. */
    private static JsonObject newPayment(StubServer server) {
        long id = 0;
        for (Map.Entry<String, JsonElement> all : server.data.getAsJsonObject("payments").entrySet()) {
            for (JsonElement p : all.getValue().getAsJsonArray()) {
                id = Math.max(id, p.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id + 1);
        return payment;
    }

    private static JsonObject customer(StubServer server, int custId) {
        for (JsonElement c : server.data.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("custId").getAsInt() == custId) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer's payments (made empty when none yet), or null for an unknown customer. */
    private static JsonArray payments(StubServer server, int custId) {
        JsonObject all = server.data.getAsJsonObject("payments");
        if (customer(server, custId) != null && !all.has(String.valueOf(custId))) {
            all.add(String.valueOf(custId), new JsonArray());
        }
        return all.getAsJsonArray(String.valueOf(custId));
    }

    private static JsonObject find(JsonArray payments, String acctId) {
        for (JsonElement p : payments) {
            JsonObject account = p.getAsJsonObject().getAsJsonObject("account");
            if (account != null && account.get("acctId").getAsString().equals(acctId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return answer;
    }
}
