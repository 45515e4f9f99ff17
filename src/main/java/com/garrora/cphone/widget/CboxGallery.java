/*
 * Subclasses the platform Gallery without changing behaviour, forwarding both the code and
 * layout-inflation constructors to it.
 */
package com.garrora.cphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class CboxGallery extends Gallery {

    public CboxGallery(Context context) {
        super(context);
    }

    public CboxGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
