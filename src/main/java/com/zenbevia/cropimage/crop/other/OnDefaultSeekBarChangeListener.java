/*
 * Base seek bar listener with empty start-tracking and stop-tracking callbacks, so subclasses only
 * need to implement onProgressChanged.
 */
package com.zenbevia.cropimage.crop.other;

import android.widget.SeekBar;

public abstract class OnDefaultSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
