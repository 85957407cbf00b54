package com.sellarel.jlimomapprototype.translator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.AppState;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translates the app's English texts with the languages file shipped in assets. English is the
 * text itself; a language or key the file lacks also gives the text unchanged.
 */
public class TranslationManager {

    /** Language list: code, name, version and the English-text to translation map of each. */
    public static final String LANGUAGES_FILE = "languages.json";

    // Language code (upper case) -> English text -> translation.
    private Map<String, Map<String, String>> translations;

    public String getTranslation(String langCode, String key) {
        if (langCode == null || key == null) {
            return key;
        }
        // The code is upper-cased on both sides, so "de" and "DE" find the same language.
        Map<String, String> lang = getTranslations().get(langCode.toUpperCase(Locale.US));
        String translated = lang == null ? null : lang.get(key);
        return translated == null ? key : translated;
    }

    /** Makes code the current language of the app (kept in AppState). */
    public void setCurrentLanguage(String code) {
        AppState.setCurrentLangCode(JLimoMapPrototype.getContext(), code);
    }

    /**
     * The file is read once, on first use, and synchronized, so concurrent first calls read it
     * only once.
     */
    private synchronized Map<String, Map<String, String>> getTranslations() {
        if (translations == null) {
            // The map is set before the read, so after a failed read later calls find it empty or
            // partly filled and return texts unchanged.
            translations = new HashMap<>();
            try (Reader in = new InputStreamReader(
                    JLimoMapPrototype.getContext().getAssets().open(LANGUAGES_FILE), StandardCharsets.UTF_8)) {
                JsonArray languages = JsonParser.parseReader(in).getAsJsonArray();
                for (JsonElement element : languages) {
                    JsonObject language = element.getAsJsonObject();
                    Map<String, String> texts = new HashMap<>();
                    for (Map.Entry<String, JsonElement> e : language.getAsJsonObject("translations").entrySet()) {
                        // getAsString throws for a value that is an object or an array.
                        texts.put(e.getKey(), e.getValue().getAsString());
                    }
                    // If two entries share a code, the later one replaces the earlier.
                    translations.put(language.get("code").getAsString().toUpperCase(Locale.US), texts);
                }
            } catch (IOException e) {
                throw new IllegalStateException("missing " + LANGUAGES_FILE, e);
            }
        }
        return translations;
    }
}
