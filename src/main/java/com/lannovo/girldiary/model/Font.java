/*
 * Unlockable font entry adding a url and a sample image sign; the one-argument constructor only
 * sets the inherited name.
 */
package com.lannovo.girldiary.model;

public class Font extends UnlockType {

    private static final long serialVersionUID = 6703403758571280745L;

    public static final String DEFAULT = "default";

    public String url;

    public String sampleImageSign;

    public Font() {}

    public Font(String name) {
        this();
        this.name = name;
    }
}
