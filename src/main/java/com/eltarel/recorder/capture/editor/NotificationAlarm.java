/*
 * Posts a "recording finished" notification for the content Uri carried in the intent data, with
 * actions to view, share and delete the recording. It then reads a video frame on a background
 * task and reposts the same notification with that frame as the thumbnail and big picture. The
 * nested DeleteRecording receiver handles the delete action by cancelling the notification and
 * deleting the Uri through the content resolver. All of these share notification id 9, so a repost
 * replaces the first notification and the delete removes it.
 */
package com.eltarel.recorder.capture.editor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.util.ui.UiUtils;

import timber.log.Timber;

public class NotificationAlarm extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    final Uri uri = intent.getData();
    // Without a data Uri there is nothing to view, share or delete, so no notification is posted.
    if (uri == null) {
      return;
    }

    final Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_large_finished);

    final Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
    // The read grant lets whichever app opens the view intent read the content Uri.
    viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // FLAG_CANCEL_CURRENT drops any earlier matching pending intent, so the one built here carries
    // this call's intent and Uri.
    final PendingIntent pendingView = PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.setType("video/mp4");
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    // The send intent is wrapped in a chooser with no title, so the user picks the target app each
    // time.
    final PendingIntent pendingShare = PendingIntent.getActivity(context, 0, Intent.createChooser(shareIntent, null),
        PendingIntent.FLAG_CANCEL_CURRENT);

    // The delete action is a broadcast to the nested receiver, with the recording Uri as its data.
    final Intent deleteIntent = new Intent(context, DeleteRecording.class);
    deleteIntent.setData(uri);
    final PendingIntent pendingDelete = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    final String text;
    final String path = StorageUtils.pathFromUri(context, uri);
    // If no file path can be resolved for the Uri (null or empty), a generic summary string is
    // shown instead.
    if (TextUtils.isEmpty(path)) {
      text = context.getString(R.string.notif_summary_view);
    } else {
      text = path;
    }

    final NotificationCompat.Builder notif = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_rec)
        .setLargeIcon(icon)
        .setTicker(context.getString(R.string.recording_finished))
        .setContentTitle(context.getString(R.string.finished))
        .setContentText(text)
        .setContentIntent(pendingView)
        .setAutoCancel(true)
        .setOngoing(false)
        .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_share_white_24dp, context.getString(R.string.share),
            pendingShare).build())
        .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_delete_white_24dp, context.getString(R.string.delete),
            pendingDelete).build());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notif.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.material_red_600));
    }

    // DeleteRecording cancels id 9 and the thumbnail repost below reuses it, so all three must
    // stay the same.
    final int NOTIF_ID = 9;

    final NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // This first post uses the drawable as the large icon; the frame below may arrive later or not
    // at all.
    notificationManager.notify(NOTIF_ID, notif.build());

    // doInBackground runs off the main thread and onPostExecute runs on it; the task captures the
    // builder, text and manager, which are effectively final.
    new AsyncTask<Void, Void, Bitmap>() {
      protected Bitmap doInBackground(Void... params) {
        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
          mmr.setDataSource(context, uri);
          return mmr.getFrameAtTime();
        } catch (RuntimeException e) {
          // A Uri the retriever cannot open throws a runtime exception, which is logged here; null
          // is returned so only the first notification remains.
          Timber.e(e, "%s for Uri: %s", e.getMessage(), uri.toString());
          return null;
        } finally {
          // Newer SDKs declare IOException on release; there is nothing left to free then.
          try {
            mmr.release();
          } catch (java.io.IOException e) {
            Timber.e(e, "%s", e.getMessage());
          }
        }
      }

      protected void onPostExecute(Bitmap result) {
        showThumbnail(result);
      }

      protected void showThumbnail(Bitmap result) {
        // With no frame, the first notification is left unchanged.
        if (result == null) {
          return;
        }

        // The large icon gets a square crop, while the big picture shows the full frame.
        notif.setLargeIcon(UiUtils.cropToSquare(result));

        final NotificationCompat.BigPictureStyle big = new NotificationCompat.BigPictureStyle();
        // The summary reuses the same path or fallback text, so the expanded view matches the
        // collapsed one.
        big.bigPicture(result).setSummaryText(text);

        notif.setStyle(big);

        // Posting under the same id replaces the notification instead of adding a second one.
        notificationManager.notify(NOTIF_ID, notif.build());
      }
    }.execute();
  }

  /**
   * Receives the delete action from the finished notification and removes both the notification
   * and the recording.
   */
  public static final class DeleteRecording extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      final NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // The notification is cancelled first, so its view and share actions no longer point at a
      // deleted Uri.
      notificationManager.cancel(9);

      final Uri uri = intent.getData();
      final ContentResolver resolver = context.getContentResolver();

      // The delete runs on a background thread, and only exactly one deleted row counts as
      // success; zero or several rows are logged as an error.
      new AsyncTask<Void, Void, Void>() {
        @Override protected Void doInBackground(Void... params) {
          if (resolver.delete(uri, null, null) == 1) {
            Timber.i("Deleted recording.");
          } else {
            Timber.e("Error deleting recording.");
          }
          return null;
        }
      }.execute();
    }
  }
}
