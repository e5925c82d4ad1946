/*
 * Colors an indeterminate progress bar with the accent color of the theme of the bar's own
 * context.
 */
package com.pelnenix.view.util;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class ProgressUtil {

    /** Tints the indeterminate drawable with the theme's accent color. */
    public static void themeIndeterminateProgressBarWithAppTheme(ProgressBar progressBar) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme has no colorAccent, and in that case the
        // bar keeps its default tint.
        if (progressBar.getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true)) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(value.data));
        }
    }
}
