package com.sellarel.jlimomapprototype.utils.address;

import com.sellarel.api.obj.geo.Address;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.ws.obj.Ws_Address;

/**
 * Addresses from the company geo API ("LS API").
 */
public final class PlaceUtils {
    public static final String LS_API = "LS";

    private PlaceUtils() {
    }

    /**
     * The geocode order lists the providers to use, comma separated, first one first (for example
     * "LS,GOOGLE"); the company's API is used when it comes first.
     */
    public static boolean isUseLsApi(String geocodeOrder) {
        if (StringUtils.isNullOrEmpty(geocodeOrder)) {
            return false;
        }
        // Only the first entry counts, trimmed and in any case: " ls ,GOOGLE" gives true, while
        // "GOOGLE,LS" gives false.
        return LS_API.equalsIgnoreCase(geocodeOrder.split(",")[0].trim());
    }

    /** The company API's answer as the app's address; a house number makes it precise. */
    public static Ws_Address addressToWsAddress(Address address) {
        Ws_Address wsAddress = new Ws_Address();
        wsAddress.setAddress(address.getFormattedAddress());
        wsAddress.setBuilding(address.getHouseNumber());
        wsAddress.setStreet(address.getStreet());
        wsAddress.setCity(address.getCity());
        wsAddress.setCounty(address.getCounty());
        wsAddress.setState(address.getState());
        wsAddress.setZip(address.getZip());
        wsAddress.setCountry(address.getCountry());
        // Coordinates are set only when both are present; otherwise the address gets none.
        if (address.getLat() != null && address.getLon() != null) {
            wsAddress.setLatLng(address.getLat(), address.getLon());
        }
        // Precise only with a house number; a street or coordinates alone leave the address
        // imprecise.
        wsAddress.setPrecise(!StringUtils.isNullOrEmpty(address.getHouseNumber()));
        return wsAddress;
    }
}
