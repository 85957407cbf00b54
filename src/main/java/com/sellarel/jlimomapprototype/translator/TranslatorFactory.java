/*
 * Creates a single TranslationManager lazily on first request; synchronized so concurrent first
 * calls still share one instance.
 */
package com.sellarel.jlimomapprototype.translator;

/**
 * Gives the app's one translation manager.
 */
public final class TranslatorFactory {

    private static TranslationManager translationManager;

    private TranslatorFactory() {
    }

    public static synchronized TranslationManager getTranslationManager() {
        if (translationManager == null) {
            translationManager = new TranslationManager();
        }
        return translationManager;
    }
}
