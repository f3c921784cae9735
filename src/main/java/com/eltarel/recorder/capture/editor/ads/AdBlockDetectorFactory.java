package com.eltarel.recorder.capture.editor.ads;

import dagger.internal.Factory;

/**
 * Each call to get() or newAdBlockDetector() returns a new AdBlockDetector, never a shared one.
 */
public final class AdBlockDetectorFactory implements Factory<AdBlockDetector> {

  @Override
  public AdBlockDetector get() {
    return newAdBlockDetector();
  }

  public AdBlockDetector newAdBlockDetector() {
    return new AdBlockDetector();
  }

  /**
   * One factory instance is shared by all callers.
   */
  private static final AdBlockDetectorFactory instance
      = new AdBlockDetectorFactory();

  public static AdBlockDetectorFactory getInstance() {
    return instance;
  }
}
