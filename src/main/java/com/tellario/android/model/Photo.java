package com.tellario.android.model;

/**
 * One image of a PhotoAlbum: its media-store id and its file path.
 */
public class Photo {

  public String id;

  public String path;

  public Photo(String id, String path) {
    this.id = id;
    this.path = path;
  }
}
