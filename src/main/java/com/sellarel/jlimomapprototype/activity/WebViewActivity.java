/*
 * Shows one web page whose URL and toolbar title come from a nested "ARGS" bundle in the launching
 * intent. onCreate checks that bundle and sets up the action bar. For a positive jobId it also
 * starts an on-demand price request. It then calls refreshWebPage, which loads the page only when
 * checkInternetConnection reports a connected network and otherwise shows the offline views. The
 * price request reports back through a handler that fills onDemandPriceTV with either the price
 * details or an error text. Leaving through back or the up arrow hands RESULT_OK to the caller.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;

public class WebViewActivity extends PushNotificationActivity {

    /**
     * TITLE and URL are built by appending a suffix to the canonical class name, so these keys
     * stay distinct from keys of other screens.
     */
    public static final String TAG = WebViewActivity.class.getCanonicalName();
    public static final String TITLE = TAG + ".TITLE";
    public static final String URL = TAG + ".URL";
    public static final String HIDE_NAV_BAR = TAG + "HIDE_NAV_BAR";


    private WebView webView;
    private Toolbar toolbar;
    private ToolbarLayout toolbarLayout;
    /**
     * Page address read from the args; an empty string is the fallback when it is absent.
     */
    private String url;
    private TrRobotoTextView noInternetConnectionTextView;
    private ImageView refreshIcon;
    private TrTextView appVersion;
    private TrTextView onDemandPriceTV;
    private RelativeLayout noInternetConnectionWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The launching intent must carry a nested bundle under "ARGS". Without it the screen
        // closes, and the return skips every view lookup below.
        if (getIntent() == null || getIntent().getExtras() == null
                || !getIntent().getExtras().containsKey("ARGS")) {
            finish();
            return;
        }
        Bundle args = getIntent().getExtras().getBundle("ARGS");
        String title = DeviceUtils.getStringFromBundle(args, TITLE, "");
        url = DeviceUtils.getStringFromBundle(args, URL, "");

        // Bundle.getInt gives 0 for a missing "jobId", so only a positive id starts the price
        // request and reveals the price field.
        int jobId = args.getInt("jobId");

        if (jobId > 0) {
            calculateOnDemandPrice(jobId);
        }
        boolean hideNavBar = args.getBoolean(HIDE_NAV_BAR, false);

        if (url == null || url.trim().isEmpty()) {
            finish();
        }

        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle(title);
        // A tap anywhere on the toolbar closes the screen through finish alone, so the RESULT_OK
        // that onBackPressed sets is not applied on this path.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        // The custom ToolbarLayout draws the title, so the built-in title and logo are turned off
        // and only the custom view and the back arrow show.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The hide flag removes the action bar, but a title of exactly "Pricing Policy" shows it
        // again whatever the flag says.
        if (hideNavBar)
            actionbar.hide();
        if (title.equals("Pricing Policy"))
            actionbar.show();

        noInternetConnectionTextView = findViewById(R.id.no_internet_connection_text_view);
        noInternetConnectionWrapper = findViewById(R.id.no_internet_connection_wrapper);
        refreshIcon = findViewById(R.id.web_view_refresh_icon);
        appVersion = findViewById(R.id.app_version_tv);
        onDemandPriceTV = findViewById(R.id.on_demand_price_tv);
        // Failures while setting up the version and price labels are printed and ignored, so the
        // page still loads below.
        try{
                if(title != null && "About".equals(title)) {
                    appVersion.setText("v." + AppState.getVersionName());
                    appVersion.setVisibility(View.VISIBLE);
                }
                else {
                    appVersion.setVisibility(View.GONE);
                }
                // The field becomes visible right away for a positive jobId, before the price
                // callback fills it.
                if(jobId > 0){
                    onDemandPriceTV.setVisibility(View.VISIBLE);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }


        webView = findViewById(R.id.ww_webview);

        // JavaScript is enabled and the cache bypassed, so every load fetches the page from the
        // network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        refreshWebPage(url);

    }

    /**
     * Loads tempUrl when a network is connected. Otherwise it reveals the offline message, its
     * wrapper and the refresh icon and leaves the WebView as it is.
     */
    private void refreshWebPage(String tempUrl) {

        if(checkInternetConnection(this)) {
            webView.loadUrl(tempUrl);
        }
        else {
            noInternetConnectionTextView.setTrText("No Internet Connection");
            noInternetConnectionTextView.setVisibility(View.VISIBLE);
            noInternetConnectionWrapper.setVisibility(View.VISIBLE);
            refreshIcon.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns true only when there is active network info and it is both available and connected.
     * With no active network the info is null and the result is false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * The result is set before super so the caller receives RESULT_OK when this screen closes by
     * back or by the up arrow.
     */
    @Override
    public void onBackPressed() {
            setResult(RESULT_OK);
            super.onBackPressed();
    }

    /**
     * Requests the on-demand price for the job through ReservationUtils. Any exception thrown
     * while starting the request is printed and swallowed, which leaves the field as onCreate set
     * it.
     */
    private void calculateOnDemandPrice(int jobId){



        try {
            ReservationUtils.calculateOnDemandPrices(jobId, new ReservationUtils.PriceOnDemandHandler() {
                @Override
                public void onSuccess(Ws_PriceOnDemandParam result) {

                    onDemandPriceTV.setVisibility(View.VISIBLE);
                    // The label is the translation of "current price" for the current language
                    // code. The field then holds the label, the timestamp and the price on three
                    // lines, each padded with trailing spaces; a price of 42.5 shows as "42.5".
                    String currentPriceString =  TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(WebViewActivity.this), "current price");
                    onDemandPriceTV.setText(currentPriceString+ ":                  \n");

                    onDemandPriceTV.append(result.getTimestamp().toString()+ "                  \n");
                    onDemandPriceTV.append(Double.toString(result.getOnDemandPrice())+ "                  \n");
                }

                @Override
                public void onError(String errMsg) {

                    // On failure the field shows the raw error message in place of the price.
                    onDemandPriceTV.setVisibility(View.VISIBLE);
                    onDemandPriceTV.setText(errMsg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
