/*
 * A test ContentProvider that answers document queries from a plain folder, in the way the
 * system's documents provider answers for shared storage. Document ids have the form volume:path,
 * and everything after the first colon is resolved under the static storage folder, which a test
 * must set before any call. query returns one row for a single document, or one row per child for
 * a children URI. openFile hands out the file read-only, and the write methods change nothing.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's shared storage as the system's documents provider answers for it: documents
 * "primary:path" and their children, read from a folder.
 */
public class FolderDocuments extends ContentProvider {
    /**
     * The root folder that document paths resolve against; it stays null until a test assigns it.
     */
    public static File storage;

    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    private static File file(String documentId) {
        // indexOf gives -1 when there is no colon, so the whole id is then used as the path. For
        // example, "primary:Download/a.mp4" becomes storage/Download/a.mp4.
        return new File(storage, documentId.substring(documentId.indexOf(':') + 1));
    }

    private static void row(MatrixCursor cursor, String documentId) {
        File file = file(documentId);
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4")
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_FLAGS, 0);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A caller that asks for no projection gets all six columns.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        String documentId = DocumentsContract.getDocumentId(uri);
        // For a children URI, each child's id is the parent id plus "/" and the child's name, so
        // it resolves back through file to the child.
        if (uri.getPath().endsWith("/children")) {
            for (String name : file(documentId).list()) {
                row(cursor, documentId + "/" + name);
            }
        } else {
            row(cursor, documentId);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return file(DocumentsContract.getDocumentId(uri)).isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
