package com.selritra.color.ui.fragment

/**
 * The popup page (promotions): the browser page of "extra_url" over PopupActivity's transparent
 * window, closed with its close button or the page's popWindow call.
 */
class PopupFragment : BrowserFragment()
