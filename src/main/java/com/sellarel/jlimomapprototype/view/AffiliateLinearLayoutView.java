/*
 * The constructor builds a fixed title and a rows container; setAffiliates and
 * showNoProfileMessage each clear only the rows, so the title stays. Each switch writes its new
 * state straight into its item and then hands the callback the same list object it was given, so
 * the caller always sees every current choice.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.List;

/**
 * The affiliate preferences: a title, then one switch per affiliate (on: the customer allows it),
 * or a message when no customer is signed in. Every change is reported with the whole list.
 */
public class AffiliateLinearLayoutView extends LinearLayout {

    public interface AffiliateLinearLayoutCallback {
        void onAffiliateListChanged(List<Ws_CustAffPrefItem> ws_custAffPrefItems);
    }

    private final LinearLayout rows;
    /**
     * May be null or set later; a toggle is reported only while a callback is registered, but the
     * item changes either way.
     */
    private AffiliateLinearLayoutCallback callback;

    public AffiliateLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(text("Affiliate preferences"));
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
    }

    public void setAffiliateLinearLayoutCallback(AffiliateLinearLayoutCallback callback) {
        this.callback = callback;
    }

    public void showNoProfileMessage() {
        rows.removeAllViews();
        rows.addView(text("Sign in to choose the affiliates that may serve your rides."));
    }

    public void setAffiliates(final List<Ws_CustAffPrefItem> affiliates) {
        rows.removeAllViews();
        // The listeners capture this list and change its items in place; calling again replaces
        // every row.
        for (final Ws_CustAffPrefItem item : affiliates) {
            Switch row = new Switch(getContext());
            row.setText(item.getAffiliateName());
            // Set before the listener is attached, so filling the rows does not fire the callback.
            row.setChecked(item.isAllowed());
            row.setOnCheckedChangeListener((button, checked) -> {
                item.setAllowed(checked);
                if (callback != null) {
                    callback.onAffiliateListChanged(affiliates);
                }
            });
            rows.addView(row);
        }
    }

    private TrTextView text(String text) {
        TrTextView view = new TrTextView(getContext());
        view.setTrText(text);
        return view;
    }
}
