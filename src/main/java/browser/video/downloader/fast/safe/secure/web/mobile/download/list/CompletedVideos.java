/*
 * Keeps an ordered list of video strings, newest first, and saves the whole object to
 * "completed.dat" in the app's internal files directory by Java serialization. addVideo prepends
 * an entry and saves at once. load reads the file back and returns a new empty instance when the
 * file is missing or cannot be read.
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

public class CompletedVideos implements Serializable {

    private List<String> videos = new ArrayList<>();

    public List<String> getVideos() {
        return videos;
    }

    public void addVideo(Context context, String video) {
        // Inserting at index 0 keeps the newest entry first. Every add rewrites the whole file.
        videos.add(0, video);
        save(context);
    }

    public void save(Context context) {
        try {
            File myFile = new File(context.getFilesDir(), "completed.dat");
            FileOutputStream fos = new FileOutputStream(myFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Overwrites the file with this object. An IOException is swallowed, so the list in
            // memory can differ from the saved file.
            oos.writeObject(this);
            oos.close();
            fos.close();
        } catch (IOException ignored) {

        }
    }

    public static CompletedVideos load(Context context) {
        CompletedVideos completedVideos = new CompletedVideos();
        File savedFile = new File(context.getFilesDir(), "completed.dat");
        if(savedFile.exists()) {

            try (FileInputStream fin = new FileInputStream(savedFile);
                 ObjectInputStream ois = new ObjectInputStream(fin)) {
                // If reading or the cast fails, the error is swallowed and the empty instance
                // created above is returned.
                completedVideos = (CompletedVideos) ois.readObject();
            }catch (IOException | ClassNotFoundException ignored) {

            }
        }
        return completedVideos;
    }
}
