/*
 * Starts the web view screen with a title, a page URL and a job id packed in a bundle under the
 * "ARGS" extra, then checks what it shows. That covers the loaded URL and the title, and the
 * version line that shows only for the About title. It also covers the offline message and refresh
 * icon when there is no active network. For the pricing title it checks the job's on-demand price
 * or the server's error text. Finally it checks that the screen finishes when started without that
 * extra.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.appdata.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = "https://example.com/page";
    @Rule
    public final ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds and sets up a new screen; tests that don't look at a price pass job id 0.
     */
    private static WebViewActivity start(String title, int jobId) {
        Bundle args = new Bundle();
        args.putString(WebViewActivity.TITLE, title);
        args.putString(WebViewActivity.URL, PAGE);
        args.putInt("jobId", jobId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("ARGS", args);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String text(WebViewActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String lastUrl(WebViewActivity screen) {
        // Robolectric's web view shadow records the last URL passed to load; null means no page
        // was requested.
        return shadowOf((WebView) screen.findViewById(R.id.ww_webview)).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageUnderItsTitleAndAboutShowsTheVersion() {
        WebViewActivity about = start("About", 0);
        assertEquals(PAGE, lastUrl(about));
        assertEquals("About", text(about, R.id.toolbar_title));
        // The version line is shown with a "v." prefix for About; the Terms screen below hides it.
        assertEquals("v." + AppState.getVersionName(), text(about, R.id.app_version_tv));
        assertEquals(View.VISIBLE, about.findViewById(R.id.app_version_tv).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.on_demand_price_tv).getVisibility());

        WebViewActivity terms = start("Terms", 0);
        assertEquals(View.GONE, terms.findViewById(R.id.app_version_tv).getVisibility());
    }

    @Test
    public void offlineShowsTheMessageAndRefreshIconInsteadOfThePage() {
        // Clearing the active network info makes the device look offline to the screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewActivity screen = start("Terms", 0);
        assertNull(lastUrl(screen));
        assertEquals("No Internet Connection", text(screen, R.id.no_internet_connection_text_view));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_internet_connection_wrapper).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.web_view_refresh_icon).getVisibility());
    }

    @Test
    public void showsTheJobsOnDemandPriceOrTheServersError() throws Exception {
        AppState.setCurrentLangCode(context, "es");
        WebViewActivity screen = start("Pricing Policy", 1001);
        String[] lines = waitForPrice(screen, "precio actual").split("\n");
        // job 1001: Manhattan sedan, flat rate 70, times 1.5 from 07:00 to 10:00
        LocalTime time = LocalTime.parse(lines[1].trim().substring(11));
        // The time follows an 11-character prefix on the second line. The peak window runs from
        // 07:00 inclusive to 10:00 exclusive. At 08:30 the expected price is 70 × 1.5 = 105.0, and
        // at 10:00 it is 70.0.
        boolean peak = !time.isBefore(LocalTime.of(7, 0)) && time.isBefore(LocalTime.of(10, 0));
        assertEquals(peak ? "105.0" : "70.0", lines[2].trim());

        // An unknown job id brings back the server's error text, shown as is.
        assertEquals("Unknown job 9999", waitForPrice(start("Pricing Policy", 9999), "Unknown"));
        // job 1002 is a limousine from Queens, where no limousine rate exists
        assertEquals("No rate for LIM in Queens", waitForPrice(start("Pricing Policy", 1002), "No rate"));
    }

    private static String waitForPrice(WebViewActivity screen, String start) throws InterruptedException {
        // The result of waitFor is ignored; if the text never matches, the caller's asserts fail
        // on the returned text instead.
        waitFor(500, () -> text(screen, R.id.on_demand_price_tv).startsWith(start));
        return text(screen, R.id.on_demand_price_tv);
    }

    @Test
    public void closesAtOnceWithoutArgs() {
        // A screen built without the ARGS extra finishes during setup.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }
}
