package com.lannovo.girldiary.model;

/**
 * Pairs a link url with an image sign to show for it.
 */
public class MallAd {

    public String url;

    public String imageSign;
}
