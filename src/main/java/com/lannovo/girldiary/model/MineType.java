package com.lannovo.girldiary.model;

/**
 * Lets each entry report an int list type; Period reports 4.
 */
public interface MineType {
    int getMineListType();
}
