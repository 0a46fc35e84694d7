/*
 * Feeds a list of shape thumbnails to an adapter view, drawing each item's image resource and
 * marking one selected position. The items are copied once in the constructor, and their list
 * order is the display order. The selection is an index changed only through setSelectedIndex,
 * which redraws the rows. getItem and getItemId return null and 0, so callers read shapes back by
 * name through the name getters.
 */
package com.zenbevia.cropimage.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbevia.cropimage.R;
import com.tellario.android.ui.widget.crop.model.ShapeCropThumbItem;
import com.zenbevia.cropimage.crop.view.ShapeCropThumbProperties;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FileName:ShapeCropThumbAdapter<br/>
 * Description:圖形裁切參數<br/>
 */

public class ShapeCropThumbAdapter extends BaseAdapter {
    /**
     * Filled once from the shapes given (ShapeCropThumbProperties.THUMB_ITEMS by default). List
     * order is the thumbnail position order.
     */
    private ArrayList<ShapeCropThumbItem> itemList = new ArrayList<ShapeCropThumbItem>();
    /**
     * Not checked against the list size; with an empty list, getSelectedItemName throws
     * IndexOutOfBoundsException.
     */
    private int selectedIndex = 0;

    /**
     * Falls back to the default shape table; the context is not kept.
     */
    public ShapeCropThumbAdapter(Context context) {
        this(ShapeCropThumbProperties.THUMB_ITEMS);
    }

    /**
     * Over the given shapes (CropImageActivity gives com.tellario's table).
     */
    public ShapeCropThumbAdapter(ShapeCropThumbItem[] items) {
        super();

        itemList.clear();

        // The element references are copied into the list, so later reassignment of array slots
        // does not change the adapter.
        itemList.addAll(Arrays.asList(items));

    }

    @Override
    public int getCount() {

        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Same lookup as getIndexItemName; an out-of-range position throws.
     */
    public String getItemName(int position) {
        return itemList.get(position).name;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItemName() {
        return itemList.get(selectedIndex).name;
    }


    public String getIndexItemName(int index) {
        return itemList.get(index).name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_thumb_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.shape_crop_thumb_image);
            viewHolder.thumbIndicator = (ImageView) convertView.findViewById(R.id.shape_crop_thumb_indicator);
            convertView.setTag(viewHolder);
        }

        // The holder is built on first inflation and reused when the row view is recycled.
        ViewHolder children = (ViewHolder) convertView.getTag();

        ShapeCropThumbItem item = itemList.get(position);

        // Both the selected state and the indicator are set on every bind, so a recycled row never
        // keeps an older selection.
        children.thumbImage.setSelected(position == selectedIndex);
        children.thumbImage.setImageResource(item.resId);
        // The view itself carries the shape name.
        children.thumbImage.setTag(item.name);

        children.thumbIndicator.setVisibility(position == selectedIndex?View.VISIBLE:View.INVISIBLE);


        return convertView;
    }

    /**
     * No bounds check; notifyDataSetChanged makes every visible row rebind with the new selection.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView thumbImage;
        public ImageView thumbIndicator;
    }
}
