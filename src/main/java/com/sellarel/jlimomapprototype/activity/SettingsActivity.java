/*
 * Runs a settings screen with a language picker, an affiliate preferences panel and a
 * charge-account switch. onCreate sets up the toolbar, the spinner listener and the switch
 * listener. It also shows the affiliate view and loads it from the server when the init parameters
 * enable it and a profile with a positive customer id exists. onResume rebuilds the language list
 * from the local database with English at position 0, reselects the stored language and syncs the
 * charge-account switch. Changes reported by the affiliate view through its callback are saved
 * straight to the server.
 */
package com.sellarel.jlimomapprototype.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.LangListAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.CheckCompanyAccountDlg;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.CustAffiliatePrefUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.AffiliateLinearLayoutView;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SettingsActivity extends AppCompatActivity implements AffiliateLinearLayoutView.AffiliateLinearLayoutCallback {
    public static final String TAG = "com.sellarel.jlimomapprototype.activity.SettingsActivity";
    private IconButton toolbarBackButton;
    private ToolbarLayout toolbarLayout;
    private Toolbar toolbar;

    private Spinner languageSpinner;
    /**
     * Rebuilt on every onResume; spinner position i maps to langList.get(i), with the added
     * English entry at 0.
     */
    private List<Ws_Language> langList;
    private AffiliateLinearLayoutView affiliateLayoutView;

    private LinearLayout chargeAccountContainer;
    private RelativeLayout chargeAccountDetails;
    private Switch chargeAccountSwitch;
    private TextView chargeAccountAccountIdTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle("Settings");
        toolbar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        languageSpinner = findViewById(R.id.activity_setting_lang_spinner);
        // The size check skips positions beyond the list. Setting the adapter or calling
        // setSelection in onResume can also fire this, which reapplies the chosen language.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (langList != null && langList.size() > i) {
                    Ws_Language lang = langList.get(i);
                    TranslatorFactory.getTranslationManager().setCurrentLanguage(lang.getCode());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        affiliateLayoutView = findViewById(R.id.affiliate_layout_view);
        affiliateLayoutView.setAffiliateLinearLayoutCallback(this);

        // The affiliate panel is shown only when the init parameters enable it; without a profile
        // with a positive customer id it shows a message instead of loading from the server.
        if (AppState.getInitParameters(this).isShowMobileAffiliateUsage()) {
            affiliateLayoutView.setVisibility(View.VISIBLE);

            if (AppState.getCurrentProfile(this, false) != null &&
                    AppState.getCurrentProfile(this, false).getCustId() > 0) {

                getCustAffPrefFromServer();
            } else {
                affiliateLayoutView.showNoProfileMessage();
            }
        } else {
            affiliateLayoutView.setVisibility(View.GONE);
        }


        chargeAccountContainer = findViewById(R.id.activity_setting_charge_account_ll);
        chargeAccountDetails = findViewById(R.id.activity_setting_charge_account_details);
        chargeAccountSwitch = findViewById(R.id.activity_setting_charge_account_user_switch);
        chargeAccountAccountIdTv = findViewById(R.id.activity_setting_charge_account_account_id_tv);

        // The listener is attached before onResume calls initChargeAccountViews, so restoring the
        // checked state there runs this listener whenever setChecked changes the state.
        chargeAccountSwitch.setOnCheckedChangeListener(checkedChangeListener);

    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Checking reuses a stored valid account, otherwise asks for one in a dialog and
            // stores it only if valid. An invalid account or an error unchecks the switch, which
            // runs this listener again with false.
            if(checked) {
                PaymentUtils.AccountHolder account = DeviceUtils.getAccount(SettingsActivity.this);
                if(account.isValid()) {
                    chargeAccountAccountIdTv.setText(account.accountId);
                    chargeAccountDetails.setVisibility(View.VISIBLE);
                } else {
                    CheckCompanyAccountDlg dlg = new CheckCompanyAccountDlg(SettingsActivity.this);
                    dlg.show(new CheckCompanyAccountDlg.Callback() {
                        @Override
                        public void onOk(PaymentUtils.AccountHolder account) {
                            if(account.isValid()) {
                                DeviceUtils.setAccount(SettingsActivity.this, account);

                                chargeAccountAccountIdTv.setText(account.accountId);
                                chargeAccountDetails.setVisibility(View.VISIBLE);
                            } else {
                                if (SettingsActivity.this != null) {
                                    ToastUtils.showError(SettingsActivity.this, "Invalid account", Toast.LENGTH_SHORT);
                                }
                                chargeAccountSwitch.setChecked(false);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if (SettingsActivity.this != null) {
                                ToastUtils.showError(SettingsActivity.this, "Error", Toast.LENGTH_SHORT);
                            }
                            chargeAccountSwitch.setChecked(false);
                        }
                    });
                }
            } else {
                // Unchecking hides the details and overwrites the stored account with an empty
                // AccountHolder.
                chargeAccountDetails.setVisibility(View.GONE);
                DeviceUtils.setAccount(SettingsActivity.this, new PaymentUtils.AccountHolder());
            }
        }
    };

    /**
     * The panel is visible only when the isLegend flag is set and there is no profile with a
     * positive customer id; the switch then mirrors whether the device holds a valid account.
     */
    private void initChargeAccountViews() {
        if(AppState.getInitParameters(this).isLegend()) {
            if (AppState.getCurrentProfile(this, false) == null ||
                    AppState.getCurrentProfile(this, false).getCustId() <= 0) {
                chargeAccountContainer.setVisibility(View.VISIBLE);
                if(DeviceUtils.getAccount(this).isValid()) {
                    chargeAccountSwitch.setChecked(true);
                } else {
                    chargeAccountSwitch.setChecked(false);
                }
            } else {
                chargeAccountContainer.setVisibility(View.GONE);
            }
        } else {
            chargeAccountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Callers must first ensure a current profile exists, since its customer id is read directly.
     * Errors are ignored and the panel stays as it was.
     */
    private void getCustAffPrefFromServer() {
        try {
            CustAffiliatePrefUtils.getCustAffPrefByCustId(this, AppState.getCurrentProfile(this, false).getCustId(), new CustAffiliatePrefUtils.CustAffPrefCallback() {
                @Override
                public void onSuccess(Ws_CustAffPref custAffPref) {
                    affiliateLayoutView.setAffiliates(custAffPref.getAffiliateCustPrefItems());
                }

                @Override
                public void onError(String s) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the result and any error of the save are ignored; the user gets no confirmation.
     */
    private void SaveCustAffPrefOnServer(List<Ws_CustAffPrefItem> affiliateItems) {
        CustAffiliatePrefUtils.SaveCustAffPrefByCustId(this, AppState.getCurrentProfile(this, false).getCustId(), affiliateItems, new CustAffiliatePrefUtils.SaveCustAffPrefCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        DbProvider dbProvider = new DbProvider(this);

        langList = dbProvider.getLanguageList();

        // A null result becomes an empty list so the English entry still appears.
        if (langList == null) {
            langList = new ArrayList<Ws_Language>();
        }

        if (langList != null) {
            Ws_Language en = new Ws_Language();
            en.setCode("EN");
            en.setName("English");
            en.setVersion(0);

            // Inserting at index 0 shifts every database language down by one position in the
            // spinner.
            langList.add(0, en);
            LangListAdapter langListAdapter = new LangListAdapter(this, langList);
            languageSpinner.setAdapter(langListAdapter);
        }
        // Selects the first entry whose code equals the stored code, e.g. a stored "EN" selects
        // index 0; with no match or no stored code the spinner keeps its default selection.
        String curLangCode = AppState.getCurrentLangCode(this);
        if (curLangCode != null && !curLangCode.isEmpty()) {
            for (int i = 0; i < langList.size(); i++) {
                if (langList.get(i) != null && langList.get(i).getCode() != null
                        && langList.get(i).getCode().equals(curLangCode)) {
                    languageSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Runs on every resume so the charge-account panel follows profile and account changes
        // made elsewhere.
        initChargeAccountViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onAffiliateListChanged(List<Ws_CustAffPrefItem> ws_custAffPrefItems) {
        // Every change reported by the affiliate view is saved immediately, with no batching.
        SaveCustAffPrefOnServer(ws_custAffPrefItems);
    }
}
