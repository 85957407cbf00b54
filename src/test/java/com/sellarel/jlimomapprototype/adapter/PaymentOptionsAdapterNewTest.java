/*
 * Checks the row that PaymentOptionsAdapterNew builds for each payment type, with each one
 * rendered alone from a JSON PaymentObj. row() reduces a row to its name, second line and icon,
 * and the test compares that string for each type. The last case is an unknown type, which must
 * throw.
 */
package com.sellarel.jlimomapprototype.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsAdapterNewTest {

    /** The row's name, second line ("-" when hidden) and "icon" when it shows the small one. */
    private static String row(String payment) {
        // A one-item adapter whose view for position 0 is built fresh on each call, so rows share
        // no state.
        View row = new PaymentOptionsAdapterNew(RuntimeEnvironment.getApplication(),
                Collections.singletonList(GsonUtils.fromJson(payment, PaymentObj.class)), false).getView(0, null, null);
        TextView number = row.findViewById(R.id.payment_options_layout_new_li_cc_display_number_TV);
        return ((TextView) row.findViewById(R.id.payment_options_layout_new_li_corp_acct_TV)).getText()
                + "|" + (number.getVisibility() == View.VISIBLE ? number.getText() : "-")
                + (row.findViewById(R.id.payment_options_layout_new_li_secondary_payment_icon_IV).getVisibility() == View.VISIBLE ? "|icon" : "");
    }

    @Test
    public void eachKindOfPaymentHasItsRow() {
        // Direct bill shows its name in title case: 'ACME CORP' becomes 'Acme Corp'.
        assertEquals("Acme Corp|Bill my account\n(direct bill)", row("{paymentType: DB, displayStr: 'ACME CORP'}"));
        assertEquals("ACME100|Credit Card Required", row("{paymentType: AC, displayStr: ACME100, requiresCreditCard: true}"));
        // A card under a parent account shows the parent's name capitalised and the display string
        // cut to its last four digits behind two stars, so '******1111' becomes '**1111'.
        assertEquals("Globex|**1111|icon", row("{paymentType: VI, displayStr: '******1111', parentAcctDispId: globex, compId: SLR}"));
        assertEquals("Globex|Cash|icon", row("{paymentType: CA, parentAcctDispId: Globex, compId: SLR}"));
        // With no parent account, a card is listed as Personal.
        assertEquals("Personal|4444|icon", row("{paymentType: MC, displayStr: '4444'}"));
        assertEquals("Cash|-", row("{paymentType: CA}"));
        assertEquals("Credit Card in Car|-", row("{paymentType: CC}"));
        assertEquals("Manage Payments|-", row("{paymentType: MP}"));
        // An unknown payment type cannot be rendered.
        assertThrows(RuntimeException.class, () -> row("{paymentType: XX}"));
    }
}
