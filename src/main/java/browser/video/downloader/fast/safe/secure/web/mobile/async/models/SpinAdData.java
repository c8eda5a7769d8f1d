/*
 * Holds eight string fields that Gson reads from the annotated keys, with getters only. A key
 * missing from the JSON leaves its field null.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the promotion shown after the wheel stops.
 */
public class SpinAdData implements Serializable {

	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	/**
	 * Colours, like backgroundColor and buttonColor, stay strings and are parsed wherever they are
	 * used.
	 */
	@SerializedName("textColor")
	private String textColor;

	@SerializedName("backgroundColor")
	private String backgroundColor;

	@SerializedName("buttonText")
	private String buttonText;

	@SerializedName("buttonColor")
	private String buttonColor;

	@SerializedName("actionUrl")
	private String actionUrl;

	/**
	 * A number sent as text. The reader has to parse it and decide what a null or non-numeric
	 * value means.
	 */
	@SerializedName("timer")
	private String timer;

	public String getTitle(){
		return title;
	}

	public String getDescription(){
		return description;
	}

	public String getTextColor(){
		return textColor;
	}

	public String getBackgroundColor(){
		return backgroundColor;
	}

	public String getButtonText(){
		return buttonText;
	}

	public String getButtonColor(){
		return buttonColor;
	}

	public String getActionUrl(){
		return actionUrl;
	}

	public String getTimer(){
		return timer;
	}
}
