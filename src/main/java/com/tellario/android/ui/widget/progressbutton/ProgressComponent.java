/*
 * Lets callers set a progress maximum and the current progress value.
 */
package com.tellario.android.ui.widget.progressbutton;

public interface ProgressComponent {

    void setMaxProgress(long maxProgress);

    void setProgress(long progress);
}
