package com.lannovo.girldiary.model;

/**
 * One-method contract reporting whether an item is empty.
 */
public interface MineEmptryType {
    public boolean isEmptry();
}
