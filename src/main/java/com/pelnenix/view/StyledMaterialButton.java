/*
 * An AppCompatButton with only the layout-inflation constructor, adding no behavior.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatButton;

public class StyledMaterialButton extends AppCompatButton {

    public StyledMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
