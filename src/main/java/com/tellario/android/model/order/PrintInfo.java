/*
 * Print order summary with binding, counts and an image map, plus helpers that derive sheet and
 * page numbers from paperCount and blankCount.
 */
package com.tellario.android.model.order;

import com.tellario.android.model.BaseData;

import java.util.Map;

public class PrintInfo extends BaseData{
	private static final long serialVersionUID = 7308282565154781828L;
	public String binding;
	public String info;
	public int count;
	public int paperCount;
	public int blankCount;
	public Map<String, Integer> images;

	/**
	 * Halves the page total and rounds up: 5 pages plus 2 blanks give (7 + 1) / 2 = 4.
	 */
	public int paperTotalCount(){
		return (paperCount + blankCount  + 1) / 2;
	}

	/**
	 * Returns whichever key the map's iterator yields first, so the choice depends on the map's
	 * iteration order.
	 */
	public String previewImageSign() {
		if (images == null || images.isEmpty()) {
			return null;
		}
		return images.keySet().iterator().next();
	}

	/**
	 * Halves paperCount and rounds up, so 7 gives 4 and 6 gives 3.
	 */
	public String paperCountPage(){
		try {
			return String.valueOf((paperCount + 1 ) / 2);
		}catch (Exception e){
			e.printStackTrace();
		}
		return String.valueOf(paperCount);
	}

	/**
	 * Rounds paperCount up to an even number, so 7 gives 8 and 6 stays 6.
	 */
	public String paperTotalPage(){
		try {
			return String.valueOf(((paperCount + 1 ) / 2 )*2);
		}catch (Exception e){
			e.printStackTrace();
		}
		return String.valueOf(paperCount);
	}
}
