/*
 * An appcompat Toolbar with only the layout-inflation constructor, adding no behavior.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.Toolbar;

public class StyledToolbar extends Toolbar {

    public StyledToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
