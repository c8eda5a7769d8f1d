/*
 * Pairs a Uri with a title; the constructor ignores its first and fourth arguments.
 */
package app.browser.model;

import android.net.Uri;

public class UriRecord {
    public Uri uri;
    public String title;

    public UriRecord(String unused, Uri uri, String title, String unusedExtra) {
        this.uri = uri;
        this.title = title;
    }
}
