package com.tellario.android.event;

/**
 * An image picked for the diary being edited, by its file path.
 */
public class SelectImageEvent {

  private final String path;

  public SelectImageEvent(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
