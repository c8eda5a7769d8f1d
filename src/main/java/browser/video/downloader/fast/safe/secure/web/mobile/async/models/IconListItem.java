/*
 * Holds the tile's title, its target url and two icon fields exactly as Gson reads them by the
 * annotated keys. Absent keys leave null.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one speed-dial tile served with the config.
 */
public class IconListItem implements Serializable {

	@SerializedName("title")
	private String title;

	@SerializedName("url")
	private String url;

	@SerializedName("iconUrl")
	private String iconUrl;

	@SerializedName("iconName")
	private String iconName;

	public String getTitle(){
		return title;
	}

	public String getUrl(){
		return url;
	}

	public String getIconUrl(){
		return iconUrl;
	}

	public String getIconName(){
		return iconName;
	}
}
