/*
 * Gson model for the whole remote config returned by API.getHomeData and cached as JSON under the
 * "HomeData" preference, which WhatsAppActivity parses back as needed. Each field maps one JSON
 * key through @SerializedName, with the key's spelling kept exactly. Keys absent from the JSON
 * leave their field null, and keys with no matching field are ignored. Nested objects and lists
 * parse into further Gson models. Being Serializable, the parsed config can travel in an Intent or
 * Bundle.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseModel implements Serializable {

	/**
	 * A nested list parses to a java.util.List of the item model. An absent key gives null, not an
	 * empty list.
	 */
	@SerializedName("adAppList")
	private List<AdAppListItem> adAppList;

	/**
	 * Passed unchanged to AppUtils.tintButton to color the native ad's call-to-action button.
	 */
	@SerializedName("adBtncolor")
	private String adBtncolor;

	/**
	 * Each *AdType value is kept as raw text with no parsing here, so callers compare the strings
	 * themselves.
	 */
	@SerializedName("appOpenAdType")
	private String appOpenAdType;

	@SerializedName("appUrl")
	private String appUrl;

	@SerializedName("appVersion")
	private String appVersion;

	@SerializedName("bannerAdType")
	private String bannerAdType;

	@SerializedName("buttomeAds")
	private ButtomeAds buttomeAds;

	@SerializedName("exitDialoge")
	private ExitDialoge exitDialoge;

	@SerializedName("flotingAds")
	private FlotingAds flotingAds;

	@SerializedName("footerAds")
	private FooterAds footerAds;

	/**
	 * The Google unit ids arrive as lists, while the AppLovin ids below are single strings.
	 */
	@SerializedName("googole_appOpenID")
	private List<String> googoleAppOpenID;

	@SerializedName("googole_bannerID")
	private List<String> googoleBannerID;

	@SerializedName("googole_indstrialID")
	private List<String> googoleIndstrialID;

	/**
	 * WhatsAppActivity passes this list to AppUtils.getRandomItem to choose the native unit id for
	 * each load.
	 */
	@SerializedName("googole_nativeID")
	private List<String> googoleNativeID;

	@SerializedName("googole_reawardID")
	private List<String> googoleReawardID;

	@SerializedName("homeNote")
	private String homeNote;

	@SerializedName("iconList")
	private List<IconListItem> iconList;

	@SerializedName("interstitialAdType")
	private String interstitialAdType;

	/**
	 * The is* switches arrive as strings rather than booleans, so Gson accepts any text the server
	 * sends, and each caller decides which value counts as on.
	 */
	@SerializedName("isAppLovinAdshow")
	private String isAppLovinAdshow;

	@SerializedName("isBackAdsInterstitial")
	private String isBackAdsInterstitial;

	@SerializedName("isClearDeeplinkData")
	private String isClearDeeplinkData;

	@SerializedName("isForupdate")
	private String isForupdate;

	@SerializedName("isGoogleAdshow")
	private String isGoogleAdshow;

	@SerializedName("isPermissionAds")
	private String isPermissionAds;

	@SerializedName("isScreenBackAdshow")
	private String isScreenBackAdshow;

	@SerializedName("isShowExtraAds")
	private String isShowExtraAds;

	/**
	 * Single AppLovin unit ids, one per ad format.
	 */
	@SerializedName("lovin_appOpenID")
	private String lovin_appOpenID;

	@SerializedName("lovin_bannerID")
	private String lovin_bannerID;

	@SerializedName("lovin_indstrialID")
	private String lovin_indstrialID;

	@SerializedName("lovin_nativeID")
	private String lovin_nativeID;

	/**
	 * Handed to MaxNativeAdLoader by WhatsAppActivity for the small native ad.
	 */
	@SerializedName("lovin_smallNativeID")
	private String lovin_smallNativeID;

	@SerializedName("mailId")
	private String mailId;

	@SerializedName("message")
	private String message;

	@SerializedName("moreApps")
	private List<MoreAppsItem> moreApps;

	@SerializedName("nativeAdType")
	private String nativeAdType;

	@SerializedName("privacyPolicy")
	private String privacyPolicy;

	@SerializedName("scratchCard")
	private ScratchCard scratchCard;

	@SerializedName("shareImage")
	private String shareImage;

	@SerializedName("shareMessage")
	private String shareMessage;

	@SerializedName("spinData")
	private SpinData spinData;

	@SerializedName("spinAdData")
	private SpinAdData spinAdData;

	@SerializedName("status")
	private String status;

	@SerializedName("topAds")
	private TopAds topAds;

	@SerializedName("updateMessage")
	private String updateMessage;

	public String getLovinNativeID() {
		return lovin_nativeID;
	}

	public String getLovinSmallNativeID() {
		return lovin_smallNativeID;
	}

	public String getMailId(){
		return mailId;
	}

	public String getMessage(){
		return message;
	}

	public List<MoreAppsItem> getMoreApps(){
		return moreApps;
	}

	public String getNativeAdType(){
		return nativeAdType;
	}

	public String getPrivacyPolicy(){
		return privacyPolicy;
	}

	public ScratchCard getScratchCard(){
		return scratchCard;
	}

	public String getShareImage(){
		return shareImage;
	}

	public String getShareMessage(){
		return shareMessage;
	}

	public SpinData getSpinData(){
		return spinData;
	}

	public SpinAdData getSpinAdData(){
		return spinAdData;
	}

	public String getStatus(){
		return status;
	}

	public TopAds getTopAds(){
		return topAds;
	}

	public String getUpdateMessage(){
		return updateMessage;
	}

	/**
	 * Returns null when "adAppList" was absent from the JSON, so callers must check for null
	 * before iterating.
	 */
	public List<AdAppListItem> getAdAppList(){
		return adAppList;
	}

	public String getAdBtncolor(){
		return adBtncolor;
	}

	public String getAppOpenAdType(){
		return appOpenAdType;
	}

	public String getAppUrl(){
		return appUrl;
	}

	public String getAppVersion(){
		return appVersion;
	}

	public String getBannerAdType(){
		return bannerAdType;
	}

	public ButtomeAds getButtomeAds(){
		return buttomeAds;
	}

	public ExitDialoge getExitDialoge(){
		return exitDialoge;
	}

	public List<String> getGoogoleAppOpenID(){
		return googoleAppOpenID;
	}

	public List<String> getGoogoleBannerID(){
		return googoleBannerID;
	}

	public List<String> getGoogoleIndstrialID(){
		return googoleIndstrialID;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it are seen by every later reader
	 * of this instance.
	 */
	public List<String> getGoogoleNativeID(){
		return googoleNativeID;
	}

	public String getHomeNote(){
		return homeNote;
	}

	public List<IconListItem> getIconList(){
		return iconList;
	}

	public String getInterstitialAdType(){
		return interstitialAdType;
	}

	public String getIsAppLovinAdshow(){
		return isAppLovinAdshow;
	}

	public String getIsBackAdsInterstitial(){
		return isBackAdsInterstitial;
	}

	public String getIsClearDeeplinkData(){
		return isClearDeeplinkData;
	}

	public String getIsForupdate(){
		return isForupdate;
	}

	public String getIsGoogleAdshow(){
		return isGoogleAdshow;
	}

	public String getIsPermissionAds(){
		return isPermissionAds;
	}

	public String getIsScreenBackAdshow(){
		return isScreenBackAdshow;
	}

	public String getIsShowExtraAds(){
		return isShowExtraAds;
	}

	public String getLovinAppOpenID(){
		return lovin_appOpenID;
	}

	public String getLovinBannerID(){
		return lovin_bannerID;
	}

	public String getLovinIndstrialID(){
		return lovin_indstrialID;
	}
}
