/*
 * Limits the entry type to IdItem subtypes and otherwise adds nothing to AbsListAdapter's
 * behaviour.
 */
package com.selritra.color.ui.adapter

import android.fast.ui.adapter.ViewHolder

import com.tellario.android.model.IdItem

class ListAdapter<ENTRY : IdItem>(list: MutableList<ENTRY>, itemLayoutId: Int, onBindViewHolder: (ViewHolder, ENTRY, Int) -> Unit) : AbsListAdapter<ENTRY>(list, itemLayoutId, onBindViewHolder)
