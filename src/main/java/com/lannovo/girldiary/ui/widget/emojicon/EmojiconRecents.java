/*
 * Single callback that records an emojicon as recently used, given a context.
 */
package com.lannovo.girldiary.ui.widget.emojicon;

import android.content.Context;

import com.lannovo.girldiary.ui.widget.emojicon.emoji.Emojicon;

public interface EmojiconRecents {
    void addRecentEmoji(Context context, Emojicon emojicon);
}
