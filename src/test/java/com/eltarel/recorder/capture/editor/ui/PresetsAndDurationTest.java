/*
 * Robolectric tests that drive RecActivity through its own views and menus: they type into the
 * form, save and tap presets in the drawer, set the duration wheels and check the form, the preset
 * rows and the RecordConfig handed to the started service. start() builds one activity per test,
 * and every view action is followed by idle() so that work posted to the main looper has run
 * before the next assertion. Presets are saved to the database and read back into the drawer list
 * by a loader off the main thread, so list checks go through waitFor, which polls until the
 * ListView shows the expected rows. Dialogs are found by tag in the support fragment manager, the
 * preset fragment in the platform one, and its action mode through a private field.
 */
package com.eltarel.recorder.capture.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.data.events.FlagHolder;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;
import com.eltarel.recorder.capture.editor.ui.dialog.AddPresetDialog;
import com.eltarel.recorder.capture.editor.ui.presets.PresetListFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The presets drawer, the add-preset dialog, the duration picker and the size fields. */
@RunWith(RobolectricTestRunner.class)
public class PresetsAndDurationTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private ActivityController<RecActivity> controller;
  private RecActivity activity;

  @Before public void start() {
    // The permissions are granted before the activity is built, so the flows below that press
    // record are not held up by a permission request.
    shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO",
        "android.permission.WRITE_SETTINGS", "android.permission.WRITE_EXTERNAL_STORAGE");
    // setup() runs the activity through create, start and resume.
    controller = Robolectric.buildActivity(RecActivity.class).setup();
    activity = controller.get();
    idle();
  }

  /**
   * The preset takes the form's values at the moment it is saved, so the form is filled before
   * savePreset. The default preset stays at row 0 and restores bitrate 8 and five minutes. A
   * tapped preset is marked with a start drawable on its row.
   */
  @Test public void savedPresetIsListedAfterTheDefaultAndTappingOneFillsTheFormAndSelectsIt() {
    type(R.id.widthEditText, "640");
    type(R.id.heightEditText, "480");
    click(R.id.audioCheckedTextView);
    // Wheels 0:10:0 set the duration button to 00:10:00, which the saved preset keeps.
    pickDuration(0, 10, 0);
    savePreset("Mine", "20");

    ListView list = openPresets(2);
    assertEquals(activity.getString(R.string.default_preset), row(list, 0).getText().toString());
    assertEquals("Mine", row(list, 1).getText().toString());
    tap(list, 0);
    assertEquals("8", text(R.id.bitrateEditText));
    assertEquals("00:05:00", text(R.id.durationButton));

    tap(openPresets(2), 1);
    assertEquals("640", text(R.id.widthEditText));
    assertEquals("480", text(R.id.heightEditText));
    assertEquals("20", text(R.id.bitrateEditText));
    assertEquals("00:10:00", text(R.id.durationButton));
    assertTrue(((CheckedTextView) activity.findViewById(R.id.audioCheckedTextView)).isChecked());
    list = openPresets(2);
    // Index 0 of the relative compound drawables is the start drawable. Only the last tapped
    // preset carries it, so the default row lost the mark when "Mine" was tapped.
    assertNull(row(list, 0).getCompoundDrawablesRelative()[0]);
    assertNotNull(row(list, 1).getCompoundDrawablesRelative()[0]);
  }

  /**
   * 30 saved presets plus the default make 31 rows, more than one screen, so the ListView recycles
   * row views as it scrolls. The check is that the mark follows the preset's adapter position, not
   * the reused view.
   */
  @Test public void tappingARowOfAScrolledListMarksItsPresetAndNoRecycledRowTakesTheMark() {
    for (int i = 1; i <= 30; i++) {
      Preset preset = new Preset();
      preset.name = preset.displayName = "P" + i;
      preset.resolution = "1280x720@320";
      preset.save();
    }
    ListView list = openPresets();
    waitFor(() -> list.getCount() == 31 && list.getChildCount() > 1); // a screenful of the 31
    list.setSelection(5);
    idle();
    // Child 2 shows adapter position first-visible + 2. If the list scrolled so that row 5 is
    // first, the tapped position is 7.
    int tapped = list.getFirstVisiblePosition() + 2;
    list.performItemClick(row(list, 2), tapped, list.getItemIdAtPosition(tapped));
    idle();
    // The drawer is already open, so openPresets() returns the same list without clicking the menu
    // again.
    assertMarkedAlone(openPresets(), tapped);
    // Scrolling by four row heights moves rows from the top to the bottom, where their views are
    // reused for other presets.
    list.scrollListBy(4 * row(list, 0).getHeight()); // the rows that leave at the top come back below
    idle();
    assertMarkedAlone(list, tapped);
  }

  @Test public void durationPickerShowsTheDurationAndItsTimeBecomesTheRecordingLimit() {
    click(R.id.durationButton);
    AlertDialog picker = picker();
    // The dialog shows the current five minutes as "0:05:00", while the button shows "00:05:00".
    // Wheel 1 holds the minutes.
    assertEquals("0:05:00", ((TextView) picker.findViewById(R.id.hms_text)).getText().toString());
    assertEquals(5, wheel(picker, 1).getValue());
    // One hour is accepted: the dialog closes and the button reads 01:00:00.
    setPicker(picker, 1, 0, 0);
    assertFalse(picker.isShowing());
    assertEquals("01:00:00", text(R.id.durationButton));

    click(R.id.recButton);
    // What the capture posts once it is granted.
    activity.eventBus.post(new FlagHolder(true));
    // The time limit is stored in seconds: 1 h gives 3600.
    assertEquals(3600, startedConfig().getTimeLimit());
  }

  /**
   * 1:02:03 is over the one-hour limit, and 0:00:00 is no time at all. Each is refused and the
   * dialog stays open, so the button keeps its default 00:05:00.
   */
  @Test public void pickerRefusesMoreThanAnHourAndNothing() {
    click(R.id.durationButton);
    AlertDialog picker = picker();
    setPicker(picker, 1, 2, 3);
    assertEquals(activity.getString(R.string.max_duration_format, "01:00:00"),
        ShadowToast.getTextOfLatestToast());
    assertTrue(picker.isShowing());
    setPicker(picker, 0, 0, 0);
    assertTrue(picker.isShowing());
    assertEquals("00:05:00", text(R.id.durationButton));
  }

  /**
   * Rows are 0 the default, 1 "A" (bitrate 20) and 2 "B" (30). Each row's item id is its preset
   * id, which the Preset star queries take. Starring B clears A's star, so one preset at most is
   * starred.
   */
  @Test public void starringACheckedPresetLeavesItAloneStarredAndNewFormsAndTheShortcutStartFromIt() {
    savePreset("A", "20");
    savePreset("B", "30");
    ListView list = openPresets(3);
    long a = list.getItemIdAtPosition(1);
    long b = list.getItemIdAtPosition(2);
    act(check(list, 1), R.id.menu_star_preset);
    assertTrue(Preset.isStarred(a));
    // The list reloads on the loader's thread after a star, and a reload that lands while a row
    // is checked ends the action mode; so check the next row once the reload shows A's star.
    waitFor(() -> row(list, 1).getCompoundDrawablesRelative()[2] != null);
    act(check(openPresets(3), 2), R.id.menu_star_preset);
    assertFalse(Preset.isStarred(a));
    assertTrue(Preset.isStarred(b));

    // A newly created activity fills its form from the starred preset, so B's bitrate 30 appears
    // without any tap.
    RecActivity next = Robolectric.buildActivity(RecActivity.class).setup().get();
    assertEquals("30", ((TextView) next.findViewById(R.id.bitrateEditText)).getText().toString());
    RecShortcutLaunchActivity shortcut =
        Robolectric.buildActivity(RecShortcutLaunchActivity.class).setup().get();
    idle();
    shortcut.bus.post(new FlagHolder(true));
    // The form's bitrate counts in millions of bits per second: "30" becomes 30_000_000 in the
    // config started from the shortcut.
    assertEquals(30_000_000L, startedConfig().getBitRate());
  }

  /**
   * Rows 0 (the default) and 1 ("A") are both checked. The delete removes "A" but keeps the
   * default, so "B" moves up to row 1.
   */
  @Test public void deletingRemovesTheCheckedPresetsButNeverTheDefault() {
    savePreset("A", "20");
    savePreset("B", "30");
    ActionMode mode = check(openPresets(3), 0, 1);
    // Starring takes one preset: with two checked its action is hidden.
    assertFalse(mode.getMenu().findItem(R.id.menu_star_preset).isVisible());
    act(mode, R.id.menu_delete_preset);

    ListView list = openPresets(2);
    assertEquals(activity.getString(R.string.default_preset), row(list, 0).getText().toString());
    assertEquals("B", row(list, 1).getText().toString());
    assertNotNull(Preset.getDefault());
  }

  /**
   * The save button follows the name field: disabled while it is empty, enabled once it holds
   * text. After cancel, the only stored Preset is the default.
   */
  @Test public void saveStaysDisabledWhileTheNameIsEmptyAndCancelStoresNothing() {
    AlertDialog dialog = openAddPreset();
    Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    EditText name = dialog.findViewById(R.id.preset_edittext);
    assertFalse(save.isEnabled());
    name.setText("x");
    assertTrue(save.isEnabled());
    name.setText("");
    assertFalse(save.isEnabled());
    name.setText("x");
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertEquals(1, new Select().from(Preset.class).execute().size());
  }

  /**
   * Clicking the size label copies the display size into the fields. While auto-rotate is not
   * switched off, the activity's restart swaps the typed 1280x720 to 720x1280 to fit the portrait
   * screen. Once the preference is false, a typed width is kept. The bitrate field accepts 1 to
   * 100 and the filename field drops spaces and slashes.
   */
  @Test public void sizeLabelFillsTheDisplaySizeAutoRotateFitsTheSizeAndFieldsFilterInput() {
    click(R.id.sizeText);
    Resolution display = Resolution.fromDisplay(activity);
    assertEquals(String.valueOf(display.getWidth()), text(R.id.widthEditText));
    assertEquals(String.valueOf(display.getHeight()), text(R.id.heightEditText));
    type(R.id.widthEditText, "1280");
    type(R.id.heightEditText, "720");
    // The controller stops the activity and starts it again, which makes it re-fit the size
    // fields.
    controller.pause().stop().restart().resume(); // restart() starts it again
    assertEquals("720", text(R.id.widthEditText)); // the screen is portrait
    assertEquals("1280", text(R.id.heightEditText));
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.pref_key_auto_rotate), false).commit();
    type(R.id.widthEditText, "1280");
    controller.pause().stop().restart().resume(); // restart() starts it again
    assertEquals("1280", text(R.id.widthEditText));

    EditText bitRate = activity.findViewById(R.id.bitrateEditText);
    bitRate.setText("10");
    // The appended "1" would make "101", which is over 100. The edit is refused, the text stays
    // "10" and the error names the range.
    bitRate.append("1");
    assertEquals("10", bitRate.getText().toString());
    assertEquals(activity.getString(R.string.bitrate_filter, "bitrate", 1, 100), bitRate.getError());
    bitRate.append("0");
    assertEquals("100", bitRate.getText().toString());
    assertNull(bitRate.getError());
    // 0 is below the minimum of 1, so the filter removes it and leaves the field empty.
    bitRate.setText("0");
    assertEquals("", bitRate.getText().toString());
    type(R.id.filenameEditText, "my clip/1.mp4");
    // "my clip/1.mp4" loses its space and slash to become "myclip1.mp4".
    assertEquals("myclip1.mp4", text(R.id.filenameEditText));
  }

  private void savePreset(String name, String bitRate) {
    type(R.id.bitrateEditText, bitRate);
    AlertDialog dialog = openAddPreset();
    ((EditText) dialog.findViewById(R.id.preset_edittext)).setText(name);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  private AlertDialog openAddPreset() {
    // The options-menu item shows AddPresetDialog, which is then looked up by its TAG.
    shadowOf(activity).clickMenuItem(R.id.action_add_preset);
    idle();
    return (AlertDialog) dialog(AddPresetDialog.TAG);
  }

  private PresetListFragment presets() {
    // The preset list lives in the platform fragment manager, unlike the dialogs, which are in the
    // support one.
    return (PresetListFragment) activity.getFragmentManager().findFragmentByTag("PresetListFragment");
  }

  /** Opens the drawer and waits until the loader has listed this many presets. */
  private ListView openPresets(int rows) {
    ListView list = openPresets();
    // Both counts must match: the adapter count proves the loader delivered, and the child count
    // proves the rows are laid out, since row() reads child views.
    waitFor(() -> list.getCount() == rows && list.getChildCount() == rows);
    return list;
  }

  private ListView openPresets() {
    // The menu item is clicked only while the drawer is hidden, so repeated calls reuse the open
    // list.
    if (activity.findViewById(R.id.left_drawer).getVisibility() != View.VISIBLE) {
      shadowOf(activity).clickMenuItem(R.id.action_presets);
      idle();
    }
    return presets().getListView();
  }

  /** Of the rows shown, only the one at this position has the selection indicator. */
  private static void assertMarkedAlone(ListView list, int position) {
    for (int i = 0; i < list.getChildCount(); i++) {
      // A child's adapter position is first-visible + i. The start drawable must be present
      // exactly when that position equals the tapped one.
      assertEquals(list.getFirstVisiblePosition() + i == position,
          row(list, i).getCompoundDrawablesRelative()[0] != null);
    }
  }

  /**
   * position is a child index. It equals the adapter position only while the list is scrolled to
   * the top, as in the tests that call tap.
   */
  private static TextView row(ListView list, int position) {
    return (TextView) list.getChildAt(position);
  }

  private static void tap(ListView list, int position) {
    list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    idle();
  }

  /** Checks the rows as a long press does and returns the list's action mode. */
  private ActionMode check(ListView list, int... positions) {
    for (int position : positions) {
      list.setItemChecked(position, true);
    }
    idle();
    try {
      Field field = PresetListFragment.class.getDeclaredField("actionMode");
      field.setAccessible(true);
      return (ActionMode) field.get(presets());
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static void act(ActionMode mode, int item) {
    // performIdentifierAction runs the item's action as if it had been chosen from the menu.
    mode.getMenu().performIdentifierAction(item, 0);
    idle();
  }

  private void pickDuration(int h, int m, int s) {
    click(R.id.durationButton);
    setPicker(picker(), h, m, s);
  }

  private AlertDialog picker() {
    return (AlertDialog) dialog("hms_dialog");
  }

  private android.app.Dialog dialog(String tag) {
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
  }

  private static NumberPicker wheel(AlertDialog picker, int index) {
    // The children of hms_picker are read in order as hours (0), minutes (1) and seconds (2), as
    // setPicker uses them.
    return (NumberPicker) ((ViewGroup) picker.findViewById(R.id.hms_picker)).getChildAt(index);
  }

  /**
   * The positive button reads the three wheels. A refused value leaves the dialog showing.
   */
  private static void setPicker(AlertDialog picker, int h, int m, int s) {
    wheel(picker, 0).setValue(h);
    wheel(picker, 1).setValue(m);
    wheel(picker, 2).setValue(s);
    picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  private RecordConfig startedConfig() {
    // Each call takes the next queued service start, so every call consumes one started intent.
    return shadowOf(app).getNextStartedService().getParcelableExtra("SCREENRECORD");
  }

  private void type(int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  private static void idle() {
    // idleFor moves the looper clock 20 ms and runs the tasks due by then, including short delayed
    // posts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
  }

  /** Polls for up to 10 s, letting the main looper run in between. */
  private static void waitFor(BooleanSupplier condition) {
    // Real time is used because the loader's thread only progresses while this thread sleeps.
    // Advancing the looper clock alone would not let it finish. After 10 s the assertion fails the
    // test.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
