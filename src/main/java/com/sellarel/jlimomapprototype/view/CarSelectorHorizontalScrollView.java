package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling row of car classes to choose from.
 */
public class CarSelectorHorizontalScrollView extends HorizontalScrollView {

    public CarSelectorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the bar is hidden; the row still scrolls by touch.
        setHorizontalScrollBarEnabled(false);
    }
}
