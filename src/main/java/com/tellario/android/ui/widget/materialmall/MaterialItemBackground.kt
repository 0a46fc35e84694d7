/*
 * A BaseMaterialItem whose content comes from the item_background layout, inflated with
 * attachToRoot true so its views become this item's own children.
 */
package com.tellario.android.ui.widget.materialmall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.lannovo.girldiary.R

class MaterialItemBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseMaterialItem(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_background, this, true)
    }

}
