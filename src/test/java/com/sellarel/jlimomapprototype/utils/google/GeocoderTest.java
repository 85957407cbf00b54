/*
 * Tests Geocoder's parsing of geocode JSON into an address, and how its lookups fail. c() and
 * answer() build a one-result OK reply as lenient single-quoted JSON with a fixed location;
 * parse() runs jsonStr2Address on it and flattens chosen fields of the result, through Gson, into
 * one "|"-joined string. Two tests change process-wide state: the AppState init parameters and the
 * https proxy system properties, which the last test clears in finally.
 */
package com.sellarel.jlimomapprototype.utils.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.Ws_InitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeocoderTest {

    private static String c(String longName, String shortName, String type) {
        // Values are pasted in unescaped, so they must not contain a single quote.
        return "{long_name:'" + longName + "',short_name:'" + shortName + "',types:['" + type + "']}";
    }

    /** A geocode answer (formatted address and location type left out when null). */
    private static String answer(String formatted, String locationType, String type, String... components) {
        return "{status:'OK',results:[{address_components:[" + String.join(",", components) + "]"
                + (formatted == null ? "" : ",formatted_address:'" + formatted + "'") + (type == null ? "" : ",types:['" + type + "']")
                + ",geometry:{location:{lat:40.7,lng:-73.9}" + (locationType == null ? "" : ",location_type:'" + locationType + "'") + "}}]}";
    }

    /** The parsed address's fields, joined by "|". */
    private static String parse(String json, boolean rooftopsOnly, String... fields) throws Exception {
        // Gson writes the returned object's fields under their Java names and leaves out null
        // ones, so an absent field reads as the text "null" below.
        JsonObject a = new Gson().toJsonTree(Geocoder.jsonStr2Address(json, rooftopsOnly)).getAsJsonObject();
        StringBuilder out = new StringBuilder();
        for (String field : fields) {
            out.append(out.length() > 0 ? "|" : "").append(a.has(field) ? a.get(field).getAsString() : null);
        }
        return out.toString();
    }

    @Test
    public void parserRules() throws Exception {
        assertThrows(Geocoder.GeocoderException.class, () -> Geocoder.jsonStr2Address("{status:'ZERO_RESULTS',results:[]}", false));

        // Worked case: building comes from the street_number 1, not from the establishment
        // component; street, city and county take long names, while state and country take short
        // ones (ST, US).
        assertEquals("1 A St, Town, ST 11111, USA|1|A St|Town|Cnty|ST|11111|US", parse(answer("1 A St, Town, ST 11111, USA", "ROOFTOP", null,
                c("Bldg", "B", "establishment"), c("1", "1", "street_number"), c("A St", "A", "route"), c("Town", "T", "locality"),
                c("Cnty", "C", "administrative_area_level_2"), c("State", "ST", "administrative_area_level_1"),
                c("11111", "11111", "postal_code"), c("United States", "US", "country")), true,
                "address", "building", "street", "city", "county", "state", "zip", "country"));
        // With no formatted address, the premise "12 Main St" is split into its number and the
        // rest.
        assertEquals("12|Main St", parse(answer(null, null, null, c("12 Main St", "12 Main St", "premise")), false, "building", "street"));

        String jfk = "Kennedy Airport (JFK), Queens, NY 11430, USA";
        // An airport result puts the component's short name in airport and sets no building.
        assertEquals(jfk + "|JFK|null", parse(answer(jfk, null, "airport", c("Kennedy Airport", "JFK", "airport")), false,
                "address", "airport", "building"));
        // Without street parts the formatted address's first part gives building and street.
        assertEquals("5|Main St", parse(answer("Main St 5, Town, ST 11111, USA", null, null), false, "building", "street"));
        // The number may lead the street name as well as trail it.
        assertEquals("12|Oak Rd", parse(answer("12 Oak Rd, Town, ST 11111, USA", null, null), false, "building", "street"));
    }

    @Test
    public void preciseRules() throws Exception {
        String city = "Town, ST, USA";
        // ROOFTOP is precise and APPROXIMATE is not; with no location type the answer is precise
        // unless rooftopsOnly is set.
        assertEquals("true", parse(answer(city, "ROOFTOP", null), true, "precise"));
        assertEquals("false", parse(answer(city, "APPROXIMATE", null), false, "precise"));
        assertEquals("true", parse(answer(city, null, null), false, "precise"));
        assertEquals("false", parse(answer(city, null, null), true, "precise"));
        // A numeric building is precise whatever the location type says.
        assertEquals("true", parse(answer(city, "APPROXIMATE", null, c("7", "7", "street_number")), true, "precise"));
    }

    @Test
    public void googlePathsNeedTheManifestKey() {
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        // No key is available to the test app, so all three Google lookups are expected to fail
        // with this same message.
        assertEquals("apikey is empty", assertThrows(Geocoder.GeocoderException.class, () -> geocoder.reverse(40.7, -73.9, false)).getMessage());
        assertEquals("apikey is empty", assertThrows(Geocoder.GeocoderException.class, () -> geocoder.reverse("5th Ave", false)).getMessage());
        assertEquals("apikey is empty", assertThrows(Geocoder.GeocoderException.class, () -> geocoder.byPlaceId("t", "p1", false)).getMessage());
    }

    @Test
    public void companyApiFailedRequestThrows() {
        Context context = RuntimeEnvironment.getApplication();
        // Puts LS ahead of GOOGLE in the lookup order, so reverse takes the LS path first.
        AppState.setInitParameters(context, GsonUtils.fromJson("{geocodeOrder:'LS,GOOGLE'}", Ws_InitParam.class));
        // Requests go through a local proxy that refuses them: nothing leaves this machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            Geocoder geocoder = new Geocoder(context);
            // The expected text is the connection error's, not the missing key's, so the LS
            // failure is what reaches the caller.
            assertEquals("Connection refused", assertThrows(Geocoder.GeocoderException.class, () -> geocoder.reverse(40.7, -73.9, false)).getMessage());
        } finally {
            // Cleared so that later tests in the same JVM connect directly.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
