/*
 * Photo album model holding an id, a name, a time, a cover path and a list of Photo entries.
 * Photos are appended through addPhoto and read back through photos(). Equality and hashing look
 * only at id and name, so two albums with different photos can still be equal.
 */
package com.tellario.android.model;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbum {

  public String id;

  public String name;

  public long time;

  public String coverImage;

  public ArrayList<Photo> photos = new ArrayList<>();

  /**
   * Returns 0 when photos is null, which can happen because the public field can be reassigned
   * from outside.
   */
  public int count() {
    return photos != null ? photos.size() : 0;
  }

  /**
   * 获取封面图
   */
  public File coverFile() {
    // Returns null for a null or empty cover path; otherwise it wraps the path in a File without
    // checking that the file exists.
    return TextUtils.isEmpty(coverImage) ? null : new File(coverImage);
  }

  public String coverImage() {
    return coverImage;
  }

  /**
   * 添加图片
   */
  public void addPhoto(String path, String id) {
    photos.add(new Photo(path, id));
  }

  /**
   * 相册图片列表
   */
  public ArrayList<Photo> photos() {
    return photos;
  }

  @Override public boolean equals(Object o) {
    boolean result = false;
    if (o == this) {
      result = true;
    } else if (o != null && o.getClass() == getClass()) {
      PhotoAlbum album = (PhotoAlbum) o;
      if (TextUtils.equals(id, album.id) && TextUtils.equals(name, album.name)) {
        result = true;
      }
    }
    return result;
  }

  /**
   * A null or empty part adds nothing, and the result stays consistent with equals. For example,
   * id "a" with name "b" gives 97 * 31 + 98 = 3105.
   */
  @Override public int hashCode() {
    if (TextUtils.isEmpty(id)) {
      if (TextUtils.isEmpty(name)) {
        return 0;
      } else {
        return name.hashCode();
      }
    } else {
      int result = id.hashCode();
      if (TextUtils.isEmpty(name)) {
        return result;
      } else {
        return result * 31 + name.hashCode();
      }
    }
  }
}
