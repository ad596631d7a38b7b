package com.dorrivik.baselibrary.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.dorrivik.baselibrary.AppConsts;

import java.util.Locale;

/**
 * The language the member chose (the preference AppConsts.LANGUAGE: "ch", "bo", "en"; "zh" when
 * never chosen) as the locale of the app's resources.
 */
public class LanguageUtil {

    public static Locale locale(Context context) {
        switch (SharePrefUtil.getString(context, AppConsts.LANGUAGE, "zh")) {
            case "bo":
                return new Locale("bo");
            case "en":
                return Locale.ENGLISH;
            default:
                return Locale.SIMPLIFIED_CHINESE;
        }
    }

    /** A context whose resources speak the chosen language. */
    public static Context wrap(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale(base));
        return base.createConfigurationContext(config);
    }

    /** Puts the chosen language on the resources of a long-lived context (the Application's). */
    @SuppressWarnings("deprecation")
    public static void apply(Context context) {
        Locale locale = locale(context);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
