/*
 * A TextView with only the layout-inflation constructor, adding no behavior.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyledTextView extends TextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
