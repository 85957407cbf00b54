/*
 * Reads the web service URL, auth token and company id from string resources through the
 * application context, so calls work only after JLimoMapPrototype.onCreate has set that context.
 */
package com.sellarel.jlimomapprototype;

/**
 * The web service settings, read from res/values/config.xml.
 */
public final class Config {

    private Config() {
    }

    public static String getServletUrl() {
        return JLimoMapPrototype.getContext().getString(R.string.config_servlet_url);
    }

    public static String getAuthToken() {
        return JLimoMapPrototype.getContext().getString(R.string.config_auth_token);
    }

    public static String getCompanyId() {
        return JLimoMapPrototype.getContext().getString(R.string.config_company_id);
    }
}
