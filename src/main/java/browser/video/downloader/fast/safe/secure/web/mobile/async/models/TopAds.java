package browser.video.downloader.fast.safe.secure.web.mobile.async.models;

/**
 * Gson model of the top banner, with the same keys as the bottom one.
 */
public class TopAds extends ButtomeAds {
}
