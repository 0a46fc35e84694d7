/*
 * Holds a book's pages as five ordered segments (cover, fly, diary, add and back) and exposes them
 * as one flat list. size sums the segments, and get and getType map a flat position by subtracting
 * each segment's size in that fixed order. setNewData rebuilds every segment from a BookPagerList
 * keyed by the type constants. setDiary splices several diary pagers in place of one.
 */
package com.selritra.color.ui.book;

import com.tellario.android.model.book.BookPagerList;
import com.tellario.android.model.book.Pager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PagerCollection {
    /**
     * Segment keys matched against the keys of a BookPagerList; getType returns 0 past the end,
     * which matches none of them.
     */
    public static final int TYPE_COVER = 16;
    public static final int TYPE_FLY = 32;
    public static final int TYPE_DIARY = 48;
    public static final int TYPE_ADD = 64;
    public static final int TYPE_BACK = 80;

    private final PagerList mCoverPagers = new PagerList()
            , mFlyPagers = new PagerList()
            , mDiaryPagers = new PagerList()
            , mAddPagers = new PagerList()
            , mBackPagers = new PagerList();

    private void clear() {
        clearCover();
        clearFly();
        clearDiary();
        clearAdd();
        clearBack();
    }

    private void clearCover() {
        mCoverPagers.clear();
    }

    private void clearFly() {
        mFlyPagers.clear();
    }

    private void clearDiary() {
        mDiaryPagers.clear();
    }

    private void clearAdd() {
        mAddPagers.clear();
    }

    private void clearBack() {
        mBackPagers.clear();
    }

    public int getCoverSize() {
        return mCoverPagers.size();
    }

    public int getFlySize() {
        return mFlyPagers.size();
    }

    public int getDiarySize() {
        return mDiaryPagers.size();
    }

    public int getAddSize() {
        return mAddPagers.size();
    }

    public int getBackSize() {
        return mBackPagers.size();
    }

    public int size() {
        return getCoverSize() + getFlySize() + getDiarySize() + getAddSize() + getBackSize();
    }

    /**
     * The add methods append and ignore null; the setNew methods empty their segment first, so
     * null leaves it empty.
     */
    public void addCover(List<Pager> pagers) {
        if (pagers == null) {
            return;
        }
        mCoverPagers.addAll(pagers);
    }

    public void setNewCover(List<Pager> pagers) {
        clearCover();
        if (pagers == null) {
            return;
        }
        mCoverPagers.addAll(pagers);
    }

    public void addFly(List<Pager> pagers) {
        if (pagers == null) {
            return;
        }
        mFlyPagers.addAll(pagers);
    }

    public void setNewFly(List<Pager> pagers) {
        clearFly();
        if (pagers == null) {
            return;
        }
        mFlyPagers.addAll(pagers);
    }

    public void addDiary(List<Pager> pagers) {
        if (pagers == null) {
            return;
        }
        mDiaryPagers.addAll(pagers);
    }

    public void setNewDiary(List<Pager> pagers) {
        clearDiary();
        if (pagers == null) {
            return;
        }
        mDiaryPagers.addAll(pagers);
    }

    public void addAdd(List<Pager> pagers) {
        if (pagers == null) {
            return;
        }
        mAddPagers.addAll(pagers);
    }

    public void setNewAdd(List<Pager> pagers) {
        clearAdd();
        if (pagers == null) {
            return;
        }
        mAddPagers.addAll(pagers);
    }

    public void addBack(List<Pager> pagers) {
        if (pagers == null) {
            return;
        }
        mBackPagers.addAll(pagers);
    }

    public void setNewBack(List<Pager> pagers) {
        clearBack();
        if (pagers == null) {
            return;
        }
        mBackPagers.addAll(pagers);
    }

    public void setNewData(BookPagerList pagerList) {
        // Every segment is cleared up front, so a null list or a missing key leaves those segments
        // empty; keys matching no type are ignored.
        clear();
        if (pagerList == null) {
            return;
        }
        for (Integer type : pagerList) {
            switch (type) {
                case TYPE_COVER:
                    setNewCover(pagerList.get(type));
                    break;

                case TYPE_FLY:
                    setNewFly(pagerList.get(type));
                    break;

                case TYPE_DIARY:
                    setNewDiary(pagerList.get(type));
                    break;

                case TYPE_ADD:
                    setNewAdd(pagerList.get(type));
                    break;

                case TYPE_BACK:
                    setNewBack(pagerList.get(type));
                    break;
            }
        }
    }

    public boolean previewCover() {
        // True when the cover, fly or back segment is empty; the diary and add sizes play no part.
        return getCoverSize() <= 0 || getFlySize() <= 0 || getBackSize() <= 0;
    }

    /**
     * Replaces pager with diaryPages at its first index, or appends them if it is absent. The
     * returned Range indexes the diary segment, not the flat list. For example, diary [a,b,c] with
     * b replaced by [x,y] becomes [a,x,y,c] and returns Range(1,3), count 2. A null list returns
     * null and changes nothing.
     */
    public Range setDiary(Pager pager, List<Pager> diaryPages) {
        if (diaryPages == null) {
            return null;
        }
        int pos = mDiaryPagers.indexOf(pager);
        if (pos < 0) {
            pos = getDiarySize();
        } else {
            // Every equal occurrence is removed; later copies sit after pos, so the insert index
            // stays valid.
            mDiaryPagers.removeAll(Collections.singletonList(pager));
        }

        mDiaryPagers.addAll(pos, diaryPages);
        return new Range(pos, pos + diaryPages.size());
    }

    /**
     * With segment sizes 1, 2, 3, 1, 1, position 4 becomes 3 after cover and 1 after fly, so it
     * returns diary item 1; position 8 or more returns null.
     */
    public Pager get(int position) {
        if (position < getCoverSize()) {
            return mCoverPagers.get(position);
        }
        position -= getCoverSize();
        if (position < getFlySize()) {
            return mFlyPagers.get(position);
        }
        position -= getFlySize();
        if (position < getDiarySize()) {
            return mDiaryPagers.get(position);
        }
        position -= getDiarySize();
        if (position < getAddSize()) {
            return mAddPagers.get(position);
        }
        position -= getAddSize();
        if (position < getBackSize()) {
            return mBackPagers.get(position);
        }
        return null;
    }

    /**
     * Mirrors get step for step, so the two must change together if the segment order changes.
     */
    public int getType(int position) {
        if (position < getCoverSize()) {
            return TYPE_COVER;
        }
        position -= getCoverSize();
        if (position < getFlySize()) {
            return TYPE_FLY;
        }
        position -= getFlySize();
        if (position < getDiarySize()) {
            return TYPE_DIARY;
        }
        position -= getDiarySize();
        if (position < getAddSize()) {
            return TYPE_ADD;
        }
        position -= getAddSize();
        if (position < getBackSize()) {
            return TYPE_BACK;
        }
        return 0;
    }

    private final class PagerList extends ArrayList<Pager> {

    }

    /**
     * Half-open span of diary-segment indices, startPos included and endPos excluded, so count is
     * their difference.
     */
    public final class Range {
        public final int startPos;
        public final int endPos;

        private Range(int startPos, int endPos) {
            this.startPos = startPos;
            this.endPos = endPos;
        }

        public int count() {
            return endPos - startPos;
        }

        public boolean isEmpty() {
            return endPos <= startPos;
        }
    }
}
