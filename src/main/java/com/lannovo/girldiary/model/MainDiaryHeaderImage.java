package com.lannovo.girldiary.model;

/**
 * Holds two signs, one for an image and one for a character.
 */
public class MainDiaryHeaderImage {

    public String imageSign;

    public String characterSign;
}
