package com.sydevan.app.models;

import android.content.Context;

import com.sydevan.app.R;

/**
 * Applies the numbered theme that the login stored. It must run before setContentView; a number
 * it does not know leaves the default theme.
 */
public class AppTheme {

    public static void settingTheme(Context context, int theme) {
        switch (theme) {
            case 1:
                context.setTheme(R.style.AppTheme_Theme1);
                break;
            case 2:
                context.setTheme(R.style.AppTheme_Theme2);
                break;
            case 3:
                context.setTheme(R.style.AppTheme_Theme3);
                break;
        }
    }
}
