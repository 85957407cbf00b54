/*
 * Shows a form for sending feedback with a chosen type, plus a list of the feedback already stored
 * for the current customer. onCreate sets up the toolbar, then init wires the views, adds the
 * single submit button and requests the existing feedback. The submit listener first checks for
 * debug command strings. Otherwise it saves the text through FeedbackUtils and reloads the list,
 * or, when there is no profile with a positive customer id, opens the profile creation dialog and
 * reloads after a profile is set. mobileFeedbackList is shared by the adapter and the fetch
 * callback, which changes it in place.
 */
package com.sellarel.jlimomapprototype.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.FeedbackAdapter;
import com.sellarel.jlimomapprototype.adapter.FeedbackTypeAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.CreateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.FeedbackUtils;
import com.sellarel.jlimomapprototype.utils.debug.DebugProfile;
import com.sellarel.jlimomapprototype.utils.debug.DebugUtils;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MobileFeedback;
import com.sellarel.ws.obj.Ws_MobileFeedbackList;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FeedbackActivity extends PermissionActivity {

    private String TAG = FeedbackActivity.class.getCanonicalName();

    private ToolbarLayout toolbarLayout;
    private Toolbar         toolbar;

    private TrEditText              etFeedback;
    private Spinner                 spinnerFeedbackType;
    private FeedbackTypeAdapter     feedbackTypeAdapter;

    private IconButton toolbarBackButton;

    private ListView                mobileFeedbackListView;
    private FeedbackAdapter         mobileFeedbackAdapter;
    private TrRobotoTextView        tvNoFeedbackAvailable;

    /**
     * Backing list handed to FeedbackAdapter once in init; it is cleared and refilled rather than
     * replaced, so the adapter keeps reading the same object and only needs notifyDataSetChanged.
     */
    private List<Ws_MobileFeedback> mobileFeedbackList;

    /**
     * Must be looked up before addActionButton is called, because that method reads its child
     * count to choose the top margin.
     */
    private LinearLayout actionBtnWrap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle("Feedback");
        // Tapping anywhere on the toolbar closes the screen, separately from the home-as-up item
        // handled in onOptionsItemSelected.
        toolbar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        setSupportActionBar(toolbar);
        // The built-in title is hidden because ToolbarLayout shows the title set above; the up
        // arrow is replaced with ic_back.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        init();
    }


    /**
     * The list and adapter are created before makeFeedbackCall, since its callback writes into
     * mobileFeedbackList and notifies mobileFeedbackAdapter; the empty-state text is then set from
     * whatever the list holds at that moment.
     */
    private void init() {
        etFeedback = findViewById(R.id.feedback_feedback_et);
        spinnerFeedbackType = findViewById(R.id.feedback_type_spinner);
        feedbackTypeAdapter = new FeedbackTypeAdapter(
                this,
                getResources().getStringArray(R.array.feedback_type_array)
        );

        spinnerFeedbackType.setAdapter(feedbackTypeAdapter);

        tvNoFeedbackAvailable = findViewById(R.id.feedback_no_feedback_found);

        mobileFeedbackList = new ArrayList<>();
        mobileFeedbackListView = findViewById(R.id.feedback_listview);
        mobileFeedbackAdapter = new FeedbackAdapter(this, mobileFeedbackList);
        mobileFeedbackListView.setAdapter(mobileFeedbackAdapter);

        actionBtnWrap = findViewById(R.id.feedback_action_btn_wrap);
        // Only one button is added here, so as the first child it also gets the top margin.
        addActionButton("Submit Feedback", submitFeedbackListener);

        makeFeedbackCall();

        hideOrShowFeedbackAvailable();

    }


    /**
     * Does nothing without a profile with a positive customer id. A null or empty result and any
     * error leave the list and empty-state text as they were, so entries already shown stay
     * visible.
     */
    private void makeFeedbackCall() {
        if (doesCurrentProfileExist()) {
            try {
                FeedbackUtils.getMobileFeedbackByCustId(
                    this,
                    AppState.getCurrentProfile(this, false).getCustId(),
                    new FeedbackUtils.MobileFeedbackListCallback() {
                        @Override
                        public void onSuccess(Ws_MobileFeedbackList wsMobileFeedbackList) {
                            if (wsMobileFeedbackList != null &&
                                    wsMobileFeedbackList.getMobileFeedbackList() != null &&
                                    wsMobileFeedbackList.getMobileFeedbackList().size() > 0) {

                                // Cleared before addAll so each refetch, such as the one after
                                // every successful submit, replaces the entries instead of
                                // appending duplicates.
                                mobileFeedbackList.clear();

                                mobileFeedbackList.addAll(wsMobileFeedbackList.getMobileFeedbackList());
                                hideOrShowFeedbackAvailable();
                                mobileFeedbackAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The "no feedback" label is visible exactly when the list has no entries, e.g. 0 entries
     * shows it and 3 entries hides it.
     */
    private void hideOrShowFeedbackAvailable() {
        if (mobileFeedbackList.size() > 0) {
            tvNoFeedbackAvailable.setVisibility(View.GONE);
        } else {
            tvNoFeedbackAvailable.setVisibility(View.VISIBLE);
        }
    }


    private View.OnClickListener submitFeedbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimmed so input like "  jlimodebug 1 " still matches a command and whitespace-only
            // input counts as empty.
            final String feedback = etFeedback.getText().toString().trim();

            // Special commands typed into the feedback field toggle debug options
            if ("jlimodebug 1".equals(feedback)) {
                // Each command branch returns early, so the typed text is never sent as feedback
                // and the field is not cleared.
                DeviceUtils.setDebugMode(FeedbackActivity.this, true);
                new MessageDialog(FeedbackActivity.this).show("DEBUG MODE", "DEBUG MODE ON, PLEASE RESTART YOUR APPLICATION");
                return;
            } else if ("jlimodebug 0".equals(feedback)) {
                DeviceUtils.setDebugMode(FeedbackActivity.this, false);
                new MessageDialog(FeedbackActivity.this).show("DEBUG MODE", "DEBUG MODE OFF, PLEASE RESTART YOUR APPLICATION");
                return;
            } else if ("jlimodebugprofile 1".equals(feedback)) {
                // The dialog's fields are read only when OK is pressed and passed as raw strings
                // in the order customer id, email, company id, phone number; Cancel stores
                // nothing.
                final AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                final View view = getLayoutInflater().inflate(R.layout.dialog_profile_debug, null);
                builder.setView(view)
                        .setTitle("Profile")
                        .setMessage("fill out profile")
                        .setPositiveButton("OK", (dialog, id) -> {
                            DebugUtils.setDebugProfile(
                                    ((EditText) view.findViewById(R.id.cust_id)).getText().toString(),
                                    ((EditText) view.findViewById(R.id.email)).getText().toString(),
                                    ((EditText) view.findViewById(R.id.comp_id)).getText().toString(),
                                    ((EditText) view.findViewById(R.id.phone_number)).getText().toString());
                        }).setNegativeButton("Cancel", (dialog, id) -> {
                    dialog.cancel();
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return;
            } else if ("jlimodebugprofile 0".equals(feedback)) {
                // Switches debug profile mode off without showing any message.
                DebugProfile.setDebugProfileMode(false);
                return;
            }

            // Without a valid profile the text is not sent: the create-profile path only stores
            // the profile and reloads the list, so the user must press submit again.
            if (doesCurrentProfileExist()) {
                if (!feedback.isEmpty()) {
                    try {
                        // The spinner's selected item is sent as the feedback type string.
                        FeedbackUtils.saveMobileFeedback(
                                getApplicationContext(),
                                AppState.getCurrentProfile(getApplicationContext(), false).getCustId(),
                                feedback,
                                (String) spinnerFeedbackType.getSelectedItem(),
                                new FeedbackUtils.MobileFeedbackCallback() {
                                    @Override
                                    public void onSuccess(Ws_MobileFeedback feedback) {
                                        // On success the keyboard is hidden, a thank-you is shown,
                                        // the field is emptied and the list is fetched again so
                                        // the new entry can appear.
                                        hideKeyboard();

                                        showMsg("Feedback", "Thank you for your Feedback");
                                        etFeedback.getText().clear();

                                        makeFeedbackCall();
                                    }

                                    @Override
                                    public void onError(String e) {
                                        hideKeyboard();
                                        // A null title makes showMsg use "Error"; an empty error
                                        // text shows nothing.
                                        showMsg(null, e);
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showMsg(null, "Feedback cannot be empty");
                }
            } else {
                new CreateProfileDlg(FeedbackActivity.this).show(new CreateProfileDlg.Callback() {
                    @Override
                    public void onOk(Ws_Profile profile) {
                        // A null profile from the dialog is ignored and nothing is reloaded.
                        if (profile != null) {
                            AppState.setCurrentProfile(FeedbackActivity.this, profile);

                            makeFeedbackCall();
                        }
                    }

                    @Override
                    public void onError(String errMsg, Ws_Base.ErrorType errorType) {
                        showMsg(null, errMsg);
                    }

                    @Override
                    public PermissionActivity getPermissionActivity() {
                        return FeedbackActivity.this;
                    }
                });
            }
        }
    };

    /**
     * A profile whose customer id is 0 or negative counts as absent, the same test used before
     * fetching and before submitting.
     */
    private boolean doesCurrentProfileExist() {
        return AppState.getCurrentProfile(this, false) != null &&
                AppState.getCurrentProfile(this, false).getCustId() > 0;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before leaving so it does not stay over the previous
                // screen.
                hideKeyboard();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a full-width button 50dp high with 10dp side and bottom margins. The top margin is
     * 10dp only for the first child, so stacked buttons are spaced once: a second button gets top
     * 0 and sits 10dp below the first button's bottom margin. The button is returned so callers
     * can adjust it further.
     */
    private TrButton addActionButton(String label, View.OnClickListener onClickListener) {
        TrButton button = new TrButton(this);
        button.setOnClickListener(onClickListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(this, 50));
        int padding = (int) DisplayUtils.dp2pixel(this, 10);
        lp.setMargins(padding, (actionBtnWrap.getChildCount() > 0 ? 0 : padding), padding, padding);
        button.setLayoutParams(lp);

        Typeface robotoTF = RobotoTypefaceManager.obtainTypeface(this, RobotoTypefaceManager.ROBOTO_MEDIUM);

        button.setTrText(label);
        button.setTextAppearance(getApplicationContext(), R.style.ButtonStyle_ActionButton_Text);
        button.setTypeface(robotoTF);
        button.setBackgroundResource(R.drawable.selector_button_background_company);

        actionBtnWrap.addView(button);
        return button;
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the feedback field's window token, so it acts on the window that field is attached
        // to.
        imm.hideSoftInputFromWindow(etFeedback.getWindowToken(), 0);
    }


    /**
     * Shows a dialog only when msg has non-whitespace text; a null or empty title becomes "Error".
     * For example, showMsg(null, "Feedback cannot be empty") shows a dialog titled "Error".
     */
    private void showMsg(String title, String msg) {
        if (msg != null && !msg.trim().isEmpty()) {
            if (title != null && !title.isEmpty()) {
                new MessageDialog(FeedbackActivity.this).show(title, msg);
            } else {
                new MessageDialog(FeedbackActivity.this).show("Error", msg);
            }
        }
    }

}
