/*
 * ActiveAndroid model for one row of the Presets table, built from a RecordConfig and looked up by
 * name, by starred flag or by id. starById is the one place that changes the star, and it clears
 * every starred row before setting the chosen one.
 */
package com.eltarel.recorder.capture.editor.data.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;

/**
 * Stored recording settings. The preset named "default" always exists; at most one is starred.
 */
@Table(name = "Presets", id = "_id")
public class Preset extends Model {

  public static final String DEFAULT_NAME = "default";

  @Column(name = "Name") public String name;
  @Column(name = "DisplayName") public String displayName;
  /** Size as text, e.g. "1280x720@320". */
  @Column(name = "Resolution") public String resolution;
  /** Bits per second. */
  @Column(name = "BitRate") public long bitRate;
  /** Seconds. */
  @Column(name = "TimeLimit") public int timeLimit;
  @Column(name = "Audio") public boolean audio;
  @Column(name = "Starred") public boolean starred;

  public Preset() {
    super();
  }

  public Preset(String name, String displayName, RecordConfig config) {
    super();
    this.name = name;
    this.displayName = displayName;
    this.resolution = config.getSize().toString();
    this.bitRate = config.getBitRate();
    this.timeLimit = config.getTimeLimit();
    this.audio = config.getAudio();
  }

  public static Preset getDefault() {
    // Returns null until a row named DEFAULT_NAME has been saved, which RecActivity checks on
    // every onCreate.
    return new Select().from(Preset.class).where("Name = ?", DEFAULT_NAME).executeSingle();
  }

  public static Preset getStarred() {
    // Booleans sit in the table as integers, so the match is on 1; with several starred rows only
    // one comes back.
    return new Select().from(Preset.class).where("Starred = ?", 1).executeSingle();
  }

  public static boolean isStarred(long id) {
    Preset preset = load(Preset.class, id);
    // An id with no row gives false rather than an error.
    return preset != null && preset.starred;
  }

  /** Stars the preset and unstars every other one. */
  public static void starById(long id) {
    for (Preset preset : new Select().from(Preset.class).where("Starred = ?", 1).<Preset>execute()) {
      preset.starred = false;
      preset.save();
    }
    // If the id has no row, this ends with no preset starred at all.
    Preset preset = load(Preset.class, id);
    if (preset != null) {
      preset.starred = true;
      preset.save();
    }
  }
}
