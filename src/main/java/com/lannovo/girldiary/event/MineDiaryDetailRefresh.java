/*
 * Carries no data; its type alone is the refresh signal.
 */
package com.lannovo.girldiary.event;

public class MineDiaryDetailRefresh {
    public MineDiaryDetailRefresh() {
    }
}
