/*
 * Loads the blocked host list from resources once, then answers each URL by comparing its host
 * with every entry.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

/**
 * Tells whether a request goes to one of the ad hosts in R.array.blocked_sites (the host itself or
 * any of its subdomains).
 */
public class AdBlocker {
    private final List<String> blockedSites;

    public AdBlocker(Context context) {
        blockedSites = Arrays.asList(context.getResources().getStringArray(R.array.blocked_sites));
    }

    public boolean isBlocked(String url) {
        String host = Uri.parse(url).getHost();
        // URLs with no host, such as relative or malformed ones, are never blocked.
        if (host == null) {
            return false;
        }
        for (String site : blockedSites) {
            // The leading dot matters: for the entry example.com, cdn.example.com is blocked but
            // myexample.com is not.
            if (host.equals(site) || host.endsWith("." + site)) {
                return true;
            }
        }
        return false;
    }
}
