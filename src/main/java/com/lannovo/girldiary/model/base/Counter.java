/*
 * Holds read-only tallies in maps keyed by subject id, or by comment id for comment likes, on top
 * of the serializable id-carrying base. Each getter returns the stored count, or 0 when its map is
 * null or has no entry for the key, so callers never get null.
 */
package com.lannovo.girldiary.model.base;

import java.util.HashMap;

public class Counter extends BaseData {

    /**
     * Fixed serial version id; changing it breaks deserialization of data written with the current
     * value.
     */
    private static final long serialVersionUID = 7988063789246146538L;

    /**
     * No code in this class assigns these maps, so any of them may be null and every getter guards
     * against that.
     */
    private HashMap<String, Integer> subjectLiked;
    private HashMap<String, Integer> subjectDisLiked;
    private HashMap<String, Integer> subjectCommented;
    private HashMap<String, Integer> subjectFavoed;
    private HashMap<String, Integer> visit;

    private HashMap<String, Integer> subjectCommentLiked;

    public int getLiked(String subjectId) {
        if (subjectLiked != null) {
            // The null check below keeps the unboxing from throwing on a missing key, which reads
            // as 0.
            Integer c = subjectLiked.get(subjectId);
            if (c != null) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 点踩数
     */
    public int getDisLiked(String subjectId) {
        if (subjectDisLiked != null) {
            Integer c = subjectDisLiked.get(subjectId);
            if (c != null) {
                return c;
            }
        }
        return 0;
    }

    public int getCommented(String subjectId) {
        if (subjectCommented != null) {
            Integer d = subjectCommented.get(subjectId);
            if (d != null) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 收藏数
     */
    public int getFavoed(String subjectId) {
        if (subjectFavoed != null) {
            Integer d = subjectFavoed.get(subjectId);
            if (d != null) {
                return d;
            }
        }
        return 0;
    }

    public int getVisit(String subjectId) {
        if (visit != null) {
            Integer d = visit.get(subjectId);
            if (d != null) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Keyed by comment id rather than subject id, with the same fallback to 0.
     */
    public int getCommentLiked(String commentId) {
        if (subjectCommentLiked != null) {
            Integer d = subjectCommentLiked.get(commentId);
            if (d != null) {
                return d;
            }
        }
        return 0;
    }
}
