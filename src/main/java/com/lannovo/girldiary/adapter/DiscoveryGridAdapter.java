/*
 * Fills a grid cell with a drawable and a string, both given as resource ids. The item layout must
 * contain views with the platform ids icon and text1.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.helper.ViewHolder;

import java.util.List;

public class DiscoveryGridAdapter extends QuickAdapter<DiscoveryGridAdapter.DiscoveryItem> {

	/**
	 * Holds resource ids rather than loaded drawables or text, so items are cheap to build in a
	 * static list.
	 */
	public static class DiscoveryItem {
		@DrawableRes
		public int icon;
		@StringRes
		public int text;

		public DiscoveryItem(@DrawableRes int icon, @StringRes int text) {
			this.icon = icon;
			this.text = text;
		}
	}

	public DiscoveryGridAdapter(Context context, List<DiscoveryItem> data, @LayoutRes int layoutResId, Object... args) {
		super(context, data, layoutResId, args);
	}

	/**
	 * Casts the views by their platform ids. A layout lacking them, or with other view types,
	 * fails here.
	 */
	@Override
	public void convert(@NonNull ViewHolder helper, @NonNull DiscoveryItem item, int position) {
		((ImageView) helper.getView(android.R.id.icon)).setImageResource(item.icon);
		((TextView) helper.getView(android.R.id.text1)).setText(item.text);
	}


}
