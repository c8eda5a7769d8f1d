/*
 * Handles the reply of a Retrofit call returning a ResponseModel. When the body flags deep-link
 * data for clearing, the stored "ReferData" preference in the shared PrefsManager store is
 * overwritten with an empty string. Failed calls are ignored.
 */
package app.permission;

import app.storage.prefs.core.PrefsStore;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadManager;

import app.common.helpers.PrefsManager;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferrerCallback implements Callback<ResponseModel> {
    public final DownloadManager.LinkGenerator download;

    public ReferrerCallback(DownloadManager.LinkGenerator downloadLinkGenerator, DownloadManager manager) {
        this.download = downloadLinkGenerator;
    }

    @Override
    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        DownloadManager.LinkGenerator generator = this.download;
        ResponseModel body = response.body();
        Objects.requireNonNull(generator);
        try {
            // Only the exact string "1" clears the data. A null body throws here, and the catch
            // below just logs it.
            if (body.getIsClearDeeplinkData() != null && body.getIsClearDeeplinkData().equals("1")) {
                PrefsStore prefs = PrefsManager.getInstance().prefs;
                PrefsStore.Editor editor = prefs.new Editor();
                editor.putString("ReferData", "");
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseModel> call, Throwable t) {
    }
}
