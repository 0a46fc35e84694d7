/*
 * Exposes Observable's protected setChanged; notifyObservers notifies nobody until that flag is
 * set.
 */
package com.lannovo.girldiary.utils;

import java.util.Observable;

public class InfiniteObservable extends Observable {
    public InfiniteObservable() {
    }

    public void setChangedFlag() {
        this.setChanged();
    }

    @Override
    protected void setChanged() {
        super.setChanged();
    }
}
