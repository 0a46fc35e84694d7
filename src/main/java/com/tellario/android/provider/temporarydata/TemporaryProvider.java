/*
 * Process-wide, in-memory handoff store that maps objects to generated long codes. push() stores
 * an object and returns its code, and pop() returns that object once and removes it. Both methods
 * are synchronized on the singleton, which guards the map because LongSparseArray is not
 * thread-safe.
 */
package com.tellario.android.provider.temporarydata;

import androidx.collection.LongSparseArray;

import java.util.concurrent.atomic.AtomicLong;

public class TemporaryProvider {

  public static final String EXTRA_MASK_CODE = "extra_mask_code";

  /**
   * Returned for null content and accepted by pop() as a no-op, so a null pushed in comes back as
   * null.
   */
  public static final long INVALID_MASK_CODE = -1;

  /**
   * volatile makes the double-checked locking in get() publish a fully constructed instance.
   */
  private volatile static TemporaryProvider mProvider;
  /**
   * Starts at 1 and is incremented before use, so the first code issued is 2 and no code collides
   * with INVALID_MASK_CODE.
   */
  private final AtomicLong mAtomicLong = new AtomicLong(1);

  private final LongSparseArray<Object> mContentData = new LongSparseArray<>();

  public static TemporaryProvider get() {
    if (mProvider == null) {
      synchronized(TemporaryProvider.class) {
        if (mProvider == null) {
          mProvider = new TemporaryProvider();
        }
      }
    }
    return mProvider;
  }

  private TemporaryProvider() {
  }

  /**
   * 获取唯一Code，并将数据添加到缓存中
   *
   * @param content Object data
   * @return long code
   */
  synchronized public long push(Object content) {
    if (content == null) {
      return INVALID_MASK_CODE;
    }
    // A fresh code per call means pushing the same object twice yields two independent entries.
    long maskCode = makeMaskCode();
    mContentData.put(maskCode, content);
    return maskCode;
  }

  /**
   * 根据Code，将数据从缓存中删除并返回，如果没有该Code数值，会返回null
   *
   * @param maskCode Unique Code
   * @param <RESULT> 数据类型
   * @return 数据
   */
  synchronized public <RESULT> RESULT pop(long maskCode) {
    if (maskCode == INVALID_MASK_CODE) {
      return null;
    }
    // Removing after reading makes each code single-use: a second pop(code) returns null.
    Object content = mContentData.get(maskCode);
    mContentData.remove(maskCode);
    // The cast is unchecked, so a wrong RESULT type fails with ClassCastException at the caller's
    // assignment, not here.
    return (RESULT)content;
  }

  private long makeMaskCode() {
    return mAtomicLong.incrementAndGet();
  }
}
