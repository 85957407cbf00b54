package com.sellarel.api.obj.geo;

/**
 * The company geo API's answer for one place (read by Gson): the one-line address, its parts, the
 * point, and the OpenStreetMap place id.
 */
public class Address {
    /**
     * Gson sets these fields directly; the class has no setters.
     */
    private String osmPlaceId;
    private String formattedAddress;
    private String houseNumber;
    private String street;
    private String city;
    private String county;
    private String state;
    private String zip;
    private String country;
    /**
     * Boxed so a point the answer leaves out reads as null rather than 0; every other field is
     * likewise null when absent.
     */
    private Double lat;
    private Double lon;

    public String getOsmPlaceId() {
        return osmPlaceId;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
