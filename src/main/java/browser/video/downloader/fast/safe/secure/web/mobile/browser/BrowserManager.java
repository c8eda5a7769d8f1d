/*
 * Keeps this tab's pages in the pages list, the last one being current. It drives them through the
 * activity's support FragmentManager with commitNowAllowingStateLoss, so each change takes effect
 * before the method returns. Whichever page is shown is also stored as
 * AppController.instance.backHandler, and hiding or releasing the tab clears that pointer again.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * One tab, as a fragment with no view of its own (tag "Browser_" + tab id). Its pages are
 * BrowserWindow fragments shown in the activity's main_content, over the home page; hiding the
 * tab hides its page.
 */
public class BrowserManager extends Fragment {
    public MainActivity activity;
    /**
     * Only loadUrl adds to the list, and only when it is empty, so it holds at most one page.
     */
    public final List<BrowserWindow> pages = new ArrayList<>();
    public AdBlocker adBlocker;

    public BrowserManager() {
    }

    public BrowserManager(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other context throws ClassCastException here. This
        // assignment also replaces whatever the constructor set.
        activity = (MainActivity) context;
        adBlocker = new AdBlocker(context);
    }

    private FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    public BrowserWindow currentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Opens the url in this tab's page; the first url opens the page itself. */
    public void loadUrl(String url) {
        BrowserWindow page = currentPage();
        if (page == null) {
            page = new BrowserWindow(activity);
            Bundle arguments = new Bundle();
            arguments.putString("url", url);
            page.setArguments(arguments);
            pages.add(page);
            // The url travels as the "url" argument because the page is not created yet. Setting
            // backHandler makes the new page take the back presses.
            manager().beginTransaction().add(R.id.main_content, page).commitNowAllowingStateLoss();
            AppController.instance.backHandler = page;
        } else {
            // Later urls reuse the existing page's WebView and bring the page back into view.
            page.webView.loadUrl(url);
            showPage();
        }
    }

    /** Shows the page; while shown it takes the back presses. */
    public void showPage() {
        BrowserWindow page = currentPage();
        // A page that is already shown is left alone; only the back-handler pointer is refreshed.
        if (page != null && page.isHidden()) {
            manager().beginTransaction().show(page).commitNowAllowingStateLoss();
        }
        if (page != null) {
            AppController.instance.backHandler = page;
        }
    }

    public void clearPage() {
        BrowserWindow page = currentPage();
        // The WebView is paused before hiding. A page not yet added, or one already hidden, is
        // skipped.
        if (page != null && page.isAdded() && !page.isHidden()) {
            pause();
            manager().beginTransaction().hide(page).commitNowAllowingStateLoss();
        }
        if (page != null && AppController.instance.backHandler == page) {
            AppController.instance.backHandler = null;
        }
    }

    public void resumePage() {
        BrowserWindow page = currentPage();
        if (page != null && page.webView != null) {
            page.webView.onResume();
        }
    }

    public void pause() {
        BrowserWindow page = currentPage();
        if (page != null && page.webView != null) {
            page.webView.onPause();
        }
    }

    /** Keeps the page as it is, paused, while something covers it. */
    public void saveState() {
        pause();
    }

    /** Closes the tab's pages; the next url opens a new one. */
    public void release() {
        // Each page gives up the back handler if it held it, and is removed only if it is still
        // added. Clearing the list then makes the next loadUrl build a fresh page.
        for (BrowserWindow page : pages) {
            if (AppController.instance.backHandler == page) {
                AppController.instance.backHandler = null;
            }
            if (page.isAdded()) {
                manager().beginTransaction().remove(page).commitNowAllowingStateLoss();
            }
        }
        pages.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the tab hides its page. Showing the tab again does not show the page; that takes
        // a showPage call.
        if (hidden) {
            clearPage();
        }
    }
}
