/*
 * Gson model for one block entry of the config JSON. It holds four string fields mapped from
 * snake_case keys by @SerializedName, and a key missing from the JSON leaves its field null.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlockItem implements Serializable {

	@SerializedName("block_bg")
	private String blockBg;

	@SerializedName("block_id")
	private String blockId;

	@SerializedName("block_points")
	private String blockPoints;

	@SerializedName("icon")
	private String icon;

	public String getBlockBg(){
		return blockBg;
	}

	public String getBlockId(){
		return blockId;
	}

	public String getBlockPoints(){
		return blockPoints;
	}

	public String getIcon(){
		return icon;
	}
}
