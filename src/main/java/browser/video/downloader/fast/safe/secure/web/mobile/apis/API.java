/*
 * Retrofit service declaring three HTTP calls: the remote config fetch, a form POST sending an api
 * key and a gid, and a GET that carries ids as query parameters. The last two take their address
 * per call through @Url.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.apis;

import com.google.gson.JsonObject;

import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface API {

    /**
     * The remote config that the app keeps under "HomeData".
     */
    @GET("config")
    Call<ResponseModel> getHomeData();

    @FormUrlEncoded
    @POST
    Call<JsonObject> updateGaid(@Url String url, @Field("api_key") String apiKey, @Field("gid") String gid);

    @GET()
    Call<JsonObject> callApi(@Url String url,
                             @Query("pid") int pid,
                             @Query("offer_id") int offerId,
                             @Query("sub1") String gid,
                             @Query("sub3") String installReferrer,
                             @Query("sub2") String isUpgrade);

}
