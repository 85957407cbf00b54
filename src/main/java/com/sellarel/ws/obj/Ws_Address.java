package com.sellarel.ws.obj;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An address as the app and the web service pass it: the one-line text, its parts, the airport
 * code when it is an airport, the point, and whether the point is precise (a building, not an area).
 */
public class Ws_Address {
    /**
     * Group 1 is a token that starts with a digit, group 2 the rest after the spaces. "12B Main
     * St" gives "12B" and "Main St".
     */
    private static final Pattern BUILDING_FIRST = Pattern.compile("^(\\d\\S*)\\s+(.+)$");

    private String address;
    private String building;
    private String street;
    private String city;
    private String county;
    private String state;
    private String zip;
    private String country;
    private String airport;
    private String apTown;
    private double lat;
    private double lon;
    private boolean precise;
    private boolean asDirected;
    /** A by-the-hour drop-off: apTown names the town or area. */
    private boolean bthAddress;
    private String areaCode;
    private Integer zoneId;
    private Integer dispZoneId;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getApTown() {
        return apTown;
    }

    public void setApTown(String apTown) {
        this.apTown = apTown;
    }

    public boolean isAsDirected() {
        return asDirected;
    }

    public void setBthAddress(boolean bthAddress) {
        this.bthAddress = bthAddress;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public void setDispZoneId(Integer dispZoneId) {
        this.dispZoneId = dispZoneId;
    }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        // The longitude goes into the field lon.
        this.lon = lng;
    }

    public boolean isPrecise() {
        return precise;
    }

    public void setPrecise(boolean precise) {
        this.precise = precise;
    }

    /**
     * Splits a street line that starts with the building number ("12 Main St") into building "12"
     * and street "Main St"; any other street line stays as it is.
     */
    public void parseAddress() {
        if (street == null) {
            return;
        }
        // Only the match trims. A street that does not match keeps its spaces.
        Matcher matcher = BUILDING_FIRST.matcher(street.trim());
        // Run once per street line. A street left after the split, such as "5th Ave", would match
        // again and split into "5th" and "Ave".
        if (matcher.matches()) {
            building = matcher.group(1);
            street = matcher.group(2);
        }
    }

    /** One line: building, street, town. */
    public String getLightAddress() {
        // Building "12", street "Main St" gives "12 Main St"; with neither set the line is "".
        String line = ((building == null ? "" : building + " ") + (street == null ? "" : street)).trim();
        // With apTown "Springfield" the result is "12 Main St, Springfield", or just "Springfield"
        // when the line is empty.
        return apTown == null ? line : line.isEmpty() ? apTown : line + ", " + apTown;
    }
}
