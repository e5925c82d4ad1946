/*
 * An AppCompatImageView with only the layout-inflation constructor, adding no behavior.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

public class StyledImageView extends AppCompatImageView {

    public StyledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
