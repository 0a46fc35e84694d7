/*
 * Groups diary entries by showDate in one shared map and toggles selection for a whole date group.
 * handleGroup fills the map and numbers the entries. handleGroupClick and isAll read the same map
 * to select or check a group, and release empties it. One instance is shared through get().
 */
package com.tellario.android.component;

import com.tellario.android.model.book.SelectDiaryResponse;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseAGroupDiaryHandler {
    private static ChooseAGroupDiaryHandler INSTANCE;
    private Map<String, List<SelectDiaryResponse>> maps;

    private ChooseAGroupDiaryHandler() {
    }


    /**
     * Creates the instance and its insertion-ordered map on the first call; later calls return the
     * same object, so groups persist until release().
     */
    public static ChooseAGroupDiaryHandler get() {
        if (INSTANCE == null) {
            synchronized (ChooseAGroupDiaryHandler.class) {
                INSTANCE = new ChooseAGroupDiaryHandler();
                INSTANCE.maps = new LinkedTreeMap<>();
            }
        }
        return INSTANCE;
    }


    public Map<String, List<SelectDiaryResponse>> getMaps() {
        return maps;
    }


    /**
     * Sets each entry's mCurrentPos to groupPos plus its index; for example, groupPos 10 gives 10,
     * 11 and 12 for three entries. Each entry is appended to the list for its date, and the first
     * entry of a date creates that list. Adding the same entry twice puts it in its list twice.
     * Returns groupPos unchanged.
     */
    public int handleGroup(List<SelectDiaryResponse> photos, int groupPos) {
        for (int i = 0; i < photos.size(); i++) {
            SelectDiaryResponse photo = photos.get(i);
            photo.mCurrentPos = groupPos + i;
            //添加日记
            if (maps.containsKey(photo.showDate)) {
                List<SelectDiaryResponse> photoList = maps.get(photo.showDate);
                photoList.add(photo);
            } else {
                List<SelectDiaryResponse> photoList = new ArrayList<>();
                photoList.add(photo);
                maps.put(photo.showDate, photoList);
            }
        }

        return groupPos;
    }

    /**
     * If every entry of the date is selected, all are deselected and removed from selectDiaryList.
     * Otherwise all are selected and appended only if not already present, so this call adds no
     * duplicates. An unknown or empty group does nothing.
     */
    public void handleGroupClick(String showData, List<SelectDiaryResponse> selectDiaryList) {
        List<SelectDiaryResponse> temp = maps.get(showData);
        if (temp == null || temp.isEmpty()) return;
        boolean isAll = true;
        for (int i = 0; i < temp.size(); i++) {
            isAll &= temp.get(i).isSelect;
        }
        if (isAll) {//全选则去掉
            for (int i = 0; i < temp.size(); i++) {
                SelectDiaryResponse photo = temp.get(i);
                photo.isSelect = false;
                selectDiaryList.remove(photo);
            }
        } else {
            for (int i = 0; i < temp.size(); i++) {
                SelectDiaryResponse photo = temp.get(i);
                photo.isSelect = true;
                if (!selectDiaryList.contains(photo)) {
                    selectDiaryList.add(photo);
                }
            }
        }
    }

    /**
     * False for an unknown or empty group; true only when every entry is selected.
     */
    public boolean isAll(String s) {
        List<SelectDiaryResponse> temp = maps.get(s);
        if (temp == null || temp.size() == 0) return false;
        boolean isAll = true;
        for (int i = 0; i < temp.size(); i++) {
            isAll = isAll & temp.get(i).isSelect;
        }
        return isAll;
    }

    /**
     * Clears the groups but keeps the instance, so the next handleGroup starts from an empty map.
     */
    public void release() {
        if (maps != null) maps.clear();
    }
}
