/*
 * Gson model holding the image and url strings of the config's flotingAds entry.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlotingAds implements Serializable {

	@SerializedName("image")
	private String image;

	@SerializedName("url")
	private String url;
}
