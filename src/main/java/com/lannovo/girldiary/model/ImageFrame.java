/*
 * Groups frames under a named category; every frame field, size, width, height and sort included,
 * is a String, so numeric use needs parsing first.
 */
package com.lannovo.girldiary.model;

import java.util.List;

public class ImageFrame {
    public String id;
    public String name;
    public String type;
    public String sort;

    public List<Frame> items;

    public static class Frame {
        public String id;
        public String name;
        public String category;
        public String imageSign;
        public String thumbImageSign;
        public String size;
        public String width;
        public String height;
        public String unlockType;
        public String author;
        public String sort;
        public String download;
    }
}
