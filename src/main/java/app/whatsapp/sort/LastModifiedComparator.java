/*
 * Raw comparator ordering DocumentFile objects newest first by lastModified, e.g. 200 before 100;
 * any other element type throws ClassCastException.
 */
package app.whatsapp.sort;

import androidx.documentfile.provider.DocumentFile;

import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    public static final LastModifiedComparator INSTANCE = new LastModifiedComparator();

    @Override
    public final int compare(Object first, Object second) {
        DocumentFile firstFile = (DocumentFile) first;
        DocumentFile secondFile = (DocumentFile) second;
        // Newest first
        return Long.compare(secondFile.lastModified(), firstFile.lastModified());
    }
}
