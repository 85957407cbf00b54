package com.sellarel.ws.obj.car;

/**
 * A car class's price for a ride: its hourly rate and the fewest hours of a by-the-hour ride.
 */
public class Ws_CarPrice {
    /**
     * The class is named by this text, not linked as an object.
     */
    private String carType;
    private double hourlyRate;
    /**
     * Whole hours; 0 when unsent.
     */
    private int hourlyMinBth;

    public String getCarType() {
        return carType;
    }

    public double getHourlyRate() {
        return hourlyRate;
    }

    public int getHourlyMinBth() {
        return hourlyMinBth;
    }
}
