/*
 * Groups pages into lists in a SparseArray, keyed by a code for each page type, and iterates over
 * the keys. SparseArray keeps its keys sorted, so the iteration goes front cover 16, fly page 32,
 * diary 48, blank 64, then back cover 80.
 */
package com.tellario.android.model.book;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 按页面类型分组的书页列表
 */
public final class BookPagerList implements Iterable<Integer> {

  private final SparseArray<List<Pager>> mArray = new SparseArray<>();

  /**
   * A null collection is accepted and leaves the list empty.
   */
  public BookPagerList(Collection<Pager> pager) {
    add(pager);
  }

  public void clear() {
    mArray.clear();
  }

  public void add(Collection<Pager> pager) {
    if (pager != null) {
      for (Pager it : pager) {
        // Pages with a null or empty type are skipped, and so are pages whose type matches none of
        // the five constants.
        if (!TextUtils.isEmpty(it.pageType)) {
          // 分组key按页面类型：封面16、扉页32、日记48、空白页64、封底80
          switch (it.pageType) {
            case Pager.COVER_FRONT:
              getOrDefault(16).add(it);
              break;
            case Pager.COVER_BACK:
              getOrDefault(80).add(it);
              break;
            case Pager.DIARY_PAGE:
              getOrDefault(48).add(it);
              break;
            case Pager.ADD_PAGER:
              getOrDefault(64).add(it);
              break;
            case Pager.FLY_PAGE:
              getOrDefault(32).add(it);
              break;
          }
        }
      }
    }
  }

  /**
   * Creates and stores an empty list the first time a key is seen, so get() returns null only for
   * keys that were never added.
   */
  private List<Pager> getOrDefault(int type) {
    List<Pager> result = get(type);
    if (result == null) {
      result = new ArrayList<>();
      mArray.put(type, result);
    }
    return result;
  }

  public List<Pager> get(int type) {
    return mArray.get(type);
  }

  /**
   * hasNext() itself advances the index, so callers must call hasNext() exactly once before each
   * next(), as a for-each loop does; a second hasNext() skips a key.
   */
  @Override public Iterator<Integer> iterator() {
    return new Iterator<Integer>() {

      private int index = -1;

      @Override public boolean hasNext() {
        return ++index < mArray.size();
      }

      @Override public Integer next() {
        return mArray.keyAt(index);
      }
    };
  }
}
