/*
 * Keeps the queue as an in-memory list that callers change directly through getList and rename.
 * Nothing reaches disk until save is called, which overwrites queues.dat with the whole object.
 * load reads that file back and returns an empty queue if the file is missing or unreadable.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.list;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;

/**
 * The download queue, head first, persisted as a whole object in queues.dat.
 */
public class DownloadQueues implements Serializable {

    /**
     * Index 0 is the head. The positions passed to rename index into this list.
     */
    private List<DownloadVideo> list = new ArrayList<>();

    /**
     * A missing or unreadable file yields an empty queue.
     */
    public static DownloadQueues load(Context context) {
        File savedFile = new File(context.getFilesDir(), "queues.dat");
        // Starts as the empty fallback, so a failed read still returns a usable queue rather than
        // null.
        DownloadQueues queues = new DownloadQueues();
        if (savedFile.exists()) {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(savedFile))) {
                queues = (DownloadQueues) ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return queues;
    }

    public List<DownloadVideo> getList() {
        return list;
    }

    public void save(Context context) {
        // Writes the whole object each time. An IOException is only printed, so callers are never
        // told that a save failed.
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "queues.dat")))) {
            oos.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void rename(int position, String newName) {
        // Changes only memory, so call save to keep the new name. A position out of range throws
        // IndexOutOfBoundsException.
        list.get(position).name = newName;
    }
}
