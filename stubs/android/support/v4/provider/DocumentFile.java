// Stand-in for the support library's DocumentFile (an AAR this build cannot use), over java.io.File and the platform DocumentsContract.
package android.support.v4.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

/**
 * A directory or file reached either through a plain File or through a Storage Access Framework
 * tree Uri.
 */
public abstract class DocumentFile {

  DocumentFile() {
  }

  public static boolean isDocumentUri(Context context, Uri uri) {
    return DocumentsContract.isDocumentUri(context, uri);
  }

  /** The document a tree Uri points at; a tree Uri that already names a document keeps it. */
  public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
    String documentId = DocumentsContract.isDocumentUri(context, treeUri)
        ? DocumentsContract.getDocumentId(treeUri)
        : DocumentsContract.getTreeDocumentId(treeUri);
    return new TreeDocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
  }

  public static DocumentFile fromFile(File file) {
    return new RawDocumentFile(file);
  }

  public abstract boolean exists();

  /** Creates a child file; null when it cannot be created. */
  public abstract DocumentFile createFile(String mimeType, String displayName);

  public abstract Uri getUri();

  public abstract String getName();

  private static final class RawDocumentFile extends DocumentFile {
    private final File file;

    RawDocumentFile(File file) {
      this.file = file;
    }

    @Override public boolean exists() {
      return file.exists();
    }

    /** Appends the mime type's extension, even when the name already ends with it. */
    @Override public DocumentFile createFile(String mimeType, String displayName) {
      String name = displayName;
      String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
      if (extension != null) {
        name += "." + extension;
      }
      File target = new File(file, name);
      try {
        // An existing file is handed back as is, so the caller can overwrite it.
        if (target.createNewFile() || target.isFile()) {
          return new RawDocumentFile(target);
        }
      } catch (IOException e) {
        // Reported as null below.
      }
      return null;
    }

    @Override public Uri getUri() {
      return Uri.fromFile(file);
    }

    @Override public String getName() {
      return file.getName();
    }
  }

  private static final class TreeDocumentFile extends DocumentFile {
    private final Context context;
    private final Uri uri;

    TreeDocumentFile(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
    }

    @Override public boolean exists() {
      try (Cursor cursor = query(DocumentsContract.Document.COLUMN_DOCUMENT_ID)) {
        return cursor != null && cursor.getCount() > 0;
      } catch (RuntimeException e) {
        return false;
      }
    }

    @Override public DocumentFile createFile(String mimeType, String displayName) {
      try {
        Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType,
            displayName);
        return created == null ? null : new TreeDocumentFile(context, created);
      } catch (Exception e) {
        return null;
      }
    }

    @Override public Uri getUri() {
      return uri;
    }

    /** The provider's display name, or null when it cannot be read. */
    @Override public String getName() {
      try (Cursor cursor = query(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) {
        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
          return cursor.getString(0);
        }
      } catch (RuntimeException e) {
        // Reported as null below.
      }
      return null;
    }

    private Cursor query(String column) {
      ContentResolver resolver = context.getContentResolver();
      return resolver.query(uri, new String[] {column}, null, null, null);
    }
  }
}
