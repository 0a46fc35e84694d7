package com.lannovo.girldiary.model;

/**
 * Abstract base whose empty check returns a private flag, false by default.
 */
public abstract class MineEmpty implements MineEmptryType {
    private boolean isEmptry;

    @Override
    public boolean isEmptry() {
        return isEmptry;
    }
}
