/*
 * Shows a car class's description and, set separately, its hourly price, and marks selection
 * through both the view's selected state and a background color.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.ws.obj.car.Ws_CarClass;

import java.text.DecimalFormat;

/**
 * A car class to choose: its name and its price per hour; the chosen one is highlighted.
 */
public class CarListItemView extends LinearLayout {

    private final TextView nameTv;
    private final TextView priceTv;
    private Ws_CarClass carClass;

    public CarListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // These values are raw pixels, not dp.
        setPadding(32, 24, 32, 24);
        nameTv = new TextView(context);
        priceTv = new TextView(context);
        addView(nameTv);
        addView(priceTv);
    }

    /**
     * Sets only the name; the price line keeps its last value until setPricePerHourForNewUIDialog
     * is called.
     */
    public void setCarClassData(Ws_CarClass carClass) {
        this.carClass = carClass;
        nameTv.setText(carClass.getDescription());
    }

    public Ws_CarClass getCarClassData() {
        return carClass;
    }

    public void setViewSelected(boolean selected) {
        setSelected(selected);
        setBackgroundColor(selected ? Color.rgb(197, 202, 233) : Color.TRANSPARENT);
    }

    public void setPricePerHourForNewUIDialog(double pricePerHour) {
        // Shows up to two decimals and drops trailing zeros: 30.0 shows "$30/Hr", 25.5 "$25.5/Hr",
        // 12.349 "$12.35/Hr".
        priceTv.setText("$" + new DecimalFormat("0.##").format(pricePerHour) + "/Hr");
    }
}
