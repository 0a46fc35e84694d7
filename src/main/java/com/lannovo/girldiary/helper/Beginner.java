/*
 * Declares no behaviour, only private logging constants and an empty nested Route class.
 */
package com.lannovo.girldiary.helper;

public final class Beginner {
    private static final String LOG_TAG = "Beginner:";
    private static final boolean DEBUG = true;

    public static class Route {}


}
