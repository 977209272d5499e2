/*
 * Gives a context whose resources follow one chosen language. wrap copies the base context's
 * configuration, sets the locale and its layout direction on the copy, and wraps the context built
 * from that copy.
 */
package com.app.outLine.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources use the given language and its layout direction.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Locale locale = new Locale(language);
        // This also changes the process-wide default Locale, so formatting calls that take no
        // locale follow the chosen language from then on.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // For "ar" the layout direction becomes right-to-left; for "en" it becomes left-to-right.
        return new MyContextWrapper(context.createConfigurationContext(configuration));
    }
}
