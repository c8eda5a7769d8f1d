/*
 * Gson model for the config's exit dialog entry: title, description, image, button name and color,
 * and a url, all read as raw strings. Being Serializable, an instance can be put into an Intent or
 * Bundle.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExitDialoge implements Serializable {

	@SerializedName("btnColor")
	private String btnColor;

	@SerializedName("btnName")
	private String btnName;

	@SerializedName("description")
	private String description;

	@SerializedName("image")
	private String image;

	@SerializedName("screenNo")
	private String screenNo;

	@SerializedName("title")
	private String title;

	@SerializedName("url")
	private String url;

	public String getBtnColor(){
		return btnColor;
	}

	public String getBtnName(){
		return btnName;
	}

	public String getDescription(){
		return description;
	}

	public String getImage(){
		return image;
	}

	public String getTitle(){
		return title;
	}

	public String getUrl(){
		return url;
	}
}
