/*
 * Plain Gson holder whose getters return the three values as text. A missing key stays null.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the bottom banner: its type ("0" none, "1" Google, "2" AppLovin, other a house banner) and the house banner's image and link.
 */
public class ButtomeAds implements Serializable {

	/**
	 * Kept as a string, so readers compare against "1", not the number 1.
	 */
	@SerializedName("adType")
	private String adType;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("linkUrl")
	private String linkUrl;

	public String getAdType(){
		return adType;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public String getLinkUrl(){
		return linkUrl;
	}
}
