/*
 * Supplies empty start and stop tracking callbacks, so subclasses of this seek bar listener only
 * have to implement onProgressChanged.
 */
package com.tellario.android.ui.widget.crop.other;

import android.widget.SeekBar;

public abstract class OnDefaultSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
