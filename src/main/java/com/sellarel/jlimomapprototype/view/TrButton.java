/*
 * setTrText looks up the given text for the language code read from the context and shows the
 * result, while plain setText still shows text unchanged.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;

/**
 * A button whose setTrText shows the text in the current language.
 */
public class TrButton extends AppCompatButton {

    public TrButton(Context context) {
        super(context);
    }

    public TrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrText(String text) {
        // The language is read on each call, so calling again after a change shows the new
        // language.
        setText(TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), text));
    }
}
