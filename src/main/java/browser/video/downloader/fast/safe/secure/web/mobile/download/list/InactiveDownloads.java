/*
 * Keeps DownloadVideo entries in insertion order and saves the whole object to "inactive.dat" in
 * the app's internal files directory by Java serialization. load returns the saved copy, or an
 * empty instance when the file is missing or unreadable. addDownload appends an entry and rewrites
 * the file.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.list;

import android.content.Context;

import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InactiveDownloads implements Serializable {

    /**
     * Writing this list needs every DownloadVideo in it to be serializable. Otherwise writeObject
     * throws NotSerializableException, an IOException, which addDownload prints.
     */
    private List<DownloadVideo> list = new ArrayList<>();

    public static InactiveDownloads load(Context context) {
        File savedFile = new File(context.getFilesDir(), "inactive.dat");
        InactiveDownloads inactiveDownloads = new InactiveDownloads();
        if(savedFile.exists()) {
            try (FileInputStream fin = new FileInputStream(savedFile)) {
                try(ObjectInputStream ois = new ObjectInputStream(fin)) {
                    // If reading fails, the error is printed and the empty instance created above
                    // is returned.
                    inactiveDownloads = (InactiveDownloads) ois.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return inactiveDownloads;
    }

    public void addDownload(Context context, DownloadVideo video) {
        // The entry is added before writing, so it stays in memory even when the write fails.
        list.add(video);
        try {
            File myFile = new File(context.getFilesDir(), "inactive.dat");
            FileOutputStream fos = new FileOutputStream(myFile);
            try(ObjectOutputStream oos = new ObjectOutputStream(fos)){
                oos.writeObject(this);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
