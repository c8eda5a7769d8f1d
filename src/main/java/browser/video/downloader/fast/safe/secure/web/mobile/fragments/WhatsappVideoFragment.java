/*
 * Builds a two-column grid of status files when the view is created, and shows the empty-state
 * text if none are found. loadStatuses picks its source by API level. On API 30 and later it lists
 * the .Statuses child of a document tree whose URI is stored in preferences. On older versions it
 * lists a plain folder on external storage. Both branches sort newest first and drop names that
 * begin with a dot. The work runs on the main thread each time the view is created.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.fragments;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.browser.model.UriRecord;
import app.common.helpers.PrefsManager;
import app.download.list.WhatsAppAdapter;
import app.whatsapp.sort.LastModifiedComparator;
import browser.video.downloader.fast.safe.secure.web.mobile.R;

/**
 * The WhatsApp statuses, newest first: from the folder the user granted (API 30 and later) or from
 * WhatsApp/Media/.Statuses on shared storage.
 */
public class WhatsappVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_video, container, false);
        List<UriRecord> statuses = loadStatuses();
        RecyclerView list = view.findViewById(R.id.rvStatuses);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setAdapter(new WhatsAppAdapter(getContext(), statuses));
        // An empty list shows the no-status text. Otherwise the text is hidden entirely, not just
        // made invisible.
        view.findViewById(R.id.tvNoStatus).setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    public List<UriRecord> loadStatuses() {
        List<UriRecord> statuses = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String tree = PrefsManager.getInstance().getString("STATUS_FOLDER_URI_PATH_ANDROID_11");
            // An empty stored string means no folder has been granted yet, so the tree lookup is
            // skipped and the list stays empty.
            DocumentFile media = tree.isEmpty() ? null : DocumentFile.fromTreeUri(requireContext(), Uri.parse(tree));
            // findFile searches only the direct children of the granted tree, so the grant must be
            // the folder that contains .Statuses.
            DocumentFile folder = media == null ? null : media.findFile(".Statuses");
            if (folder != null) {
                DocumentFile[] files = folder.listFiles();
                Arrays.sort(files, LastModifiedComparator.INSTANCE);
                for (DocumentFile file : files) {
                    // A document's name can be null, so those entries are skipped along with
                    // hidden ones such as .nomedia.
                    if (file.getName() != null && !file.getName().startsWith(".")) {
                        // The third argument is the display name here but the absolute path in the
                        // older branch. What UriRecord holds in that field therefore differs by
                        // API level.
                        statuses.add(new UriRecord(null, file.getUri(), file.getName(), null));
                    }
                }
            }
        } else {
            File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // list empty.
            if (files != null) {
                // Comparing b before a puts larger timestamps first. For example, a file modified
                // at 200 sorts before one at 100.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    if (!file.getName().startsWith(".")) {
                        statuses.add(new UriRecord(null, Uri.fromFile(file), file.getAbsolutePath(), null));
                    }
                }
            }
        }
        return statuses;
    }
}
