/*
 * Shows a consent screen whose agree button is enabled only while the checkbox is ticked. The
 * privacy link opens WebViewActivity with the policy URL read from the cached "HomeData" JSON.
 * Agreeing stores "isUserConsentAccepted", then opens either the storage permission screen or the
 * main screen depending on whether write-storage permission is granted, and finishes this screen.
 * Every launch goes through safedkStartActivity.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import com.google.gson.Gson;
import com.safedk.android.utils.Logger;

import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

public class UserConsentActivity extends AppCompatActivity {
    public AppCompatCheckBox consentCheckBox;
    public TextView privacyPolicyView;
    public AppCompatButton agreeButton;
    /**
     * Uses the same locale wrapping as the other screens: an empty code becomes "en", and on
     * failure the original context is attached.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String lng = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (lng.length() == 0) {
                lng = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_consent);
        consentCheckBox = findViewById(R.id.cbAgree);
        privacyPolicyView = findViewById(R.id.tvPrivacyPolicy);
        agreeButton = findViewById(R.id.btnIAgree);

        consentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the checkbox state onto the button on every click, so unticking the box
                // disables agreeing again.
                if (((CompoundButton) view).isChecked()) {
                    agreeButton.setEnabled(true);
                } else {
                    agreeButton.setEnabled(false);
                }
            }
        });

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserConsentActivity.this, WebViewActivity.class);
                // HomeData is parsed again on each click. "URL" and "Title" are the extra keys
                // WebViewActivity reads, so renaming them here would leave that screen without its
                // address or header.
                String privacyPolicyUrl = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class).getPrivacyPolicy();
                intent.putExtra("URL", privacyPolicyUrl);
                intent.putExtra("Title", getResources().getString(R.string.privacy_policy));
                intent.putExtra("Source", "UserConsent");
                safedkStartActivity(UserConsentActivity.this, intent);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before navigation, whichever branch runs next.
                PrefsManager.getInstance().putBoolean("isUserConsentAccepted", true);
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(UserConsentActivity.this, StoragePermissionActivity.class);
                    safedkStartActivity(UserConsentActivity.this, intent);
                } else {
                    Intent intent = new Intent(UserConsentActivity.this, MainActivity.class);
                    safedkStartActivity(UserConsentActivity.this, intent);
                }
                // Finishing removes the consent screen from the back stack, so pressing back on
                // the next screen does not return here.
                finish();
            }
        });
    }

    /**
     * Logs a fixed tag line, then starts the intent on the given activity. A null intent is
     * ignored after the log line.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
