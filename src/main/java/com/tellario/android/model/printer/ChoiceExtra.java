/*
 * Wraps a map from a sign string to a list of image paths, with null-tolerant lookups.
 */
package com.tellario.android.model.printer;

import java.util.List;
import java.util.Map;

public class ChoiceExtra {
    public Map<String, List<String>> images;

    /**
     * Returns true only for a non-empty list, so a sign mapped to an empty list counts as absent.
     */
    public boolean contains(String sign) {
        if (images == null) {
            return false;
        }
        List<String> paths = images.get(sign);
        return paths != null && !paths.isEmpty();
    }

    /**
     * Returns null when the map is null or the sign is missing, but may return an empty list where
     * contains() returns false.
     */
    public List<String> getImages(String sign) {
        if (images != null) {
            return images.get(sign);
        }
        return null;
    }
}
