/*
 * Binds the abstract list fragment to entries that implement IdItem, with DataExt as its second
 * type argument, and adds the OnMenuClickListener and OnBackClickListener interfaces while staying
 * abstract.
 */
package com.tellario.android.ui.fragment

import android.fast.http.api.DataExt

import com.tellario.android.model.IdItem
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.ui.widget.titlebar.OnBackClickListener
import com.selritra.color.ui.widget.titlebar.OnMenuClickListener

abstract class BaseListFragment<Entry : IdItem>
    : AbsListFragment<Entry, DataExt>(), OnMenuClickListener, OnBackClickListener
