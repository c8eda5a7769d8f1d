/*
 * Either checks a four-digit PIN against the stored VaultPin, or sets a new one by entry and
 * re-entry and then hands it to SetSecurityQuestionsActivity. The isVerify extra picks the labels
 * and keyboard behaviour, while isSetNew picks what the text watcher does on each edit. In set
 * mode, submitPin keeps the first entry in firstPin and compares the second entry against it. An
 * OK result from the security-questions screen finishes this one with OK. The forgotten-PIN link
 * launches that same screen under resetRequestCode, and an OK result there resets the entry.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

import com.chaos.view.PinView;

import app.ui.listeners.ClearPinRunnable;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

public class SetPinActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    public PinView pinView;
    /**
     * These codes tell onActivityResult which of the two launches of SetSecurityQuestionsActivity
     * returned: setting a PIN or recovering a forgotten one.
     */
    public int setRequestCode = 2323, resetRequestCode = 1212;
    public Button clearButton, continueButton;
    public TextView titleLabel, securityHintLabel, forgotPinLabel, setPinLabel;
    public CheckBox hideCheckBox;
    public LinearLayout buttonLayout;
    /**
     * Empty until the first four-digit entry; while it is empty, the clear button closes the
     * screen instead of resetting.
     */
    public String firstPin = "";

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String languageCode = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (languageCode.length() == 0) {
                languageCode = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. A successful recovery clears both
        // the field and firstPin, so entry starts over.
        if (requestCode == resetRequestCode && resultCode == RESULT_OK) {
            titleLabel.setText("Verify PIN");
            pinView.setText("");
            firstPin = "";
        } else if (requestCode == setRequestCode && resultCode == RESULT_OK) {
            // A confirmed new PIN passes OK straight back to whoever opened this screen.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyNightMode(this);

        setContentView(R.layout.activity_pinview);

        AppUtils.loadBannerAd(this, findViewById(R.id.layoutBannerAd), findViewById(R.id.lblAdSpace));
        buttonLayout = findViewById(R.id.layoutButton);
        titleLabel = findViewById(R.id.tvTitle);

        LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));

        pinView = findViewById(R.id.pinView);
        // Line and text colours come from the stored theme_color, which defaults to 0 when unset.
        pinView.setLineColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
        pinView.setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
        pinView.setAnimationEnable(true);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Runs after every change, including setText("") from the clear button or a recovery;
            // both branches ignore the resulting empty field.
            @Override
            public void afterTextChanged(Editable editable) {

                if (getIntent().getBooleanExtra("isSetNew", false)) {
                    // isClick false means a matching re-entry does not go on to the security
                    // questions; only the continue button does that.
                    submitPin(SetPinActivity.this, false);
                } else {
                    // Example: with VaultPin "1234", the fourth digit of 1234 finishes with OK,
                    // while 1235 shows a mismatch toast and leaves the digits in place.
                    if (pinView.getText().toString().length() == 4) {
                        if (pinView.getText().toString().equals(PrefsManager.getInstance().getString("VaultPin"))) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            AppUtils.showToast(SetPinActivity.this, getString(R.string.pin_didnt_match));
                        }
                    }
                }
            }
        });

        clearButton = findViewById(R.id.btnClear);
        clearButton.setOnClickListener(view -> {
            // Before a first PIN is held this acts as cancel; afterwards it returns to the
            // first-entry stage.
            if (firstPin.length() <= 0) {
                finish();
            } else {
                firstPin = "";
                pinView.setText("");
            }
        });

        // back button click
        findViewById(R.id.imBack).setOnClickListener(view -> onBackPressed());
        LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));

        continueButton = findViewById(R.id.btnContinue);
        LocaleHelper.applyThemeTint(this, continueButton);
        continueButton.setOnClickListener(view -> submitPin(SetPinActivity.this, true));

        forgotPinLabel = findViewById(R.id.lblForgotPIN);
        forgotPinLabel.setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
        forgotPinLabel.setOnClickListener(view -> {
            try {
                // Opens the questions screen in forgot and verify mode; its OK result arrives
                // under resetRequestCode.
                startActivityForResult(new Intent(SetPinActivity.this, SetSecurityQuestionsActivity.class)
                        .putExtra("isForgetPassword", true)
                        .putExtra("isVerify", true)
                        .addFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                        .addFlags(PendingIntent.FLAG_UPDATE_CURRENT), resetRequestCode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        hideCheckBox = findViewById(R.id.chkHidden);
        hideCheckBox.setButtonTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
        hideCheckBox.setOnCheckedChangeListener(this);

        setPinLabel = findViewById(R.id.lblSetPin);

        // Verify mode shows the forgot link and asks for the keyboard on the PIN field, both by
        // request and by window mode; set mode shows the security-questions hint instead.
        if (getIntent().getBooleanExtra("isVerify", false)) {
            titleLabel.setText(getString(R.string.verify_pin));
            forgotPinLabel.setVisibility(View.VISIBLE);
            pinView.requestFocus();
            InputMethodManager imm = (InputMethodManager) pinView.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            securityHintLabel = findViewById(R.id.lblSecurityQuestionsUse);
            securityHintLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(getString(R.string.set_pin));
        }
    }

    public static void submitPin(SetPinActivity setPinActivity, boolean isClick) {
        try {
            // Nothing happens until the trimmed entry is exactly four characters.
            if (setPinActivity.pinView.getText().toString().trim().length() == 4) {
                setPinActivity.buttonLayout.setVisibility(View.VISIBLE);
                setPinActivity.clearButton.setText(setPinActivity.getString(R.string.clear));
                // Example: a first entry of 4821 is kept and the label asks for re-entry. If 4812
                // comes next, a mismatch toast is shown. If 4821 comes next and the continue
                // button is tapped, the questions screen opens with that PIN.
                if (setPinActivity.firstPin.length() <= 0) {
                    setPinActivity.firstPin = setPinActivity.pinView.getText().toString();
                    setPinActivity.setPinLabel.setText(setPinActivity.getString(R.string.reenter_pin));
                    // ClearPinRunnable is posted to run 500 ms later on the current thread's
                    // looper.
                    new Handler().postDelayed(new ClearPinRunnable(setPinActivity), 500L);
                } else if (!setPinActivity.firstPin.equals(setPinActivity.pinView.getText().toString().trim())) {
                    AppUtils.showToast(setPinActivity, setPinActivity.getString(R.string.pin_didnt_match));
                } else if (isClick) {
                    setPinActivity.startActivityForResult(new Intent(setPinActivity, SetSecurityQuestionsActivity.class)
                            .putExtra("pin", setPinActivity.pinView.getText().toString().trim()), setPinActivity.setRequestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking the box masks the digits, and unchecking it shows them.
        pinView.setPasswordHidden(isChecked);
    }
}
