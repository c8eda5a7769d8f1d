/*
 * Base fragment whose getMainActivity casts the hosting activity to MainActivity, throwing
 * ClassCastException under any other host.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import androidx.fragment.app.Fragment;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class MainFragment extends Fragment {
    public MainActivity getMainActivity(){
        return ((MainActivity) getActivity());
    }
}
