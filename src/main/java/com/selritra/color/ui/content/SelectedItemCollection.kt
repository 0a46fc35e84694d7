package com.selritra.color.ui.content

import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import java.io.File
import com.selritra.color.extension.saveAsFile

/**
 * The items the user has picked, in the order picked, kept across recreation.
 */
class SelectedItemCollection(private val context: Context) {

    private val items = LinkedHashSet<Item>()

    fun onCreate(bundle: Bundle?) {
        bundle?.getParcelableArrayList<Item>(STATE_SELECTION)?.let { items.addAll(it) }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(STATE_SELECTION, asList())
    }

    fun overwrite(list: List<Item>) {
        items.clear()
        items.addAll(list)
    }

    fun add(item: Item): Boolean = items.add(item)

    fun remove(item: Item): Boolean = items.remove(item)

    fun isSelected(item: Item): Boolean = items.contains(item)

    fun isEmpty(): Boolean = items.isEmpty()

    fun count(): Int = items.size

    fun maxSelectableReached(): Boolean = items.size >= SelectionSpec.getSpec().maxSelectable

    fun asList(): ArrayList<Item> = ArrayList(items)

    /**
     * The picked images as file paths: the media file itself where the store gives its path,
     * otherwise a copy in the app's cache.
     */
    fun asListOfString(): ArrayList<String> = items.mapNotNullTo(ArrayList()) { item ->
        val uri = item.getContentUri() ?: return@mapNotNullTo null
        val path = runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
        if (path != null && File(path).canRead()) path
        else File(context.cacheDir, "selected_${item.id}").also { uri.saveAsFile(context, it) }.absolutePath
    }

    companion object {
        private const val STATE_SELECTION = "state_selection"
    }
}
