/*
 * gid() reads "gid" from preferences, and on first use it creates a random UUID and saves it, so
 * every later report sends the same id. Both report methods build a Retrofit API each time, run
 * the call on the IO scheduler and pass the HTTP status code to the caller's observer.
 */
package app.tracking;

import android.content.Context;

import java.util.UUID;

import app.common.helpers.PrefsManager;
import app.network.client.ApiClient;
import browser.video.downloader.fast.safe.secure.web.mobile.apis.API;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports this device's id ("gid", made once and kept) to the app's server, and the installs of
 * other apps that happen while the app runs.
 */
public class GidReporter {
    public static GidReporter instance;
    public static Context appContext;

    private static API api() {
        return ApiClient.getRetrofit().create(API.class);
    }

    private static String gid() {
        String gid = PrefsManager.getInstance().getString("gid");
        // An unset key reads as "" through PrefsManager, so an empty value triggers creation.
        if (gid.isEmpty()) {
            gid = UUID.randomUUID().toString();
            PrefsManager.getInstance().putString("gid", gid);
        }
        return gid;
    }

    public void reportGid(DisposableObserver<Object> observer) {
        String gid = gid();
        // execute() blocks, so subscribeOn(io) keeps it off the calling thread. With no observeOn,
        // the observer also runs on an IO thread, and network exceptions reach its onError.
        Observable.fromCallable(() -> (Object) api().updateGaid("gaid", appContext.getPackageName(), gid).execute().code())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void reportClick(DisposableObserver<Object> observer, String packageName) {
        String gid = gid();
        // An unset "ReferData" is sent as "".
        String referrer = PrefsManager.getInstance().getString("ReferData");
        Observable.fromCallable(() -> (Object) api().callApi("install?package=" + packageName, 0, 0, gid, referrer, "0").execute().code())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
