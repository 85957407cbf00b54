/*
 * Checks that TranslationManager looks up texts per language and returns the text unchanged when
 * it has no entry. It also checks that TrTextView shows its text through the manager's current
 * language.
 */
package com.sellarel.jlimomapprototype.translator;

import static org.junit.Assert.assertEquals;

import com.sellarel.jlimomapprototype.view.TrTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationManagerTest {

    @Test
    public void translatesFromTheLanguagesFileElseGivesTheTextBack() {
        TranslationManager manager = TranslatorFactory.getTranslationManager();
        assertEquals("precio actual", manager.getTranslation("ES", "current price"));
        // Language codes match in either case.
        assertEquals("precio actual", manager.getTranslation("es", "current price"));
        // English, a language the file lacks, a text the language lacks
        assertEquals("current price", manager.getTranslation("EN", "current price"));
        assertEquals("current price", manager.getTranslation("DE", "current price"));
        assertEquals("Edit profile", manager.getTranslation("FR", "Edit profile"));
    }

    @Test
    public void trViewsShowTheTextInTheCurrentLanguage() {
        TrTextView view = new TrTextView(RuntimeEnvironment.getApplication());
        view.setTrText("Settings");
        assertEquals("Settings", view.getText().toString());

        // The manager is the one TranslatorFactory hands out, so the language set here is the one
        // the view uses.
        TranslatorFactory.getTranslationManager().setCurrentLanguage("FR");
        view.setTrText("Settings");
        assertEquals("Paramètres", view.getText().toString());
    }
}
