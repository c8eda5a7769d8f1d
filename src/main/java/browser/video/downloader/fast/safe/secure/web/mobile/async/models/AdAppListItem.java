/*
 * Holds four string fields that Gson fills by the annotated keys. A key absent from the JSON
 * leaves its field null, and the getters hand it back unchanged.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one promoted app in the home page's strip.
 */
public class AdAppListItem implements Serializable {

	@SerializedName("name")
	private String name;

	@SerializedName("label")
	private String label;

	@SerializedName("iconUrl")
	private String iconUrl;

	@SerializedName("link")
	private String link;

	public String getName(){
		return name;
	}

	public String getLabel(){
		return label;
	}

	public String getIconUrl(){
		return iconUrl;
	}

	public String getLink(){
		return link;
	}
}
