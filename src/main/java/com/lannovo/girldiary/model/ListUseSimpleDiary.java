package com.lannovo.girldiary.model;

/**
 * Extends SimpleDiary with content flags and a display time string.
 */
public class ListUseSimpleDiary extends SimpleDiary {

    public boolean hasTag;
    public boolean hasImage;
    public boolean hasContent;
    public String mShowTime;
}
