/*
 * Checks the About dialog, analytics fan-out and crash logging against what each library writes to
 * Robolectric's captured log under its own tag. openAbout clicks the About menu item, idles the
 * looper and fetches the dialog from the fragment registered under AboutDialog.TAG. logs() joins
 * every message for a tag one per line, and line() picks the first line of such a dump that starts
 * with a prefix. Paired Firebase and Answers assertions show that one event reaches both trackers,
 * each in its own format. The mapper and composite tests build their objects directly instead of
 * going through the app.
 */
package com.eltarel.recorder.capture.editor.data.logging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.TextView;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.analytics.CompositeTracker;
import com.eltarel.recorder.capture.editor.analytics.FirebaseTracker;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapperProvider;
import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapperProvider;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;
import com.eltarel.recorder.capture.editor.ui.RecActivity;
import com.eltarel.recorder.capture.editor.ui.dialog.AboutDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import timber.log.Timber;

/** About, analytics through both trackers, and crash logging. */
@RunWith(RobolectricTestRunner.class)
public class AboutAnalyticsLoggingTest {
  /**
   * Robolectric gives each test a fresh application, so pro state set in one test doesn't carry
   * into the next.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void aboutShowsVersionCopyrightProLabelAndTwitterLink() {
    RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
    AlertDialog about = openAbout(activity);
    TextView message = about.findViewById(android.R.id.message);
    // The message is a Spanned, so its styling and link can be checked by looking up spans over
    // character ranges.
    Spanned text = (Spanned) message.getText();
    String copyright = app.getString(R.string.copyright);
    assertEquals("Screen Recorder \nVersion 1.8.6\n\nFollow @appmaker for news.\n\n" + copyright, text.toString());
    int at = text.toString().indexOf(copyright);
    RelativeSizeSpan[] small = text.getSpans(at, at + copyright.length(), RelativeSizeSpan.class);
    assertEquals(0.8f, small[0].getSizeChange(), 0f);
    assertEquals(at, text.getSpanStart(small[0]));

    int link = text.toString().indexOf("@appmaker");
    // 9 is the length of the searched handle, so the clickable span must end right after it.
    ClickableSpan[] spans = text.getSpans(link, link + 9, ClickableSpan.class);
    assertEquals(link + 9, text.getSpanEnd(spans[0]));
    // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
    assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
    // Calling onClick directly acts as a tap and must start an ACTION_VIEW intent for the profile
    // URL.
    spans[0].onClick(message);
    Intent twitter = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, twitter.getAction());
    assertEquals(Uri.parse("http://www.twitter.com/appmaker"), twitter.getData());

    // Closing through the positive button also removes the fragment, so the later openAbout shows
    // a newly built dialog.
    about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(about.isShowing());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(AboutDialog.TAG));

    // With pro set, the pro label appears between the app name and the version line.
    RecApp.from(activity).setPro(true);
    String proText = openAbout(activity).<TextView>findViewById(android.R.id.message).getText().toString();
    assertTrue(proText.startsWith("Screen Recorder " + app.getString(R.string.pro) + "\nVersion 1.8.6"));
  }

  @Test public void menuActionAndUserPropertyReachBothTrackers() {
    RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
    openAbout(activity);
    RecApp.from(activity).setPro(true);

    // One about_show action appears on Firebase as a view_item event and on Answers as a content
    // view, with the same name, category, id and from parameter.
    assertTrue(logs("FirebaseAnalytics").contains(
        "event view_item {from=menu, item_category=Info, item_id=about_show, item_name=Show About}"));
    assertTrue(logs("Answers").contains(
        "content view: contentName=Show About contentType=Info contentId=about_show {from=menu}"));
    // setPro also sets the pro user property; Firebase logs it as a user property and Answers as a
    // custom event named userProperty.
    assertTrue(logs("FirebaseAnalytics").contains("user property pro=true"));
    assertTrue(logs("Answers").contains("custom event: name=userProperty {pro=true}"));
  }

  @Test public void recordingStartRecordsConfigKeysAndReachesBothTrackersConverted() {
    File dir = new File(app.getCacheDir(), "movies");
    // 720x1280 at density 320, a 4,000,000 bit rate, a 30 limit and audio on, written into the
    // cache movies directory.
    RecordConfig config = new RecordConfig(new Resolution(720, 1280, 320), 4000000L, 30, true, "clip",
        dir + "/clip.mp4", Uri.fromFile(dir));
    // RecService.start only sends the start intent; the test builds the service from that intent
    // so onStartCommand sees this config.
    RecService.start(app, config);
    ServiceController<RecService> service =
        Robolectric.buildService(RecService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    ShadowLooper.idleMainLooper();
    service.destroy();

    // Each key must be a whole line "key NAME=value", and the newline logs() appends stops a value
    // such as 4000000 from matching a longer one.
    String keys = logs("Crashlytics");
    for (String key : new String[] {"PATH=" + config.getPath(), "URI=" + Uri.fromFile(dir),
        "SIZE=" + config.getSize(), "BIT_RATE=4000000", "TIME_LIMIT=30", "AUDIO=true"}) {
      assertTrue(key, keys.contains("key " + key + "\n"));
    }
    // line() returns "missing ..." instead of null, so a missing event fails the assertions with
    // that text as the message.
    String firebase = line(logs("FirebaseAnalytics"), "event select_content {");
    String answers = line(logs("Answers"), "custom event: name=selectContent {");
    // Both trackers get the same session parameters, with the time limit named duration.
    for (String param : new String[] {"audio=true", "bit_rate=4000000", "duration=30", "filename=clip",
        "recorder=media-projection", "path=" + config.getPath()}) {
      assertTrue(firebase, firebase.contains(param));
      assertTrue(answers, answers.contains(param));
    }
    // The Firebase line uses the keys content_type and item_id, and the Answers line uses
    // contentType and contentId for the same values.
    assertTrue(firebase.contains("content_type=Session") && firebase.contains("item_id=session_start"));
    assertTrue(answers.contains("contentType=Session") && answers.contains("contentId=session_start"));
    // The size is a Resolution, a type neither mapper takes.
    assertFalse(firebase.contains("size=") || answers.contains("size="));
  }

  @Test public void mappersConvertValuesByType() {
    // One value of each type the mappers may meet, plus a null and a plain Object that neither
    // mapper accepts.
    Map<String, Object> params = new HashMap<>();
    params.put("int", 5);
    params.put("flag", true);
    params.put("ratio", 0.5);
    params.put("text", "t");
    params.put("none", null);
    params.put("other", new Object());
    Event.Data data = new Event.Data(params);

    // The Bundle mapper turns Integer 5 into long 5L, stores the Boolean as the string "true", and
    // keeps the double and the String; null and Object are dropped, which leaves 4 entries.
    Bundle bundle = BundleMapperProvider.getInstance().get().toBundle(data);
    assertEquals(5L, bundle.get("int"));
    assertEquals("true", bundle.get("flag"));
    assertEquals(0.5, bundle.get("ratio"));
    assertEquals("t", bundle.get("text"));
    assertEquals(4, bundle.size());

    // The Answers mapper keeps the same four values and drops null and the plain Object.
    String answers = CrashlyticsMapperProvider.getInstance().get()
        .addParams(data, new com.crashlytics.android.answers.CustomEvent("e")).toString();
    for (String param : new String[] {"int=5", "flag=true", "ratio=0.5", "text=t"}) {
      assertTrue(answers, answers.contains(param));
    }
    assertFalse(answers.contains("none") || answers.contains("other"));
  }

  @Test public void crashlyticsTreeDropsVerboseAndDebugAndPassesThrowablesOnlyAtError() {
    // App startup registers the Crashlytics kit, and the Fabric tag records this.
    assertTrue(logs("Fabric").contains("kit registered: com.crashlytics.android.Crashlytics"));
    String tag = getClass().getSimpleName();
    Timber.d("debug line");
    Timber.w("warn %s", "line");
    Timber.e("error line");
    // A tree built directly lets the test pass a tag and a throwable below error level, which
    // Timber's calls above don't do.
    CrashlyticsTree tree = new CrashlyticsTree();
    tree.log(Log.VERBOSE, "T", "verbose line", null);
    tree.log(Log.WARN, "T", "warn with cause", new IllegalStateException("warn cause"));

    String crash = logs("Crashlytics");
    // Debug and verbose lines are dropped, and a throwable at WARN is not passed as an exception.
    assertFalse(crash.contains("debug line") || crash.contains("verbose line") || crash.contains("warn cause"));
    // Timber gives a tree no tag unless the caller sets one.
    for (String line : new String[] {"W/: warn line", "E/: error line"}) {
      assertTrue(crash, crash.contains("log null: " + line + "\n"));
    }
    // The explicit tag T appears as the log tag and again in the level-prefixed message W/T.
    assertTrue(crash.contains("log T: W/T: warn with cause\n"));
  }

  @Test public void compositeSkipsNullAndDuplicateTrackers() {
    // One real Firebase tracker is added twice, with a null between the two adds.
    FirebaseTracker firebase = new FirebaseTracker(FirebaseAnalytics.getInstance(app),
        BundleMapperProvider.getInstance().get());
    Tracker composite = new CompositeTracker.Builder().addTracker(firebase).addTracker(null)
        .addTracker(firebase).build();
    composite.setUserProperty("composite", "once");
    // Exactly one line proves the duplicate is kept once and the null is skipped without failing.
    assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
        .filter(item -> item.msg.equals("user property composite=once")).count());
  }

  private static AlertDialog openAbout(RecActivity activity) {
    // clickMenuItem sends the selection through the activity's options item handler, as a tap
    // would.
    shadowOf(activity).clickMenuItem(R.id.action_about);
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(AboutDialog.TAG)).getDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  private static String line(String logs, String prefix) {
    return logs.lines().filter(l -> l.startsWith(prefix)).findFirst().orElse("missing " + prefix);
  }

  private static String logs(String tag) {
    // Ending every message with a newline lets callers anchor searches at the end of a line.
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
  }
}
