/*
 * Holds the wheel's id, its block list and the target index as Gson reads them. Absent keys leave
 * nulls, including a null blocks list.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the spin wheel: its blocks and the index the wheel stops at, given as a string.
 */
public class SpinData implements Serializable {

	@SerializedName("id")
	private String id;

	@SerializedName("blocks")
	private List<BlockItem> blocks;

	/**
	 * Parse this before use and check the result against blocks.size(), because the text can hold
	 * any value.
	 */
	@SerializedName("targetIndex")
	private String targetIndex;

	public String getId(){
		return id;
	}

	public List<BlockItem> getBlocks(){
		return blocks;
	}

	public String getTargetIndex(){
		return targetIndex;
	}
}
