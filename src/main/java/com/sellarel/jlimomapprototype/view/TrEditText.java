/*
 * Like the other translated views, setTrText shows the text's translation for the context's
 * current language; here it replaces whatever the user has typed.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

/**
 * An edit text whose setTrText shows the text in the current language.
 */
public class TrEditText extends AppCompatEditText {

    public TrEditText(Context context) {
        super(context);
    }

    public TrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrText(String text) {
        // Call it again after a language change to refresh the text.
        setText(TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), text));
    }
}
