package com.sellarel.jlimomapprototype.fragment;

import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;

/** The card editor page (filled in by the card-entry issue). */
public class CCEditorFragment extends FOPFragment {

    public static final String TAG = CCEditorFragment.class.getName();

    public void setCreditCardInfoObj(CreditCardInfoObj creditCardInfoObj) {
    }
}
