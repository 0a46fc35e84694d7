/*
 * Contract for a Runnable that loads shape definitions, after which they can be looked up by name
 * or taken as a whole container.
 */
package com.tellario.android.ui.widget.crop.help;

import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.ui.widget.crop.model.ShapeItemContainer;

public interface ShapeResourceParser extends Runnable{
	ShapeItem getShapeItemByName(String aName);
	
	ShapeItemContainer getShapeItemContainer();
}
