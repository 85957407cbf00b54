/*
 * Builds its own three children in code inside a horizontal LinearLayout: a minus button, a
 * centred value label and a plus button. Each button clamps value plus its step into min and max,
 * and updates the label and calls the listener only when the value really changes. setData sets
 * the bounds and value without calling the listener.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number between a minimum and a maximum, with minus and plus buttons.
 */
public class RSCounterView extends LinearLayout {

    public interface RSCounterViewListener {
        void onValueChanged(int value);
    }

    private final TextView valueTv;
    /**
     * min and max are 0 until setData runs, so taps before it leave the value at 0.
     */
    private int min;
    private int max;
    private int value;
    private RSCounterViewListener listener;

    public RSCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        valueTv = new TextView(context);
        valueTv.setGravity(Gravity.CENTER);
        addView(button("-", -1));
        // Zero width with weight 1 gives the label all the space the buttons leave.
        addView(valueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button("+", 1));
    }

    private Button button(String text, int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            // With min 1, max 5 and value 5, plus gives 5 again, so nothing changes and the
            // listener is not called.
            int next = Math.max(min, Math.min(max, value + step));
            if (next != value) {
                value = next;
                valueTv.setText(String.valueOf(value));
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
        });
        return button;
    }

    /** The bounds, and the value shown, brought within them; the listener is not called. */
    public void setData(int min, int max, int value) {
        this.min = min;
        this.max = max;
        // When min exceeds max the result is min, e.g. setData(5, 3, 4) shows 5; setData(2, 6, 9)
        // shows 6.
        this.value = Math.max(min, Math.min(max, value));
        valueTv.setText(String.valueOf(this.value));
    }

    public void setRSCounterViewListener(RSCounterViewListener listener) {
        this.listener = listener;
    }
}
