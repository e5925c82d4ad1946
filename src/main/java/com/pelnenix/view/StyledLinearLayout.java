/*
 * A LinearLayout with only the layout-inflation constructor, adding no behavior.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StyledLinearLayout extends LinearLayout {

    public StyledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
