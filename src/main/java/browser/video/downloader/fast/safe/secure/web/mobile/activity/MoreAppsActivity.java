/*
 * Shows the list of other apps carried in the cached HomeData JSON, or a no-data message when
 * there are none. onCreate parses the JSON once into responseModel, and may show an interstitial
 * depending on its extra-ads flag. It then copies the apps into moreApps and builds the adapter
 * only when the list is non-empty. The two visibility lines switch between the list and the
 * message based on that same field.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.MoreAppsItem;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import com.google.gson.Gson;

import app.download.list.MoreAppsAdapter;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsActivity extends AppCompatActivity {

    public RecyclerView appsList;
    public TextView noDataText;
    /**
     * Starts empty and is filled once in onCreate; whether it is empty alone decides which of the
     * list and the message is shown.
     */
    public List<MoreAppsItem> moreApps = new ArrayList<>();
    public ResponseModel responseModel;

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            // The stored language is applied to the context before inflation; an empty value means
            // English, and any failure leaves the original context in place.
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
        setContentView(R.layout.activity_more_apps);
        // Null when HomeData holds nothing parseable, which skips both the ad and the list below.
        responseModel = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        if (responseModel != null && responseModel.getIsShowExtraAds() != null && responseModel.getIsShowExtraAds().equals("1")) {
            AdManager.showInterstitialOrCallback(this, null);
        } else if (responseModel != null && responseModel.getIsShowExtraAds() != null && responseModel.getIsShowExtraAds().equals("2")) {
            AdManager.showInterstitialThenCallback(this, null);
        }

        appsList = findViewById(R.id.rvMoreAppsList);
        noDataText = findViewById(R.id.tvNoData);
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.more_apps));
        findViewById(R.id.imBack).setOnClickListener(view -> onBackPressed());

        LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));

        // With a null model, a null list or zero items, no adapter is attached and moreApps stays
        // empty.
        if (responseModel != null && responseModel.getMoreApps() != null && responseModel.getMoreApps().size() > 0) {
            moreApps.addAll(responseModel.getMoreApps());
            MoreAppsAdapter adapter = new MoreAppsAdapter(moreApps, this, new MoreAppsClickHandler());
            appsList.setAdapter(adapter);
            appsList.setLayoutManager(new LinearLayoutManager(this));
        }
        // INVISIBLE hides a view but keeps its space. Example: three apps show the list and hide
        // the message, while none show only the message.
        noDataText.setVisibility(moreApps.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        appsList.setVisibility(moreApps.isEmpty() ? View.INVISIBLE : View.VISIBLE);

        findViewById(R.id.imBack).setOnClickListener(view -> onBackPressed());
    }

    /** Hands the adapter's clicks to this screen. */
    public class MoreAppsClickHandler implements MoreAppsAdapter.MoreAppsClickListener {
        public final MoreAppsActivity activity = MoreAppsActivity.this;
    }
}
