/*
 * Scroll direction states: stopped, moving up or moving down.
 */
package com.lannovo.girldiary.ui.widget;

public enum ScrollState {
    STOP, UP, DOWN
}
