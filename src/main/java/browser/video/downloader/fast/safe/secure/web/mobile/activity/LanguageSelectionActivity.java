/*
 * Lets the user pick the app's interface language from a fixed list of fourteen and saves the
 * choice. attachBaseContext applies the stored code before anything is inflated. onCreate builds
 * the list with the stored code pre-marked and records that item's index in the static
 * selectedPosition. The header's tick button compares the code at that index with the stored one.
 * When they differ, it writes the code and name held in this activity's fields, logs the change
 * and, in most cases, restarts the main screen as the only activity.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import com.google.gson.Gson;

import app.browser.model.LanguageItem;
import app.download.list.LanguageAdapter;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import app.storage.prefs.core.PrefsStore;

import java.util.ArrayList;

public class LanguageSelectionActivity extends AppCompatActivity {
    public RecyclerView languageList;
    public LanguageAdapter languageAdapter;
    public ArrayList<LanguageItem> languages = new ArrayList<>();
    /**
     * Static, so it outlives this instance; the apply handler reads the code at this index to
     * decide whether anything changed.
     */
    public static int selectedPosition = 0;
    /**
     * Filled only from the item pre-marked in onCreate, so both stay null when no stored code
     * matches an entry; these are the values written to preferences on apply.
     */
    public String selectedLanguageCode, selectedLanguageName;
    public ImageView applyButton;

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            // A missing preference falls back to English; if reading it or applying the locale
            // throws, the error is printed and the untouched context is attached, so the screen
            // still opens.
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyNightMode(this);

        setContentView(R.layout.activity_language_selection);

        // HomeData is stored JSON and responseModel is null when nothing parses, in which case no
        // interstitial is shown. Flag "1" calls showInterstitialOrCallback and "2" calls
        // showInterstitialThenCallback, both without a callback; any other value shows none.
        ResponseModel responseModel = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        if (responseModel != null && responseModel.getIsShowExtraAds() != null && responseModel.getIsShowExtraAds().equals("1")) {
            AdManager.showInterstitialOrCallback(this, null);
        } else if (responseModel != null && responseModel.getIsShowExtraAds() != null && responseModel.getIsShowExtraAds().equals("2")) {
            AdManager.showInterstitialThenCallback(this, null);
        }

        AppUtils.loadBannerAd(this, findViewById(R.id.layoutBannerAd), findViewById(R.id.lblAdSpace));


        languageList = findViewById(R.id.recyclerView);

        // Order fixes positions, with English at 0 and Spanish at 13. Each entry is marked
        // selected when its code equals the stored one, so at most one is marked, and none is when
        // the stored code is empty or unlisted.
        languages.add(new LanguageItem(getString(R.string.english), "en", "en".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.hindi), "hi", "hi".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.gujarati), "gu", "gu".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.marathi), "mr", "mr".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.bangla), "bn", "bn".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.urdu), "ur", "ur".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.telugu), "te", "te".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.tamil), "ta", "ta".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.kannada), "kn", "kn".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.malayalam), "ml", "ml".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.punjabi), "pa", "pa".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.arabic), "ar", "ar".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.afrikaans), "af", "af".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));
        languages.add(new LanguageItem(getString(R.string.spanish), "es", "es".equals(PrefsManager.getInstance().getString("selectedLanguageCode"))));


        // The index is static, so one left by an earlier screen is reset to the first language.
        selectedPosition = 0;
        // The last marked item wins. Example: stored "ta" marks index 7, so selectedPosition
        // becomes 7 and the code and name come from the Tamil entry.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).selected) {
                selectedLanguageCode = languages.get(i).code;
                selectedLanguageName = languages.get(i).name;
                selectedPosition = i;
            }
        }
        languageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter gets a LanguageClickHandler, which holds a reference back to this activity.
        languageAdapter = new LanguageAdapter(this, languages, new LanguageClickHandler());
        languageList.setAdapter(languageAdapter);
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.select_language));
        findViewById(R.id.imBack).setOnClickListener(view -> onBackPressed());
        // The header's existing action view is reused as the apply button by making it visible and
        // swapping in a gray tick icon.
        applyButton = findViewById(R.id.btn_delete_history);
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setImageResource(R.drawable.ic_done);
        applyButton.setImageTintList(ColorStateList.valueOf(Color.GRAY));
        applyButton.setOnClickListener(view -> {
            try {
                String languageCode = PrefsManager.getInstance().getString("selectedLanguageCode");
                // Nothing happens when the code at selectedPosition equals the stored one, so
                // tapping the tick without a change leaves preferences untouched.
                if (!languageCode.equals(languages.get(selectedPosition).code)) {
                    // The event label is the previously stored name, an arrow, then the name at
                    // selectedPosition.
                    AppUtils.logAnalyticsEvent(LanguageSelectionActivity.this, "SelectLanguage", "select_item", "SelectLanguage", PrefsManager.getInstance().getString("selectedLanguageName") + " -> " + languages.get(selectedPosition).name);
                    // Code and name are written through two separate editors, each applied on its
                    // own.
                    PrefsStore.Editor codeEditor = PrefsManager.getInstance().prefs.new Editor();
                    codeEditor.putString("selectedLanguageCode", selectedLanguageCode);
                    codeEditor.apply();
                    PrefsStore.Editor nameEditor = PrefsManager.getInstance().prefs.new Editor();
                    nameEditor.putString("selectedLanguageName", selectedLanguageName);
                    nameEditor.apply();
                    // The restart is skipped only when the stored code is empty and the chosen
                    // code is "en". Example: an empty stored code with Hindi chosen restarts; an
                    // empty stored code with English chosen writes preferences but stays on this
                    // screen.
                    if (languageCode.length() > 0 || !languages.get(selectedPosition).code.equals("en")) {
                        // Sets isLanguageSelectionPopupShown so that it reads true after the
                        // restart.
                        PrefsManager.getInstance().putBoolean("isLanguageSelectionPopupShown", Boolean.TRUE);
                        Intent intent = new Intent(LanguageSelectionActivity.this, MainActivity.class);
                        intent.putExtra("isLanguageChanged", true);
                        startActivity(intent);

                        // finishAffinity closes this activity and every one beneath it in the
                        // task, leaving the new main screen alone; overridePendingTransition(0, 0)
                        // removes the switch animation.
                        finishAffinity();
                        overridePendingTransition(0, 0);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));
    }

    /** Hands the adapter's clicks to this screen. */
    public class LanguageClickHandler implements LanguageAdapter.LanguageClickListener {
        public final LanguageSelectionActivity activity = LanguageSelectionActivity.this;
    }
}
