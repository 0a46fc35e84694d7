/*
 * Serializable book page with a type constant, diary content, a display date and layout values.
 * Its pageDiary string is parsed for the diary id and the blank-page flag, and it also supplies
 * the page id.
 */
package com.tellario.android.model.book;

import android.text.TextUtils;

import com.tellario.android.model.diary.Diary;

import java.io.Serializable;

public class Pager implements Serializable {

  public static final String FLY_PAGE = "fly-page";
  public static final String COVER_FRONT = "cover-front";
  public static final String COVER_BACK = "cover-back";
  public static final String ADD_PAGER = "add-pager";
  public static final String DIARY_PAGE = "diary-page";
  private static final long serialVersionUID = 4619754541298273283L;

  public Diary contentJson;

  public String pageType;

  /**
   * 格式为 日记id-后缀，空白页以 -blank 结尾
   */
  public String pageDiary;

  public String showDate;

  public float[] pageEdge;

  public float pageBind;

  /**
   * 页面的总高度
   */
  public float papeTotalHeight;

  public String getDiaryId() {
    if (TextUtils.isEmpty(pageDiary)) {
      return null;
    }

    // Takes the text before the first hyphen, so "123-blank" gives "123".
    String[] res = pageDiary.split("-");
    // A string made only of hyphens splits to an empty array, so null is returned.
    if (res.length > 0) {
      return res[0];
    }
    return null;
  }

  public boolean fromBlank() {
    return pageDiary != null && pageDiary.endsWith("-blank");
  }

  /**
   * Builds a blank diary page. Appending "-blank" to the diary id makes fromBlank() true, while
   * getDiaryId() still returns that diary id.
   */
  public static Pager from(PrinterDiary diary) {
    final Pager pager = new Pager();
    pager.showDate = diary.getShowDate();
    pager.pageType = DIARY_PAGE;
    pager.pageDiary = diary.getDiaryId() + "-blank";
    return pager;
  }

  /**
   * Uses the hash of pageDiary widened to long. Without pageDiary it falls back to the
   * identity-based hashCode, so such pages get a different id for each object.
   */
  public long getPagerId() {
    return pageDiary != null ? pageDiary.hashCode() : hashCode();
  }

  @Override public String toString() {
    return "Pager{"
        + "contentJson="
        + contentJson
        + ", pageType='"
        + pageType
        + '\''
        + ", pageDiary='"
        + pageDiary
        + '\''
        + ", showDate='"
        + showDate
        + '\''
        + '}';
  }
}
