/*
 * Lets the user pick one of five preset security questions or type a custom one, with an answer
 * and a hint, and saves them together with the vault PIN passed in the intent; when launched with
 * the "isVerify" extra it instead shows the stored question and hint and checks a typed answer.
 * onCreate wires the views and picks the mode, and the done button then runs either validateInputs
 * and the saves, or checkAnswer. Success goes through finishAfterAd, except a verified
 * forgot-password flow, which first opens SetPinActivity under request 1000 and finishes in
 * onActivityResult. All state lives in the shared preferences keys VaultPin,
 * VaultSecurityQuestion, VaultSecurityCustomQuestion, VaultSecurityAnswer, VaultSecurityAnswerHint
 * and VaultSecurityQuestionNumber.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.utils.ActivityManager;

import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import app.storage.prefs.core.PrefsStore;

public class SetSecurityQuestionsActivity extends AppCompatActivity {

    /**
     * Used in both modes: typed and saved in setup mode, compared by checkAnswer in verify mode.
     */
    public EditText answerInput;
    public EditText customQuestionInput;
    public EditText answerHintInput;

    public Button doneButton;

    public TextView titleLabel;
    public TextView descriptionLabel;
    public TextView questionLabel;
    public TextView answerHintLabel;

    public RadioGroup questionGroup;

    /**
     * Holds the custom question field; the radio listener keeps it visible only while the custom
     * button is checked.
     */
    public LinearLayout questionLayout;
    public LinearLayout answerLayout;
    public LinearLayout answerHintLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyNightMode(this);
        setContentView(R.layout.activity_security_questions);
        LocaleHelper.applyHeaderStyle(this,findViewById(R.id.head));

        AppUtils.loadBannerAd(this, findViewById(R.id.layoutBannerAd), findViewById(R.id.lblAdSpace));


        customQuestionInput = findViewById(R.id.etCustomQuestion);
        answerHintInput = findViewById(R.id.etAnswerHint);
        answerInput = findViewById(R.id.etAnswer);

        titleLabel = findViewById(R.id.tvTitle);
        descriptionLabel = findViewById(R.id.lblSecurityQuestionsUse);
        answerHintLabel = findViewById(R.id.tvAnswerHint);

        answerHintLayout = findViewById(R.id.layoutAnswerHint);
        questionLayout = findViewById(R.id.layoutQuestion);
        answerLayout = findViewById(R.id.layoutAnswer);

        findViewById(R.id.imBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((AppCompatRadioButton) findViewById(R.id.rbQue1)).setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
        ((AppCompatRadioButton) findViewById(R.id.rbQue2)).setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
        ((AppCompatRadioButton) findViewById(R.id.rbQue3)).setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
        ((AppCompatRadioButton) findViewById(R.id.rbQue4)).setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
        ((AppCompatRadioButton) findViewById(R.id.rbQue5)).setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
        ((AppCompatRadioButton) findViewById(R.id.rbCustomQue)).setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));

        questionGroup = findViewById(R.id.rgSecurityQuestions);

        // Fires on every change, including the programmatic check calls further down in onCreate.
        // It parses the checked button's tag as an int and compares it with the stored question
        // number. For example, if 3 is stored, checking the button tagged 3 restores the saved
        // answer and hint, and checking any other button empties both fields. A missing or
        // non-numeric tag throws inside the try and is only logged.
        questionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    questionLayout.setVisibility(checkedId == R.id.rbCustomQue ? View.VISIBLE : View.GONE);
                    if (PrefsManager.getInstance().prefs.getInt("VaultSecurityQuestionNumber", 0) == Integer.parseInt(findViewById(questionGroup.getCheckedRadioButtonId()).getTag().toString())) {
                        answerInput.setText(PrefsManager.getInstance().getString("VaultSecurityAnswer"));
                        answerHintInput.setText(PrefsManager.getInstance().getString("VaultSecurityAnswerHint"));
                    } else {
                        answerInput.setText("");
                        answerHintInput.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        doneButton = findViewById(R.id.btnDone);
        LocaleHelper.applyThemeTint(this,doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Setup mode. A false result from validateInputs leaves the screen open, with
                    // the error already shown on the first empty field.
                    if (!getIntent().getBooleanExtra("isVerify", false)) {
                        if (validateInputs()) {
                            // Each key is written through its own Editor and applied on its own,
                            // so the PIN is stored before the question data.
                            PrefsStore.Editor pinEditor = PrefsManager.getInstance().prefs.new Editor();
                            pinEditor.putString("VaultPin", getIntent().getStringExtra("pin"));
                            pinEditor.delegate.apply();
                            // Exactly one of the two question keys is left non-empty. Verify mode
                            // relies on this, because a non-empty custom question there takes
                            // priority over the preset number.
                            if (questionGroup.getCheckedRadioButtonId() == R.id.rbCustomQue) {
                                PrefsStore.Editor customQuestionEditor = PrefsManager.getInstance().prefs.new Editor();
                                customQuestionEditor.putString("VaultSecurityCustomQuestion", customQuestionInput.getText().toString().trim());
                                customQuestionEditor.delegate.apply();
                                PrefsStore.Editor questionEditor = PrefsManager.getInstance().prefs.new Editor();
                                questionEditor.putString("VaultSecurityQuestion", "");
                                questionEditor.delegate.apply();
                            } else {
                                PrefsStore.Editor questionEditor = PrefsManager.getInstance().prefs.new Editor();
                                questionEditor.putString("VaultSecurityQuestion", ((RadioButton) (findViewById(questionGroup.getCheckedRadioButtonId()))).getText().toString().trim());
                                questionEditor.delegate.apply();
                                PrefsStore.Editor customQuestionEditor = PrefsManager.getInstance().prefs.new Editor();
                                customQuestionEditor.putString("VaultSecurityCustomQuestion", "");
                                customQuestionEditor.delegate.apply();
                            }
                            PrefsStore.Editor answerEditor = PrefsManager.getInstance().prefs.new Editor();
                            answerEditor.putString("VaultSecurityAnswer", answerInput.getText().toString().trim());
                            answerEditor.delegate.apply();
                            PrefsStore.Editor answerHintEditor = PrefsManager.getInstance().prefs.new Editor();
                            answerHintEditor.putString("VaultSecurityAnswerHint", answerHintInput.getText().toString().trim());
                            answerHintEditor.delegate.apply();
                            // The stored number comes from the button's tag, while verify mode
                            // rebuilds the question text from the id name "rbQue" plus that
                            // number. So tag N must sit on the button whose id is rbQueN for the
                            // right question to be shown later.
                            PrefsManager.getInstance().putInt("VaultSecurityQuestionNumber", Integer.parseInt(findViewById(questionGroup.getCheckedRadioButtonId()).getTag().toString()));

                            AppUtils.showToast(SetSecurityQuestionsActivity.this, getString(R.string.pin_has_been_set));
                            // Passing true takes the interstitial path before the activity returns
                            // RESULT_OK.
                            finishAfterAd(true);

                        }
                    } else {
                        // The emptiness test uses the untrimmed length, so an answer of only
                        // spaces reaches checkAnswer.
                        if (answerInput.getText().toString().length() <= 0) {
                            answerInput.setError("Please enter answer");
                            answerInput.requestFocus();
                        } else {
                            if (checkAnswer()) {
                                if (getIntent().getBooleanExtra("isForgetPassword", false)) {
                                    // Request code 1000 is what onActivityResult waits for before
                                    // closing this screen.
                                    startActivityForResult(new Intent(SetSecurityQuestionsActivity.this, SetPinActivity.class).putExtra("isSetNew", true), 1000);
                                } else {
                                    finishAfterAd(false);
                                }

                            } else {
                                AppUtils.showToast(SetSecurityQuestionsActivity.this, getString(R.string.answer_didnt_match));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        questionLabel = findViewById(R.id.tvQuestion);

        // Verify mode hides every editing control and shows the stored question and hint as
        // read-only labels.
        if (getIntent().getBooleanExtra("isVerify", false)) {

            // The scroll view is switched to wrap its content, and viewExtra is made visible below
            // it.
            findViewById(R.id.scrollView).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            findViewById(R.id.viewExtra).setVisibility(View.VISIBLE);

            titleLabel.setText(getString(R.string.verify_answer));
            doneButton.setText(getString(R.string.verify));
            descriptionLabel.setText("To reset security PIN, verify yourself by entering answer for this security question.");

            answerLayout.setVisibility(View.VISIBLE);
            answerHintLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            questionGroup.setVisibility(View.GONE);

            answerHintLabel.setText(getString(R.string.answer_hint_colon) + "  " + PrefsManager.getInstance().getString("VaultSecurityAnswerHint"));

            questionLabel.setVisibility(View.VISIBLE);
            // A custom question is detected only by a non-empty saved string.
            if (PrefsManager.getInstance().getString("VaultSecurityCustomQuestion").length() > 0) {
                questionLabel.setText(getString(R.string.question_colon) + "  " + PrefsManager.getInstance().getString("VaultSecurityCustomQuestion"));
            } else {
                // The id is resolved by name at runtime; if no number is stored, the default 1
                // selects "rbQue1". The radio button stays in the layout even though it is hidden,
                // so its text can still be read.
                int question = getResources().getIdentifier("rbQue" + PrefsManager.getInstance().prefs.getInt("VaultSecurityQuestionNumber", 1), "id", getPackageName());

                questionLabel.setText(getString(R.string.question_colon) + "  " + ((RadioButton) findViewById(question)).getText().toString().trim());
            }
        } else {

            // Setup mode: it prefills the saved answer and hint, then checks the saved question,
            // which fires the listener at the group and refills or clears those fields again.
            titleLabel.setText(getString(R.string.security_questions));

            answerInput.setText(PrefsManager.getInstance().getString("VaultSecurityAnswer"));
            answerHintInput.setText(PrefsManager.getInstance().getString("VaultSecurityAnswerHint"));

            answerLayout.setVisibility(View.VISIBLE);
            answerHintLayout.setVisibility(View.VISIBLE);

            if (PrefsManager.getInstance().getString("VaultSecurityCustomQuestion").length() > 0) {
                questionLayout.setVisibility(View.VISIBLE);
                customQuestionInput.setText(PrefsManager.getInstance().getString("VaultSecurityCustomQuestion"));

                // Checking the custom button also makes the listener show questionLayout.
                questionGroup.check(R.id.rbCustomQue);
            } else {
                // With nothing stored, the default 1 preselects the first preset question on a
                // first run.
                int question = getResources().getIdentifier("rbQue" + PrefsManager.getInstance().prefs.getInt("VaultSecurityQuestionNumber", 1), "id", getPackageName());

                if (PrefsManager.getInstance().prefs.getInt("VaultSecurityQuestionNumber", 0) != 0) {
                    questionGroup.check(question);
                } else {
                    questionGroup.check(question);
                }
                questionLayout.setVisibility(View.GONE);
            }

            // Html.fromHtml is used so the string resource can carry markup into the label.
            descriptionLabel.setText(Html.fromHtml(getString(R.string.set_security_question_message)));
        }
    }

    /**
     * Checks run in the order custom question, answer, hint, and only the first empty field gets
     * an error and focus. Lengths are measured before trimming, so a field of only spaces passes
     * here even though a trimmed value is what gets saved.
     */
    public boolean validateInputs() {

        boolean isValid = false;

        if (questionGroup.getCheckedRadioButtonId() == R.id.rbCustomQue
                && customQuestionInput.getText().toString().length() <= 0) {

            customQuestionInput.setError(getString(R.string.please_enter_question));
            customQuestionInput
                    .requestFocus();

        } else if (answerInput.getText().toString().length() <= 0) {

            answerInput.setError(getString(R.string.please_enter_answer));
            answerInput.requestFocus();

        } else if (answerHintInput.getText().toString().length() <= 0) {

            answerHintInput
                    .setError(getString(R.string.please_enter_answer_hint));
            answerHintInput.requestFocus();

        } else {

            isValid = true;
        }

        return isValid;
    }

    // Matches ignoring case, and also ignoring spaces.
    public boolean checkAnswer() {
        // The first test compares the trimmed input with the stored answer. The second removes
        // every plain space character from both sides first. For example, with "New York" stored,
        // typing "newyork" fails the first test but passes the second, because "newyork" equals
        // "NewYork" ignoring case. Tabs and other whitespace are not removed.
        return PrefsManager.getInstance().getString("VaultSecurityAnswer").equalsIgnoreCase(answerInput.getText().toString().trim()) || answerInput.getText().toString().trim().replace(" ", "").equalsIgnoreCase(PrefsManager.getInstance().getString("VaultSecurityAnswer").replace(" ", ""));
    }

    @Override
    public void onBackPressed(){
        // The back arrow in the header routes here, so both back paths leave without setting a
        // result.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from SetPinActivity closes this screen. Any other result keeps it open
        // so the user can answer again.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                finishAfterAd(false);
            }
        }
    }

    /**
     * True is passed only after a successful save. The ad callback then sets RESULT_OK and
     * finishes, so the result is delivered after the ad closes rather than immediately.
     */
    public final void finishAfterAd(boolean backToPIN) {
        if (backToPIN) {
            AdManager.AdCloseListener callback = new AdManager.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };

            try {
                // The activity and callback are stored in AdManager's static fields. The second
                // branch tests AdManager.activity, which by this point is always this activity.
                AdManager.activity = this;
                AdManager.interstitialCallback = callback;

                boolean isPurchased = Boolean.valueOf(PrefsManager.getInstance().prefs.getBoolean("isPurchased", false));
                // The Google interstitial is tried first. It requires that nothing was purchased,
                // an ad is loaded, no ad is already showing, this activity is not finishing, the
                // app is in the foreground and the network is enabled. isShowing is set before
                // show() so a second call cannot start another ad.
                if (!isPurchased && AdManager.interstitialAd != null && !AdManager.isShowing && !this.isFinishing() && ActivityManager.inForeground && AppUtils.isGoogleInterstitialEnabled()) {
                    AdManager.isShowing = true;
                    AdManager.interstitialAd.show(this);
                } else if (!isPurchased && AdManager.maxInterstitialAd != null && AdManager.maxInterstitialAd.isReady() && !AdManager.isShowing && AdManager.activity != null && !AdManager.activity.isFinishing() && ActivityManager.inForeground && AppUtils.isLovinInterstitialEnabled()) {
                    AdManager.isShowing = true;
                    AdManager.maxInterstitialAd.showAd();
                } else {
                    // && binds tighter than ||, so a reload starts when either network's ad is
                    // missing while that network is enabled. The registered callback's onClosed is
                    // then invoked directly, since no ad is shown.
                    if (AdManager.interstitialAd == null && AppUtils.isAnyGoogleInterstitialEnabled() || AdManager.maxInterstitialAd == null && AppUtils.isAnyLovinInterstitialEnabled()) {
                        AdManager.loadInterstitial();
                    }
                    if (AdManager.interstitialCallback != null) {
                        AdManager.interstitialCallback.onClosed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The no-ad path returns RESULT_OK with an empty intent at once. Both verify successes
            // use this path.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        try {
            // Runs before onCreate. An empty saved code falls back to "en", and any exception
            // leaves the original base context, so the activity always attaches.
            String code = PrefsManager.getInstance().getString("selectedLanguageCode");
            base = LocaleHelper.setLocale(base, code.length() == 0 ? "en" : code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
    }

}
