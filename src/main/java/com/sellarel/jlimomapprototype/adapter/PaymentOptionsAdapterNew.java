/*
 * Renders one payment option per row. getView branches on payment type: an account; a non-account
 * option with both a parent account id and a company id; and standalone cash, personal credit
 * card, credit card in car, or "MP". Each branch picks the main icon, the title, an optional
 * secondary icon and an optional detail line. Any other type throws a RuntimeException. A profile
 * line with the holder's name and employee id appears only when the init parameters enable
 * multiple profiles and isMoreThenOneProfileOnDevice is true. Child views are cached in a
 * ViewHolder held in the row's tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

public class PaymentOptionsAdapterNew extends ArrayAdapter<PaymentObj> {

    private LayoutInflater inflater;
    /**
     * Checked together with the multiple-profiles setting before a profile line is shown.
     */
    private boolean isMoreThenOneProfileOnDevice = false;

    /**
     * Passes resource 0 to the superclass, because getView inflates its own row layout.
     */
    public PaymentOptionsAdapterNew(Context context, List<PaymentObj> ccInfoObjList, boolean isMoreThenOneProfileOnDevice) {
        super(context, 0, ccInfoObjList);
        inflater = LayoutInflater.from(context);
        this.isMoreThenOneProfileOnDevice = true;
    }

    /**
     * Holds the child views of a payment row.
     */
    class ViewHolder {
        ImageView icon;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;
        ImageView secondaryPaymentOptionIcon;
        TextView profileText;

        ViewHolder(ImageView icon, TrTextView displayNumberTV, TrTextView corpAcctTV, ImageView secondaryPaymentOptionIcon, TextView profileText) {
            this.icon = icon;
            this.displayNumberTV = displayNumberTV;
            this.corpAcctTV = corpAcctTV;
            this.secondaryPaymentOptionIcon = secondaryPaymentOptionIcon;
            this.profileText = profileText;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        ImageView paymentIcon;
        TrTextView displayNumberText;
        TrTextView corpAcctName;
        ImageView secondaryPaymentOptionIcon;
        TextView profileText;

        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_payment_options_layout_new, null);
            paymentIcon = v.findViewById(R.id.payment_options_layout_new_li_cc_icon_IV);
            displayNumberText = v.findViewById(R.id.payment_options_layout_new_li_cc_display_number_TV);
            corpAcctName = v.findViewById(R.id.payment_options_layout_new_li_corp_acct_TV);
            secondaryPaymentOptionIcon = v.findViewById(R.id.payment_options_layout_new_li_secondary_payment_icon_IV);
            profileText = v.findViewById(R.id.payment_options_layout_new_profile_text);

            v.setTag(new ViewHolder(paymentIcon, displayNumberText, corpAcctName, secondaryPaymentOptionIcon, profileText));
        } else {
            v = convertView;
            ViewHolder holder = (ViewHolder) v.getTag();
            paymentIcon = holder.icon;
            displayNumberText = holder.displayNumberTV;
            corpAcctName = holder.corpAcctTV;
            secondaryPaymentOptionIcon = holder.secondaryPaymentOptionIcon;
            profileText = holder.profileText;
        }

        // All three values start null. A null cardNumberStr hides the detail line, and a null
        // secondary icon name hides the secondary image.
        String displayDescription = null;

        PaymentObj paymentObj = getItem(position);
        String secondaryPaymentOptionIconStr = null;
        String cardNumberStr = null;
        // Account payment: name from the display string, icon from CompId
        if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {

            displayDescription = getPaymentName(paymentObj.getDisplayStr());

            paymentIcon.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, paymentObj.getCompId()));

            if (paymentObj.isRequiresCreditCard()) {
                // Shown in red later, because isRequiresCreditCard also picks the text colour.
                cardNumberStr = "Credit Card Required";
            } else {
                // For an account type whose description is "Corporate Account", the line reads
                // "Bill my account" then "(corporate account)" on a second line.
                cardNumberStr = "Bill my account\n(" + PaymentUtils.getAccountTypeDescription(paymentObj.getPaymentType()).toLowerCase() + ")";
            }

        } else {

            // non-account payment: Acct Name may come from ParentAcct
            if (paymentObj.getParentAcctDispId() != null && !paymentObj.getParentAcctDispId().isEmpty() &&
                    paymentObj.getCompId() != null && !paymentObj.getCompId().isEmpty()) {

                // The parent account id becomes the title, and the main icon is the company
                // account icon.
                displayDescription = getPaymentName(paymentObj.getParentAcctDispId());

                paymentIcon.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, paymentObj.getCompId()));

                if (PaymentUtils.isCash(paymentObj.getPaymentType())) {
                    secondaryPaymentOptionIconStr = "cash.png";
                    cardNumberStr = "Cash";
                } else {
                    // The secondary icon file is named after the type code: a type code T gives
                    // "T.png".
                    secondaryPaymentOptionIconStr = paymentObj.getPaymentType() + ".png";
                    cardNumberStr = generateCreditCardName(paymentObj.getDisplayStr());
                }

            } else {
                // Cash here gets no secondary icon and no detail line, only the cash drawable and
                // the "Cash" title.
                if (PaymentUtils.isCash(paymentObj.getPaymentType())) {
                    paymentIcon.setImageResource(R.drawable.ic_cash_black);
                    displayDescription = "Cash";
                } else if (PaymentUtils.isCreditCard(paymentObj.getPaymentType())) {
                    // Credit Card Personal
                    paymentIcon.setImageResource(R.drawable.ic_user_black);
                    cardNumberStr = generateCreditCardName(paymentObj.getDisplayStr());

                    secondaryPaymentOptionIconStr = paymentObj.getPaymentType() + ".png";

                    displayDescription = "Personal";


                    // Credit Card in Car
                } else if (PaymentUtils.isCCInCar(paymentObj.getPaymentType())) {
                    // A failed icon load is ignored, so the view keeps whatever image it already
                    // held.
                    try {
                        Bitmap iconByType = IconUtils.loadIcon(getContext(), paymentObj.getPaymentType() + ".png");
                        paymentIcon.setImageBitmap(iconByType);
                    } catch (Throwable t) {
                    }

                    displayDescription = "Credit Card in Car";

                    // if it is not CC and not Company Acct than it is Manage Payment
                } else if ("MP".equals(paymentObj.getPaymentType())) {

                    // This load has no try around it, unlike the credit-card-in-car branch.
                    Bitmap iconByType = IconUtils.loadIcon(getContext(), "MP.png");
                    paymentIcon.setImageBitmap(iconByType);

                    displayDescription = "Manage Payments";


                    // Nothing else is expected
                } else {

                    // Rendering stops for any type not handled above.
                    throw new RuntimeException("Invalid payment in adapter!!!!!!");

                }

            }
        }


        corpAcctName.setTrText(displayDescription);

        if (secondaryPaymentOptionIconStr != null) {
            secondaryPaymentOptionIcon.setVisibility(View.VISIBLE);
            try {
                // "cash.png" maps to the bundled cash drawable. Any other name is loaded through
                // IconUtils, and a failure is silently ignored.
                if(!StringUtils.isNullOrEmpty(secondaryPaymentOptionIconStr)){
                    if("cash.png".equals(secondaryPaymentOptionIconStr)){
                        secondaryPaymentOptionIcon.setImageResource(R.drawable.ic_cash_black);
                    } else {
                        secondaryPaymentOptionIcon.setImageBitmap(IconUtils.loadIcon(getContext(), secondaryPaymentOptionIconStr));
                    }
                }
            } catch (Throwable t) {
            }


        } else {
            secondaryPaymentOptionIcon.setVisibility(View.GONE);
        }


        // Red when the option needs a credit card, gray otherwise.
        if(cardNumberStr!=null){
            displayNumberText.setText(cardNumberStr);
            displayNumberText.setVisibility(View.VISIBLE);
            if(paymentObj.isRequiresCreditCard()){
                displayNumberText.setTextColor(Color.RED);
            } else {
                displayNumberText.setTextColor(Color.GRAY);
            }
        } else {
            displayNumberText.setVisibility(View.GONE);
        }

        if (AppState.getInitParameters(getContext()).isEnableMultipleProfiles() && isMoreThenOneProfileOnDevice) {

            if (paymentObj.getProfile() != null) {

                // The name is first and last joined by a space, for example "First Last"; an
                // employee id, if found, makes it "First Last (E42)".
                String userName = paymentObj.getProfile().getNameFirst() + " " + paymentObj.getProfile().getNameLast();

                //if this payment method is employee account, show the employee id as well
                if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {

                    try {
                        // The account's stored JSON is parsed to read the employee id. If parsing
                        // fails, the error is printed and the name is shown without an id.
                        // Non-account options take the id from the parent account.
                        Ws_MobileAccount mobileAcct = GsonUtils.fromGsonString(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                        if (mobileAcct != null && !StringUtils.isNullOrEmpty(mobileAcct.getEmployeeId())) {
                            userName += " (" + mobileAcct.getEmployeeId() + ")";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    //if parent account of this object is not null, and has employee_id, print it too
                    if (paymentObj.getParentAccount() != null && !(StringUtils.isNullOrEmpty(paymentObj.getParentAccount().getEmployeeId())))
                        userName += " (" + paymentObj.getParentAccount().getEmployeeId() + ")";
                }

                profileText.setText(userName);
                profileText.setVisibility(View.VISIBLE);
            } else {
                profileText.setVisibility(View.GONE);
            }
        } else
            profileText.setVisibility(View.GONE);

        return v;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public PaymentObj getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Returns "" for null and leaves strings of six or fewer characters as they are. Longer
     * strings keep only their last six characters, so "ABCDEFGH" becomes "CDEFGH".
     */
    private String generateCreditCardName(String displayStr) {

        String paymentName = displayStr;

        if (paymentName == null)
            paymentName = "";
        else if (paymentName.length() > 6)
            paymentName = paymentName.substring(paymentName.length() - 6, paymentName.length());

        return paymentName;
    }

    /**
     * A string containing a digit is returned unchanged; otherwise the first-word form from
     * StringUtils.makeFirstWord is used.
     */
    private String getPaymentName(String parentAcctDispId) {
        String result;
        if (StringUtils.containsDigits(parentAcctDispId)) {
            result = parentAcctDispId;
        } else {
            result = StringUtils.makeFirstWord(parentAcctDispId);
        }
        return result;

    }


}
