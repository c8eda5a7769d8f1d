/*
 * Gson model for one entry of the config's moreApps list. Its title, icon, background image,
 * rating, button text and url are kept as raw JSON strings. The icon key is spelled "icone" in the
 * JSON, and the rating is a string, so callers must parse it if they need a number.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreAppsItem implements Serializable {

	@SerializedName("bgImage")
	private String bgImage;

	@SerializedName("btnName")
	private String btnName;

	@SerializedName("icone")
	private String icone;

	@SerializedName("id")
	private String id;

	@SerializedName("rating")
	private String rating;

	@SerializedName("title")
	private String title;

	@SerializedName("url")
	private String url;

	public String getBgImage(){
		return bgImage;
	}

	public String getBtnName(){
		return btnName;
	}

	public String getIcone(){
		return icone;
	}

	public String getRating(){
		return rating;
	}

	public String getTitle(){
		return title;
	}

	public String getUrl(){
		return url;
	}
}
