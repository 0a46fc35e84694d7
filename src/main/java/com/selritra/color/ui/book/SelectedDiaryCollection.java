/*
 * Tracks the diaries a user has selected, keeping selection order in a LinkedHashSet. The
 * selection is saved to and restored from a Bundle under one key. onCreate must run before any
 * other method because it creates the set; only isEmpty tolerates the set being absent.
 */
package com.selritra.color.ui.book;

import android.os.Bundle;

import com.tellario.android.model.book.PrinterDiary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectedDiaryCollection {
    private static final String STATE_SELECTION = "state_selection";
    private Set<PrinterDiary> mItems;

    public void onCreate(Bundle saveInstanceState) {
        if (saveInstanceState == null) {
            mItems = new LinkedHashSet<>();
        } else {
            // A saved state without the key restores as an empty selection.
            final ArrayList<PrinterDiary> savedDiaries = saveInstanceState.getParcelableArrayList(STATE_SELECTION);
            if (savedDiaries == null) {
                mItems = new LinkedHashSet<>();
            } else {
                mItems = new LinkedHashSet<>(savedDiaries);
            }
        }
    }

    public void setDefaultSelection(List<PrinterDiary> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        // Uses the same key as the saved state, so this bundle can be handed to onCreate to
        // restore the selection.
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
        return bundle;
    }

    public boolean add(PrinterDiary diary) {
        return mItems.add(diary);
    }

    public boolean remove(PrinterDiary diary) {
        return mItems.remove(diary);
    }

    public void overwrite(List<PrinterDiary> diaries) {
        // diaries must be non-null; duplicates in it collapse to one entry at the first position.
        mItems.clear();
        mItems.addAll(diaries);
    }

    public ArrayList<PrinterDiary> asList() {
        return new ArrayList<>(mItems);
    }

    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    public boolean isSelected(PrinterDiary diary) {
        return mItems.contains(diary);
    }

    public boolean isSelectedAll(Collection<PrinterDiary> collection) {
        return collection != null && mItems.containsAll(collection);
    }

    public boolean removeAll(Collection<PrinterDiary> collection) {
        return collection != null && mItems.removeAll(collection);
    }

    public boolean addAll(Collection<PrinterDiary> collection) {
        return collection != null && mItems.addAll(collection);
    }

    public int count() {
        return mItems.size();
    }

    public int checkedNumOf(PrinterDiary diary) {
        // Returns the 1-based order of selection, or -1 when not selected; with selected [a,b,c],
        // b gives 2. Each call copies the set.
        final int index = new ArrayList<PrinterDiary>(mItems).indexOf(diary);
        return (index == -1) ? index : index + 1;
    }
}
