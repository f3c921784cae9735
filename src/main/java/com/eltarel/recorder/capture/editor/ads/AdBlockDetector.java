/*
 * Reads a hosts file line by line and reports, through a listener called once on the calling
 * thread, whether any non-comment line mentions one of the ad host fragments. The Result carries
 * the file path, the first matching line or a read error message, and the count of lines read.
 */
package com.eltarel.recorder.capture.editor.ads;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Offline ad-block check: looks for ad servers redirected in the system hosts file.
 */
public class AdBlockDetector {

  private static final String[] AD_HOSTS = {"admob", "doubleclick", "googleads", "googlesyndication"};

  private final File hostsFile;

  public AdBlockDetector() {
    this(new File("/system/etc/hosts"));
  }

  /**
   * Package-private so another hosts file can be passed in; the public constructor always uses the
   * system path.
   */
  AdBlockDetector(File hostsFile) {
    this.hostsFile = hostsFile;
  }

  public void detect(DetectionListener listener) {
    Result result = new Result();
    result.detail1 = hostsFile.getPath();
    boolean detected = false;
    int lines = 0;
    try (BufferedReader reader = new BufferedReader(new FileReader(hostsFile))) {
      String line;
      while ((line = reader.readLine()) != null) {
        lines++;
        String entry = line.trim().toLowerCase();
        if (entry.isEmpty() || entry.startsWith("#")) {
          continue;
        }
        for (String host : AD_HOSTS) {
          if (!detected && entry.contains(host)) {
            detected = true;
            result.detail2 = entry;
          }
        }
      }
    } catch (IOException e) {
      result.detail2 = e.getMessage();
    }
    result.detail3 = lines + " lines";
    listener.onDetected(detected, result);
  }

  public interface DetectionListener {
    void onDetected(boolean detected, Result result);
  }

  public static class Result {
    public String detail1;
    public String detail2;
    public String detail3;
  }
}
