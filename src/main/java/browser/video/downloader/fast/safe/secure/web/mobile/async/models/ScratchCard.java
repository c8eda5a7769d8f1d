/*
 * Holds thirteen string fields filled by Gson from the annotated keys. There are getters only, so
 * the object is read-only after parsing, and any key missing from the JSON stays null.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the daily scratch-card promotion: its texts, colours, images and the link it opens.
 */
public class ScratchCard implements Serializable {

	/**
	 * Identifies the card as the config sends it, kept as a string.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("url")
	private String url;

	@SerializedName("timerText")
	private String timerText;

	/**
	 * Colours arrive as text here, as do titleColor and buttonColor. Turning them into colour
	 * values is left to the code that reads them.
	 */
	@SerializedName("backgroundColor")
	private String backgroundColor;

	@SerializedName("logoUrl")
	private String logoUrl;

	@SerializedName("backImageUrl")
	private String backImageUrl;

	@SerializedName("cardImageUrl")
	private String cardImageUrl;

	@SerializedName("title")
	private String title;

	@SerializedName("titleColor")
	private String titleColor;

	@SerializedName("description")
	private String description;

	@SerializedName("note")
	private String note;

	@SerializedName("buttonText")
	private String buttonText;

	@SerializedName("buttonColor")
	private String buttonColor;

	public String getId(){
		return id;
	}

	public String getUrl(){
		return url;
	}

	public String getTimerText(){
		return timerText;
	}

	public String getBackgroundColor(){
		return backgroundColor;
	}

	public String getLogoUrl(){
		return logoUrl;
	}

	public String getBackImageUrl(){
		return backImageUrl;
	}

	public String getCardImageUrl(){
		return cardImageUrl;
	}

	public String getTitle(){
		return title;
	}

	public String getTitleColor(){
		return titleColor;
	}

	public String getDescription(){
		return description;
	}

	public String getNote(){
		return note;
	}

	public String getButtonText(){
		return buttonText;
	}

	public String getButtonColor(){
		return buttonColor;
	}
}
