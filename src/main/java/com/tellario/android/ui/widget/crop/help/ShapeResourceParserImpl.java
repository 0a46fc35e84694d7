/*
 * Loads shape definitions from a raw JSON resource with Gson when run is called, then indexes them
 * by name. Both getters return null until run has filled the container and map.
 */
package com.tellario.android.ui.widget.crop.help;

import android.content.Context;

import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.ui.widget.crop.model.ShapeItemContainer;
import com.lannovo.girldiary.R;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class ShapeResourceParserImpl implements ShapeResourceParser {

	ShapeItemContainer container;
	HashMap<String, ShapeItem> shapeItemMap = new HashMap<String, ShapeItem>();

	private final Context context;

	public ShapeResourceParserImpl(final Context aContext) {
		context = aContext;
	}
	
	public ShapeItem getShapeItemByName(final String aName) {
		return shapeItemMap.get(aName);
	}

	public ShapeItemContainer getShapeItemContainer() {
		return container;
	}

	// this should be in another thread
	public void run() {
		InputStream is = context.getResources().openRawResource(
		        R.raw.shapes);

		try {
            // InputStreamReader uses the platform default charset here.
            container = new Gson().fromJson(new InputStreamReader(is),
				ShapeItemContainer.class);
		} finally {
			// The stream is closed even if parsing throws; errors from closing are swallowed.
			IOUtils.closeQuietly(is);
		}
		
		// If two shapes share a name, the later entry replaces the earlier one in the map.
		for (final ShapeItem it : container.shapeList) {
			shapeItemMap.put(it.name, it);
		}
	}
}//end ShapeResourceParserImpl
