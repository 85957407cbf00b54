/*
 * Turns coordinates, free-text addresses or place ids into Ws_Address objects by sending a
 * blocking HTTP GET to a geocoding service and parsing the JSON reply. Both reverse overloads
 * pick, on every call, between the LS geo endpoint and the Google Geocoding API, based on the
 * geocode order in the init parameters that AppState returns; byPlaceId only uses Google Place
 * Details. LS replies are mapped with Gson to Address and then through
 * PlaceUtils.addressToWsAddress, while Google replies go through jsonStr2Address. Network and
 * parse failures reach callers as GeocoderException, and the Google paths also require the
 * manifest meta-data key read in the constructor to be non-empty.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sellarel.api.obj.geo.Address;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Geocoder {
    private final static String TAG = Geocoder.class.getCanonicalName();
    /**
     * Stays null when the package lookup fails, and every Google path then throws "apikey is
     * empty" before any request is made.
     */
    private String apiKey = null;
    private Context context;

    public Geocoder(Context context) {
        this.context = context;
        try {
            // GET_META_DATA is needed for ai.metaData to be filled in; only NameNotFoundException
            // is caught here.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = bundle.getString("com.google.android.maps.v2.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.print(TAG, "apikey com.google.android.maps.v2.API_KEY parameter wasn't found in manifest");
        }
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Reverse geocodes a coordinate pair, returning the mapped address or throwing
     * GeocoderException when the request or the parsing fails.
     */
    public Ws_Address reverse(double lat, double lng, boolean preciseRooftopsOnly) throws GeocoderException {
        Ws_Address ws_address = null;

        // The branch is re-evaluated on each call, so a change to the geocode order in the init
        // parameters takes effect on the next lookup.
        if (PlaceUtils.isUseLsApi(AppState.getInitParameters(getContext()).getGeocodeOrder())) {
            String apikey = AppState.getInitParameters(context).getSellarelGeoApiKey();
            String url = "https://utils.sellarel.com/geo/geocoder?key=" + apikey + "&lat=" + String.valueOf(lat) + "&lon=" + String.valueOf(lng);
            Timber.i(hideKey(url));
            String result = makeRequest(url);
            Timber.i(result);
            try {
                Address address = new Gson().fromJson(result, Address.class);
                // Records the OSM place id on the shared Common singleton; an absent id is stored
                // as "" so the value from an earlier lookup is overwritten rather than kept.
                Common.INSTANCE.setOSMPLaceId(address.getOsmPlaceId() != null ? address.getOsmPlaceId() : "");
                ws_address = PlaceUtils.addressToWsAddress(address);
                AnalyticUtils.logEvent(context, EventType.LS_API_GEOCODE);
            } catch (Exception e) {
                e.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + e.getMessage() + " for string = " + result);
            }
        } else {

            // Checks the manifest key, although the URL below is built with a key taken from the
            // init parameters.
            if (apiKey == null || "".equals(apiKey)) {
                throw new GeocoderException("apikey is empty");
            }

            Ws_InitParam initParameters = AppState.getInitParameters(context);
            String key = initParameters.getGoogleKey();
            // Falls back to the browser key only when the key is null; an empty string is used as
            // it is.
            if (key == null) {
                key = initParameters.getGoogleApiKeyBrowser();
            }

            // String.valueOf on doubles gives e.g. "latlng=40.7128,-74.006".
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + String.valueOf(lat) + "," + String.valueOf(lng) + "&key=" + key;

            Logger.print(TAG, "url = " + hideKey(url));
            String result = makeRequest(url);

            try {
                ws_address = jsonStr2Address(result, preciseRooftopsOnly);
            } catch (Exception e) {
                e.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + e.getMessage() + " for string = " + result);
            }
        }

        return ws_address;
    }

    /**
     * Forward geocodes a free-text address through the same two backends as the coordinate
     * overload.
     */
    public Ws_Address reverse(String address, boolean preciseRooftopsOnly) throws GeocoderException {
        Ws_Address ws_address = null;

        if (PlaceUtils.isUseLsApi(AppState.getInitParameters(context).getGeocodeOrder())) {
            String sellarelGeoApiKey = AppState.getInitParameters(context).getSellarelGeoApiKey();
            String url = "https://utils.sellarel.com/geo/geocoder?address=" + encodeAddress(address) + "&key=" + sellarelGeoApiKey;
            String result = makeRequest(url);
            try {
                Address address1 = new Gson().fromJson(result, Address.class);
                ws_address = PlaceUtils.addressToWsAddress(address1);
                AnalyticUtils.logEvent(context, EventType.LS_API_GEOCODE);
            } catch (Exception e) {
                e.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + e.getMessage() + " for string = " + result);
            }
        } else {
            if (apiKey == null || "".equals(apiKey)) {
                throw new GeocoderException("apikey is empty");
            }
            // In the Google branch a null address returns null without a request, but only after
            // the manifest key check has passed.
            if (address == null) {
                return null;
            }
            Ws_InitParam initParameters = AppState.getInitParameters(context);
            String key = initParameters.getGoogleKey();
            if (key == null) {
                key = initParameters.getGoogleApiKeyBrowser();
            }
            // region=us biases Google's matching toward United States results.
            String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + encodeAddress(address) + "&region=us&key=" + key;
            Logger.print(TAG, "url = " + hideKey(url));
            String result = makeRequest(url);
            try {
                ws_address = jsonStr2Address(result, preciseRooftopsOnly);
            } catch (Exception e) {
                e.printStackTrace();
                throw new GeocoderException("Geocode parse exception " + e.getMessage() + " for string = " + result);
            }
        }
        return ws_address;
    }

    /**
     * Resolves a Google place id through the Place Details endpoint, whose single "result" object
     * jsonStr2Address also accepts.
     */
    public Ws_Address byPlaceId (String sessionToken, String placeId, boolean preciseRooftopsOnly)  throws GeocoderException{
        Ws_Address ws_address = null;

        if (apiKey == null || "".equals(apiKey)) {
            throw new GeocoderException("apikey is empty");
        }
        if (placeId == null) {
            return null;
        }
        Ws_InitParam initParameters = AppState.getInitParameters(context);
        // Uses the Places key first and the browser key when it is null.
        String key = initParameters.getGooglePlacesKey();
        if (key == null) {
            key = initParameters.getGoogleApiKeyBrowser();
        }
        // The fields parameter limits the details response to address, geometry and identity data;
        // placeId is inserted without URL encoding.
        String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeId + "&key=" + key + "&fields=address_component,adr_address,alt_id,formatted_address,geometry,icon,id,name,place_id,scope,type,utc_offset,vicinity";
        // The session token is appended only when non-empty, letting an autocomplete session and
        // this details call be grouped.
        if (!StringUtils.isNullOrEmpty(sessionToken)) {
            url+= "&sessiontoken="+sessionToken;
        }
        Logger.print(TAG, "url = " + hideKey(url));
        String result = makeRequest(url);
        try {
            ws_address = jsonStr2Address(result, preciseRooftopsOnly);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeocoderException("Geocode parse exception " + e.getMessage() + " for string = " + result);
        }
        return ws_address;

    }

    // collapses whitespace and URL-encodes the address for use as a query parameter
    private static String encodeAddress(String address) throws GeocoderException {
        try {
            // Collapses whitespace runs to one space before encoding, e.g. "  12   Main\tSt "
            // becomes "12 Main St" and then "12+Main+St".
            return URLEncoder.encode(address.trim().replaceAll("\\s+", " "), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeocoderException(e.getMessage());
        }
    }

    // masks the key parameter so it doesn't end up in logs
    private static String hideKey(String url) {
        // Replaces only a key parameter that follows ? or &, e.g. "...?key=abc&lat=1" becomes
        // "...?key=***&lat=1".
        return url.replaceAll("([?&]key=)[^&]*", "$1***");
    }

    /**
     * Returns the whole response body as one string; connection or status failures become
     * GeocoderException, while read errors after connecting are only printed and whatever was read
     * so far is returned.
     */
    private String makeRequest(String URLString) throws GeocoderException {
        HttpURLConnection urlConnection = null;
        BufferedInputStream urlInputStream;
        try {
            URL url = new URL(URLString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // The text/plain header is set only for the LS endpoint, using the same init parameter
            // check as the callers.
            if (PlaceUtils.isUseLsApi(AppState.getInitParameters(getContext()).getGeocodeOrder())) {
                urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            }
            // Both timeouts are 4000 ms, so a slow server fails the lookup within a few seconds
            // instead of hanging the calling thread.
            urlConnection.setReadTimeout(4000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.connect();
            // HttpURLConnection.getInputStream throws an IOException for HTTP error statuses, so
            // those also end up as GeocoderException here.
            urlInputStream = new BufferedInputStream(urlConnection.getInputStream());
        } catch (IOException e) {
            throw new GeocoderException(e.getMessage());
        }

        StringBuilder convertedString = new StringBuilder();

        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(urlInputStream));
            String line = "";

            // readLine strips line breaks, so the lines are joined without them; this does not
            // affect the JSON parsing done by callers.
            while ((line = bufferedReader.readLine()) != null) {
                convertedString.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return convertedString.toString();
    }

    /**
     * Parses a Google Geocoding or Place Details reply into a Ws_Address, filling fields from
     * address_components, then refining airport code, building/street and precision from
     * formatted_address, types and geometry.
     */
    public static Ws_Address jsonStr2Address(String resultString, boolean preciseRooftopsOnly) throws Exception {
        Ws_Address address = null;
        Logger.print(TAG, "Processing json = " + resultString);
        JSONObject jsonObject = new JSONObject(resultString);
        // Any status other than "OK", such as "ZERO_RESULTS", or a missing status throws before
        // any field is read.
        if (!jsonObject.has("status") || (!jsonObject.getString("status").equals("OK"))) {
            throw new GeocoderException("Response is not OK"
                    + ", reponse status is" + (jsonObject.has("status") ? jsonObject.getString("status") : "null")
            );
        }

        JSONObject jsonObjectSub = null;
        // Geocoding replies carry a "results" array, of which only the first entry is used; Place
        // Details replies carry a single "result" object.
        if (jsonObject.has("results")) {
            if (jsonObject.getJSONArray("results").length() > 0 && jsonObject.getJSONArray("results").getJSONObject(0).has("address_components")) {
                jsonObjectSub = jsonObject.getJSONArray("results").getJSONObject(0);
            }
        } else if (jsonObject.has("result")) {
            jsonObjectSub = jsonObject.getJSONObject("result");
        }

        if (jsonObjectSub == null) {
            throw new GeocoderException("Response doesn't contain results");
        }

        JSONArray addressComponents = jsonObjectSub.getJSONArray("address_components");

        address = new Ws_Address();
        // Starts as "" so that an establishment or airport label, and later formatted_address, can
        // replace it.
        address.setAddress("");
        // One set is reused for every component and cleared before each component's types are
        // added.
        Set<String> keySet = new HashSet<>();
        for (int i = 0; i < addressComponents.length(); i++) {
            JSONObject jsonObject2 = addressComponents.getJSONObject(i);

            if (!jsonObject2.has("types")) {
                continue;
            }
            JSONArray types = jsonObject2.getJSONArray("types");
            if (types.length() == 0) {
                continue;
            }

            keySet.clear();
            for (int j = 0; j < types.length(); j++) {
                keySet.add(types.getString(j));
            }
            // The else-if chain assigns at most one field per component, in this order of
            // priority, e.g. types ["locality","political"] set only the city.
            if (keySet.contains("street_number")) {
                address.setBuilding(jsonObject2.getString("long_name"));
            } else if (keySet.contains("premise") && (address.getBuilding() == null || address.getBuilding().trim().isEmpty())) {
                // premise name is taken as "<building> <street>"
                String strPremise = jsonObject2.getString("long_name");
                // Splits a premise like "350 Fifth Avenue" into building "350" and street "Fifth
                // Avenue"; a one-word premise is ignored, and this runs only while no building is
                // set.
                if (strPremise.split(" ").length > 1) {
                    address.setBuilding(strPremise.split(" ")[0]);
                    address.setStreet(strPremise.split(address.getBuilding() + " ")[1]);
                }
            } else if (keySet.contains("route")) {
                address.setStreet(jsonObject2.getString("long_name"));
            } else if (keySet.contains("street_address") && address.getBuilding() == null) {
                String streetString = jsonObject2.getString("long_name");
                address.setStreet(streetString);
                address.parseAddress();
            } else if (address.getCity() == null && (keySet.contains("locality") || keySet.contains("sublocality") || keySet.contains("sublocality_level_1") || keySet.contains("administrative_area_level_3"))) {
                address.setCity(jsonObject2.getString("long_name"));
            } else if (keySet.contains("administrative_area_level_1")) {
                // Uses the short name, e.g. "NY" rather than "New York".
                address.setState(jsonObject2.getString("short_name"));
            } else if (keySet.contains("postal_code")) {
                address.setZip(jsonObject2.getString("long_name"));
            } else if (keySet.contains("establishment")) {
                // This "long (short)" label is replaced at the end of the loop whenever the result
                // has a formatted_address.
                address.setAddress(jsonObject2.getString("long_name") + " (" + jsonObject2.getString("short_name") + ")");
            } else if (keySet.contains("airport")) {
                address.setAddress(jsonObject2.getString("long_name") + " (" + jsonObject2.getString("short_name") + ")");
            } else if (keySet.contains("country")) {
                address.setCountry(jsonObject2.getString("short_name"));
            } else if (keySet.contains("administrative_area_level_2")) {
                address.setCounty(jsonObject2.getString("long_name"));
            }
        }

        // formatted_address, when present, becomes the display address over any label set from
        // components.
        if (jsonObjectSub.has("formatted_address"))
            address.setAddress(jsonObjectSub.getString("formatted_address"));


        boolean isAirportMatchFound = false;
        if (jsonObjectSub.has("types")) {
            JSONArray typesArray = jsonObjectSub.getJSONArray("types");
            for (int i = 0; i < typesArray.length(); i++) {
                if ("airport".equals(typesArray.getString(i))) {
                    if (jsonObjectSub.has("formatted_address")) {
                        String resultAddress = jsonObjectSub.getString("formatted_address");
                        // Captures exactly three non-")" characters in parentheses, e.g. "John F.
                        // Kennedy International Airport (JFK), Queens, NY" gives "JFK".
                        Pattern pattern = Pattern.compile("\\(([^)]{3})\\)");
                        Matcher matcher = pattern.matcher(resultAddress);
                        if (matcher.find()) {
                            address.setAirport(matcher.group(1));
                            isAirportMatchFound = true;
                            Logger.print(TAG, "Address is airport " + address.getAirport());
                        }
                    }
                    // Stops at the first "airport" type whether or not a code was matched.
                    break;
                }
            }
        }

        // HACK: hack of airport determining, by ... UPPERCASE in formatted_address.
        if (!isAirportMatchFound
                && jsonObjectSub.has("formatted_address")
                && jsonObjectSub.getString("formatted_address").toUpperCase(Locale.US).contains("AIRPORT")) {
            // Second chance for results not typed as airport: formatted_address containing
            // "AIRPORT" in any case, uppercased with Locale.US so the match does not depend on the
            // device locale.
            String resultAddress = jsonObjectSub.getString("formatted_address");
            Pattern pattern = Pattern.compile("\\(([^)]{3})\\)");
            Matcher matcher = pattern.matcher(resultAddress);
            if (matcher.find()) {
                address.setAirport(matcher.group(1));
                isAirportMatchFound = true;
                Logger.print(TAG, "Address is airport " + address.getAirport());
            }
        }

        // Last resort for building and street when components supplied neither, and only for a
        // formatted_address with more than three comma-separated parts, e.g. "12 Main St,
        // Springfield, IL 62701, USA".
        if (!isAirportMatchFound
                && (address.getBuilding() == null || address.getBuilding().isEmpty())
                && (address.getStreet() == null || address.getStreet().isEmpty())
                && jsonObjectSub.has("formatted_address")
        ) {
            String resultAddress = jsonObjectSub.getString("formatted_address");
            if (resultAddress.split(", ").length > 3) {
                String street = resultAddress.split(", ")[0];
                String[] arr = street.split(" ");
                if (arr.length > 1) {
                    // if there are only letters in first part
                    if (arr[0].matches("[a-zA-Z]+")) {
                        address.setBuilding(arr[arr.length - 1]);
                        address.setStreet(street.split(" " + address.getBuilding())[0]);
                    } else {
                        address.setBuilding(arr[0]);
                        if (street.split(address.getBuilding() + " ").length > 1) {
                            address.setStreet(street.split(address.getBuilding() + " ")[1]);
                        }
                    }
                }
            }
        }

        if (jsonObjectSub.has("geometry")) {
            if (jsonObjectSub.getJSONObject("geometry").has("location")) {
                double lat = jsonObjectSub.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                double lng = jsonObjectSub.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                address.setLatLng(lat, lng);
            }
            // Precise when location_type is ROOFTOP, or when location_type is absent and the
            // caller did not ask for rooftops only; any other location_type is imprecise.
            if (
                    (!jsonObjectSub.getJSONObject("geometry").has("location_type") && !preciseRooftopsOnly)
                            ||
                            (
                                    jsonObjectSub.getJSONObject("geometry").has("location_type")
                                            && jsonObjectSub.getJSONObject("geometry").get("location_type").equals("ROOFTOP")
                            )
            )

            {
                Logger.print(TAG, "set precise = true");
                address.setPrecise(true);
            } else {
                Logger.print(TAG, "set precise = false");
                address.setPrecise(false);
            }
        }

        // fix if building is integer, but wasn't marked as rooftop
        if (!address.isPrecise() && address.getBuilding() != null) {
            try {
                Integer.parseInt(address.getBuilding());
                address.setPrecise(true);

            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        return address;
    }

    /**
     * Checked exception carrying only a message, used for missing keys, network failures and
     * unusable responses.
     */
    public static class GeocoderException extends Exception {

        private static final long serialVersionUID = 1L;

        public GeocoderException(String string) {
            super(string);
        }
    }

}
