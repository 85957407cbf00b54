/*
 * The translated base for TrRobotoTextView and for the text views that other views here create;
 * setTrText shows the translation for the language code that AppState reads from the view's
 * context.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

/**
 * A text view whose setTrText shows the text in the current language.
 */
public class TrTextView extends AppCompatTextView {

    public TrTextView(Context context) {
        super(context);
    }

    public TrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrText(String text) {
        // Text set before a language change stays in the old language until it is set again.
        setText(TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), text));
    }
}
