/*
 * Declares one no-argument callback, onFinish, for implementers to receive a completion signal.
 */
package com.lannovo.girldiary.ui.reuse;

public interface FragmentAnimation {
    public void onFinish();
}
