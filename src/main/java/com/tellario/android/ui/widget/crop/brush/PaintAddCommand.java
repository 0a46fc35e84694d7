/*
 * Records one brush stroke as a replayable drawing command. The Builder copies the paint and path,
 * and it collects optional deco and sub paints, a fill flag, rolling stamp placements and restore
 * info. doCommand first tries rolling stamps: it decodes the pattern images by resource id, can
 * recolour them through the HandyFilter, draws them, and recycles them. Without stamps it strokes
 * the path with the main paint, then with the deco and sub paints when the effect type asks for
 * them, and can then fill it. equalsProperties compares the command's settings with new ones.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.utils.BitmapEx;
import com.tellario.android.utils.BitmapFactoryEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PaintAddCommand implements BrushCommand {
	
	private final HandyFilter handyFilter;
	/**
	 * Not final because setFillEffect changes this paint and then swaps in a backup copy.
	 */
	private Paint paint;
	private final Paint subPaint;
	private final Paint decoPaint;
	public final boolean enabledFillEffect;
	
	public BrushEffectType type;
	public float strokeWidth;
	public final Path path;
	public ArrayList<RollingBrush> rollingProperList;
	public final ArrayList<PointF> pathList;
	public final BrushEffectInfo brushEffectInfo;
	
	public static class Builder {
		
		private final float strokeWidth;
		private final Paint paint;
		private final Path path;
		private BrushEffectType type = BrushEffectType.DEFAULT;
		private HandyFilter handyFilter = NullHandyFilterImpl.INSTANCE;
		private Paint decoPaint = null;
		private Paint subPaint = null;
		private boolean enabledFillEffect = false;
		private ArrayList<RollingBrush> rollingProperList;
		private final ArrayList<PointF> pathList = new ArrayList<PointF>();
		private BrushEffectInfo brushEffectInfo;
		
		public Builder(BrushEffectType type, Paint paint, Path path, float strokeWidth) {
			this.type = type;
			
			this.paint = new Paint(paint);
			this.path = new Path(path);
			this.strokeWidth = strokeWidth;
		}
		
        public Builder handyFilter(HandyFilter handyFilter) {
        	this.handyFilter = handyFilter;
        	return this;
        }
		
        /**
         * A null argument is ignored and leaves decoPaint null. doCommand and setFillEffect read
         * it for types that use a deco paint, so those types need one set.
         */
        public Builder decoPaint(Paint deco) {
        	if(deco == null) return this;
        	
        	decoPaint = new Paint(deco);
        	decoPaint.setShader(deco.getShader());
        	decoPaint.setMaskFilter(deco.getMaskFilter());
        	decoPaint.setPathEffect(deco.getPathEffect());
        	return this;
        }
        
        public Builder subPaint(Paint sub) {
        	if(sub == null) return this;
        	
        	subPaint = new Paint(sub);
        	subPaint.setMaskFilter(sub.getMaskFilter());
        	return this;
        }
        
        public Builder setFillEffect(boolean enabled){
        	this.enabledFillEffect = enabled;
        	return this;
        }
        
        /**
         * Copies the entries into a new list; a null list makes addAll throw NullPointerException.
         */
        public Builder setRollingStampPath(ArrayList<RollingBrush> list){
        	this.rollingProperList = new ArrayList<RollingBrush>();
        	this.rollingProperList.addAll(list);
        	
        	return this;
        }
        
        /**
         * drawRollingStamp reads brushEffectInfo whenever a rolling list is set, so builds with
         * rolling stamps need this call as well.
         */
        public Builder setRestoreInfo(ArrayList<PointF> pathList, BrushEffectInfo brushEffectInfo){
        	this.pathList.addAll(pathList);
        	this.brushEffectInfo = new BrushEffectInfo(brushEffectInfo);
        	
        	return this;
        }
		
		public PaintAddCommand build() {
			return new PaintAddCommand(this);
		}
		
	}
	
	private PaintAddCommand(Builder builder) {
    	this.type = builder.type;
    	this.paint = builder.paint;
    	this.path = builder.path;
    	this.strokeWidth = builder.strokeWidth;
    	this.handyFilter = builder.handyFilter;
    	this.decoPaint = builder.decoPaint;
    	this.subPaint = builder.subPaint;
    	this.enabledFillEffect = builder.enabledFillEffect;
    	this.rollingProperList = builder.rollingProperList;
    	this.pathList = builder.pathList;
    	this.brushEffectInfo = builder.brushEffectInfo;
    }
	
	/**
	 * Returns false when there are no stamps, so doCommand falls back to drawing the path. It
	 * returns true otherwise, even if no pattern could be decoded. Bitmaps are decoded fresh on
	 * every call and recycled at the end.
	 */
	private boolean drawRollingStamp(Context context, Canvas canvas){
		if(rollingProperList == null || rollingProperList.isEmpty())
			return false;
		
		// rolling bitmap 사용시에만 처리한다
		
		// 투명도 처리를 위한 처리
		final Map<Integer, Bitmap> hash = getBitmapHash(context);
		
		Paint paintDBrush = new Paint();
		paintDBrush.setAntiAlias(true); // 안티앨리어싱 유무
		paintDBrush.setFilterBitmap(true); // 비트맵 필터링 유무
		
		// rolling brush에 있는 값들을 이용하여 그려 준다.
		for(RollingBrush prop : rollingProperList) {
			// The map holds only ids that decoded, and a null when the filter returned null, so a
			// missing or null pattern skips this stamp.
			final Bitmap pattern = hash.get(prop.bitmapId);
			// not decoded.
			if(pattern == null)
				continue;
			
			//no transform
			if(prop.degrees == 0 && prop.scale == 1){
				canvas.drawBitmap(pattern, prop.posX, prop.posY, paintDBrush);
				continue;
			}
			
			// transform rotate, scale
			final float pivotX = (prop.posX + pattern.getWidth()/2);
			final float pivotY = (prop.posY + pattern.getHeight()/2);
			
			// save and restore keep each stamp's rotation and scale from reaching the next stamp
			// or later drawing.
			canvas.save();
			canvas.rotate(prop.degrees, pivotX, pivotY);
			canvas.scale(prop.scale, prop.scale, pivotX, pivotY);
			canvas.drawBitmap(pattern, prop.posX, prop.posY, paintDBrush);
			canvas.restore();
			
		}
		
		// Recycled only after every stamp is drawn, because several stamps can share one pattern
		// bitmap.
		recycleBitmap(hash);
		
		return true;
	}
	
	/**
	 * Ids of 0 and failed decodes are left out. When the BHST properties have changed, the pattern
	 * is converted to 32-bit and run through adjustBHST, and the result replaces it. With
	 * NullHandyFilterImpl that result is null, so the stamp is skipped.
	 */
	private Map<Integer, Bitmap> getBitmapHash(Context context){
		
		int [] imgIds = this.brushEffectInfo.patternImgId;
		Map<Integer, Bitmap> resultHash = new HashMap<Integer, Bitmap>();
		
		for (int id : imgIds) {

			Bitmap bitmap = (id != 0) ? 
					BitmapFactoryEx.decodeResource(context.getResources(), id) : null;
					
			if(bitmap == null)
				continue;
			
			final BHSTProperties bhst = this.brushEffectInfo.bhstProperties;
			if(bhst != null && bhst.isPropertiesChanged()){
			
				final Bitmap bitmap32bit = BitmapEx.to32bitBitmap(bitmap, true);
				
				// A failed 32-bit conversion drops this id from the map.
				if(bitmap32bit == null)
					continue;
				
				final BHSTProperties effectiveBhst = bhst.getEffectiveProperties();
				
				bitmap = handyFilter.adjustBHST(
						bitmap32bit,
						effectiveBhst.getBrightness(),
						effectiveBhst.getHue(),
						effectiveBhst.getSaturation(),
						effectiveBhst.getTransparency()
						);
			}
			resultHash.put(id, bitmap);
		}
		
		return resultHash;
	}
	
	private void recycleBitmap(Map<Integer, Bitmap> hash){
		
		Collection<Bitmap> values = hash.values();
		
		for (Bitmap bitmap : values) {
			// Needed because a filter can store a null bitmap in the map.
			if(bitmap != null)
				bitmap.recycle();
		}
	}

	/**
	 * Copies the current paint, clears its shadow, and takes the fill colour or shader from the
	 * deco or sub paint according to the type. It fills the path, redraws the deco stroke for DASH
	 * so the dashes stay visible, and restores the paint by replacing the reference.
	 */
	private void setFillEffect(Canvas canvas){
		
		final Paint backupPaint = new Paint(paint);
		paint.setShadowLayer(0, 0, 0, 0);
		
		//선 brush의 경우 => Fill Style을 적용해줌
		if (type == BrushEffectType.BORDER || type == BrushEffectType.INNER) {
			paint.setColor(decoPaint.getColor());
		} 
		else if (type == BrushEffectType.IN_OUT) {
			paint.setColor(subPaint.getColor());
		}
		else if (type.isBitmapPatternAndPaintType()){ 
			paint.setShader(decoPaint.getShader());
		}
		
		paint.setStyle(Style.FILL);
		canvas.drawPath(this.path, paint);
		paint.setStyle(Style.STROKE);
		
		//점선 brush의 경우 => 선도 있기 때문에, 해당 Paint 다시 그려줌
		if (type == BrushEffectType.DASH) {
			canvas.drawPath(this.path, decoPaint);
		}

		paint = backupPaint;
	}
	
	/**
	 * The order sets the layering: main stroke at the bottom, then deco, then sub, then the fill.
	 */
	@Override
	public void doCommand(Context context, Canvas canvas) {
		
		// rolling stamp 처리가 완료 된 경우
		if(drawRollingStamp(context, canvas))
			return;
		
		canvas.drawPath(this.path, paint);
		
		if(type.useDecoPaint) {
			canvas.drawPath(this.path, decoPaint);
		}
		
		if(type.useSubPaint) {
			canvas.drawPath(this.path, subPaint);
		}
		
		if(enabledFillEffect) {
			setFillEffect(canvas);
		}
		
	}
	
	/**
	 * Floats are compared exactly. A command without brushEffectInfo never matches, even when the
	 * argument is also null.
	 */
	public boolean equalsProperties(BrushEffectType type, float strokeWidth, boolean enabledFillEffect, BrushEffectInfo brushEffectInfo){
		if(this.type != type)
			return false;
		
		if(this.strokeWidth != strokeWidth)
			return false;
		
		if(this.enabledFillEffect != enabledFillEffect)
			return false;
		
		if(this.brushEffectInfo == null || !this.brushEffectInfo.equals(brushEffectInfo))
			return false;
		
		return true;
	}
}
