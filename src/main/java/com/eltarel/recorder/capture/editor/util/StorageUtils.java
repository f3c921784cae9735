package com.eltarel.recorder.capture.editor.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.ArraySet;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

public final class StorageUtils {

  /**
   * Copies a file from the asset manager.
   *
   * @param context  Application context.
   * @param filename Name of the file to copy from assets.
   * @param dirPath  Name of the app directory to copy to.
   */
  public static void copyAsset(Context context, String filename, String dirPath) {
    AssetManager manager = context.getAssets();
    // getDir prefixes the name with "app_". dirPath "bin" gives <dataDir>/app_bin, which is where
    // binaryPath() looks.
    File file = context.getDir(dirPath, Context.MODE_PRIVATE);

    // An existing file with the same name is overwritten. IO errors are logged and not thrown.
    try (InputStream input = manager.open(filename);
         OutputStream output = new FileOutputStream(
             file.getAbsoluteFile() + File.separator + filename)) {
      copyStream(input, output);

      output.flush();
    } catch (IOException e) {
      Timber.e(e, "Failed to copy asset file: %s", filename);
    }
  }

  /**
   * Copies an input stream to an output stream.
   *
   * @param in  Stream to read from.
   * @param out Stream to write to.
   * @throws IOException If reading or writing fails.
   */
  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    final int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    int read;
    // Copies until read() returns -1. Each write uses only the bytes just read, so a short final
    // chunk is not padded.
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
  }

  /**
   * Makes the file readable and executable by all and writable by its owner.
   *
   * @param file The file to set access for.
   * @return {@code true} if all permissions were set.
   */
  public static boolean setPermissions(File file) {
    final boolean read = file.setReadable(true, false);
    final boolean write = file.setWritable(true, true);
    final boolean execute = file.setExecutable(true, false);
    // Non-short-circuit & makes all three setters run even when an earlier one returns false.
    return read & write & execute;
  }

  /**
   * Constructs the path to the bundled binary.
   *
   * @param context Application context.
   * @return The the binary path.
   */
  public static String binaryPath(Context context) {
    final String dataDir = context.getApplicationInfo().dataDir;
    // Must match the directory copyAsset writes to, e.g. <dataDir>/app_bin/screenrecord.
    return dataDir + File.separator + "app_bin" + File.separator + "screenrecord";
  }

  /**
   * @param withExtension Whether to return with file extension.
   * @return New recording file name.
   */
  public static String newFileName(boolean withExtension) {
    // Locale.US keeps the digits ASCII in every locale. Two calls in the same second return the
    // same name.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
    String filename = "screen-recording_" + sdf.format(new Date());
    if (withExtension) {
      filename += ".mp4";
    }
    return filename;
  }

  /**
   * @return Storage location where movies are stored.
   */
  public static File moviesDir() {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
  }

  /**
   * @return An array of possible locations for the movies directory and files.
   */
  public static String[] getStorageDirs() {
    File moviesDir = moviesDir();
    // If Movies is not an existing directory, name is null and the bare candidate roots are
    // returned instead.
    String name = moviesDir.isDirectory() ? moviesDir.getName() : null;
    boolean needToCreateDirectory = !TextUtils.isEmpty(name);
    if (needToCreateDirectory) {
      // ArraySet requires API 23. Either set drops duplicate paths, and neither keeps insertion
      // order.
      Set<String> possibleDirs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
          new ArraySet<String>() :
          new HashSet<String>();
      // Each candidate root gets the Movies name appended, e.g. /storage/sdcard1 becomes
      // /storage/sdcard1/Movies.
      for (String dir : getStorageCandidates()) {
        File movies = resolvePath(new File(dir), name);
        possibleDirs.add(movies.getAbsolutePath());
      }
      return possibleDirs.toArray(new String[possibleDirs.size()]);
    }
    return getStorageCandidates();
  }

  /**
   * Returns an array of storage locations used to access movies directory and files.
   *
   * @return An array of possible locations for the movies directory and files.
   */
  @SuppressFBWarnings("RE_CANT_USE_FILE_SEPARATOR_AS_REGULAR_EXPRESSION")
  private static String[] getStorageCandidates() {
    Set<String> locations = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
        new ArraySet<String>() :
        new HashSet<String>();
    String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
    String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
    // Without EMULATED_STORAGE_TARGET, EXTERNAL_STORAGE is used, or the fixed fallback when that
    // is also unset.
    if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
      if (TextUtils.isEmpty(rawExternalStorage)) {
        Timber.w("EXTERNAL_STORAGE undefined; falling back to default");
        rawExternalStorage = "/storage/sdcard0";
      }
      locations.add(rawExternalStorage);
    } else {
      File rawEmulatedStorage = new File(rawEmulatedStorageTarget);
      String[] path = Environment.getExternalStorageDirectory()
          .getAbsolutePath()
          .split(File.separator);
      // For /storage/emulated/0 the last segment is "0", giving <EMULATED_STORAGE_TARGET>/0.
      String userID = path[path.length - 1];
      // Only an all-digit last segment is accepted as a user id. Otherwise the raw target is used.
      boolean validUserId = userID != null && TextUtils.isDigitsOnly(userID);
      if (!validUserId) {
        userID = null;
      }
      if (TextUtils.isEmpty(userID)) {
        locations.add(rawEmulatedStorageTarget);
      } else {
        String emulatedStorage = resolvePath(rawEmulatedStorage, userID).getAbsolutePath();
        locations.add(emulatedStorage);
      }
    }
    String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
    if (!TextUtils.isEmpty(rawSecondaryStorage)) {
      // SECONDARY_STORAGE is a path-separator-delimited list, and each entry is added as-is.
      Collections.addAll(locations, rawSecondaryStorage.split(File.pathSeparator));
    }

    String defaultStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
    Timber.d("Default storage location: %s", defaultStorage);
    // Always added. The set ignores it if an earlier branch already produced the same path.
    locations.add(defaultStorage);
    return locations.toArray(new String[locations.size()]);
  }

  /**
   * @return The recordings path Uri.
   */
  public static Uri recordingsUri() {
    // Points at Movies/Rec and does not create the directory.
    File rtmDir = new File(moviesDir(), "Rec");
    return Uri.fromFile(rtmDir);
  }

  /**
   * Returns a new File from {@code parent} and an array of {@code children}.
   *
   * @param parent   The parent file.
   * @param children The file to append.
   * @return A File with the resolved path.
   */
  public static File resolvePath(File parent, String... children) {
    // With a null parent, the first child becomes the root. resolvePath(null, "a", "b") gives a/b.
    // With no children, parent is returned unchanged.
    for (String child : children) {
      if (parent == null) {
        parent = new File(child);
      } else {
        parent = new File(parent, child);
      }
    }
    return parent;
  }

  /**
   * Get a file path from a Uri. This will get the the path for Storage Access
   * Framework Documents, as well as the _data field for the MediaStore and
   * other file-based ContentProviders.
   *
   * @param context The context.
   * @param uri     The {@link Uri} to query.
   */
  public static String pathFromUri(final Context context, final Uri uri) {
    if (uri == null) {
      return null;
    }
    if (DocumentsContract.isDocumentUri(context, uri)) {
      if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
        final String docId = DocumentsContract.getDocumentId(uri);
        // "primary:Movies/x.mp4" maps to <external>/Movies/x.mp4, and "primary" alone maps to the
        // external root. Other volume types fall through to null.
        final String[] split = docId.split(":");
        final String type = split[0];

        if ("primary".equalsIgnoreCase(type)) {
          final StringBuilder storagePath = new StringBuilder();
          storagePath.append(Environment.getExternalStorageDirectory());
          if (split.length > 1) {
            storagePath.append(File.separator).append(split[1]);
          }
          return storagePath.toString();
        }
      }
    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
      final String column = "_data";
      final String[] projection = {
          column
      };
      Cursor cursor = null;
      try {
        cursor = context.getContentResolver()
            .query(uri, projection, null, null, null);
        // Only the first row is read. An empty or null cursor yields null.
        if (cursor != null && cursor.moveToFirst()) {
          final int column_index = cursor.getColumnIndexOrThrow(column);
          return cursor.getString(column_index);
        }
      } finally {
        // Closed even when getColumnIndexOrThrow throws.
        if (cursor != null) {
          cursor.close();
        }
      }
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }

  public static void scanMedia(Context context, Uri uri) {
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
  }
}
