/*
 * Event reporting an update or a removal of FindPosts; kind holds KIND_UPDATE or KIND_REMOVE, and
 * a type string goes with it.
 */
package com.tellario.android.event;

import com.tellario.android.model.find.FindPosts;

public class FindSquareEvent {

  public static final int KIND_UPDATE = 0;
  public static final int KIND_REMOVE = 1;
  public int kind;
  public String type;
  public FindPosts posts;

  public FindSquareEvent(int kind, String type, FindPosts posts) {
    this.posts = posts;
    this.kind = kind;
    this.type = type;
  }
}
