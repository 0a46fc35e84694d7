/*
 * Loads shape definitions with Gson from the raw JSON resource c_shapes when run. It keeps the
 * parsed container and indexes its shapeList by item name for getShapeItemByName. Both getters
 * return null until run has completed, so run must come first.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbevia.cropimage.R;
import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.ui.widget.crop.model.ShapeItemContainer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class ShapeResourceParserImpl implements ShapeResourceParser {

    /**
     * Keyed by ShapeItem.name; when a name repeats, the last item in list order wins.
     */
    HashMap<String, ShapeItem> shapeItemMap;


    ShapeItemContainer container;
    private final Context context;

    public ShapeResourceParserImpl(Context context) {
        shapeItemMap = new HashMap<>();
        this.context = context;
    }

    @Override
    public ShapeItem getShapeItemByName(String image_name) {
        return shapeItemMap.get(image_name);
    }

    @Override
    public ShapeItemContainer getShapeItemContainer() {
        return container;
    }

    @Override
    public void run() {
            Gson gson = new Gson();
            // The resource is opened afresh on each run, so a second run reparses it and
            // overwrites the entries.
            InputStream jsonStream = this.context.getResources().openRawResource(R.raw.c_shapes);
            try {
                // The stream is closed in finally even if parsing throws.
                container = gson.fromJson(new InputStreamReader(jsonStream), ShapeItemContainer.class);
            } finally {
                IOUtils.closeQuietly(jsonStream);
            }

            for (ShapeItem item : container.shapeList) {
                shapeItemMap.put(item.name, item);
            }
    }
}
