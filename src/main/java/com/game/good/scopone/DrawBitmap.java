/*
 * Holds one bitmap's placement and draws it onto a Canvas, either as stored or scaled and rotated
 * on the fly. The screen point is startX+posX, startY+posY, used both by the draw calls and by
 * containsPos hit testing against the click area. Sizes come from a BasicBitmap via setBitmap; the
 * scaled path starts from srcBmp, while the zoom mode in the main settings decides whether the
 * already sized bmp is used instead. Temporary bitmaps made while drawing are recycled right after
 * use, while srcBmp and bmp are kept.
 */
package com.game.good.scopone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class DrawBitmap 
{
	Main main;
    Bitmap srcBmp;                            //图片源
    Bitmap bmp;                               //图片源
    int startX; //开始绘制x坐标
    int startY; //开始绘制y坐标
    int posX;                            //图片在背景上的x坐标
    int posY;                            //图片在背景上的y坐标    
    int height;
    int width;                           //图片宽度
    int baseHeight;
    int baseWidth;
    int clickHeight;
    int clickWidth;
    boolean createBmpResize;
    /**
     * Leaves every bitmap field unset; setBitmap must be called before drawing.
     */
    public DrawBitmap(Main main)
    {
    	this.main = main;
    }
	/**
	 * A null bitmap returns early, leaving the position fields at their default of zero.
	 */
	public DrawBitmap(Main main, BasicBitmap bm){
		this.main = main;
        if (bm == null)
        	return;
		setBitmap(bm);
		startX = 0;
		startY = 0;
		posX = 0;
		posY = 0;
		createBmpResize = false;
	}
	/**
	 * Resets the click area to the new width and height, overriding any earlier setClickArea.
	 */
	public void setBitmap(BasicBitmap bm)
	{
        if (bm == null)
        	return;
        srcBmp = bm.srcBmp;
		bmp = bm.bmp;
		baseWidth = bm.baseWidth;
		baseHeight = bm.baseHeight;
		width = bm.width;
		height = bm.height;
		clickWidth = width;
		clickHeight = height;
	}
	public Bitmap getBitmap() {return bmp;}
	public int getBaseWidth() {return baseWidth;}
	public int getBaseHeight() {return baseHeight;}
	public int getWidth() {return width;}
	public int getHeight() {return height;}
	/**
	 * Changes the scaled draw size only; the click area keeps its old value.
	 */
	public void setWidth(int w) {width = w;}
	public void setHeight(int h) {height = h;}	
	public int getStartX(){return startX;}
	public int getStartY(){return startY;}	
	public void setPosX(int v){posX = v;}
	public void setPosY(int v){posY = v;}
	public int getPosX(){return posX;}
	public int getPosY(){return posY;}	
	public void setPosition(int startX, int startY, int x, int y)
	{
		this.startX = startX;
		this.startY = startY;
		posX = x;
		posY = y;
	}	
	public void setClickArea(int w, int h)
	{
		clickWidth = w;
		clickHeight = h;
	}	
	public void drawBitmap(Canvas canvas)
	{
		canvas.drawBitmap(bmp, posX + startX, posY + startY, null);
	}
	/**
	 * The flag stays true with the five-argument overload, so its result is recycled after
	 * drawing; recycleBitmap still skips srcBmp and bmp if either is returned.
	 */
	public void drawBitmapResize(Canvas canvas, float rateX, float rateY, boolean zeroScale, float angle)
	{
		createBmpResize = true;
		Bitmap bmpResize = getBitmapResize(srcBmp, zeroScale, angle, rateX, rateY);
		if (bmpResize == null)
			return;
		// Rotation is applied only when zeroScale is set; otherwise angle has no effect on this
		// draw.
		if (zeroScale)
		{
			Bitmap bm = getBitmapRotate(bmpResize, angle);
			canvas.drawBitmap(bm, posX + startX, posY + startY, null);
			recycleBitmap(bm);
		}
		else
			canvas.drawBitmap(bmpResize, posX + startX, posY + startY, null);
		if (createBmpResize)
			recycleBitmap(bmpResize);
	}
	/**
	 * Unit rates, so the size comes only from width and height against the base size; in
	 * ZOOM_DISABLE or ZOOM_STRETCH1 the stored bmp is returned as is and the flag cleared so it is
	 * not recycled.
	 */
	public void drawBitmapRotate(Canvas canvas, float angle)
	{
		createBmpResize = true;
		Bitmap bmpResize = getBitmapResize(srcBmp, true, angle);
		if (bmpResize == null)
			return;
		Bitmap bm = getBitmapRotate(bmpResize, angle);
		canvas.drawBitmap(bm, posX + startX, posY + startY, null);
		recycleBitmap(bm);
		if (createBmpResize)
			recycleBitmap(bmpResize);
	}
	public boolean containsPos(int x, int y)
	{
		if (posX + startX <= x && posX + startX + clickWidth >= x)
			if (posY + startY <= y && posY + startY + clickHeight >= y)
				return true;
		return false;
	}
	
	Bitmap getBitmapResize(Bitmap src, boolean zeroScale, float angle)
	{
		// At ZOOM_STRETCH1 or ZOOM_DISABLE, the already sized bmp is used as it is. Other zooms scale
		// from srcBmp.
		if (main.settings.getZoom() == GameSettings.ZOOM_DISABLE 
		|| main.settings.getZoom() == GameSettings.ZOOM_STRETCH1)
		{
			if (bmp.getWidth() <= 0 || bmp.getHeight() <= 0)
				return null;					
			createBmpResize = false;
			return bmp;				
		}
		else
		{
			if (src.getWidth() <= 0 || src.getHeight() <= 0)
				return null;
			return getBitmapResize(src, zeroScale, angle, 1, 1);
		}				
	}
	/**
	 * With zeroScale, |sin(angle)| blends the width and height scales: width 60 and height 90 over
	 * a base of 120 give 0.5 and 0.75; at 0 degrees they stay 0.5 and 0.75, at 90 degrees they
	 * swap to 0.75 and 0.5, and each is then multiplied by its rate.
	 */
	Bitmap getBitmapResize(Bitmap src, boolean zeroScale, float angle, float rateWidth, float rateHeight)
	{	
		if (main.settings.getZoom() == GameSettings.ZOOM_DISABLE 
		|| main.settings.getZoom() == GameSettings.ZOOM_STRETCH1)
		{
			if (this.bmp.getWidth() <= 0 || this.bmp.getHeight() <= 0)
				return null;			       
	        // In these zoom modes only the rates scale bmp; the width, height and base fields are
	        // not used.
	        int resizeWidth = (int)(this.bmp.getWidth() * rateWidth);
	        int resizeHeight = (int)(this.bmp.getHeight() * rateHeight);
	        // Rates small enough to truncate a side to zero give null, which makes the draw calls
	        // skip drawing.
	        if (resizeWidth <= 0 || resizeHeight <= 0)
				return null;	         		
	        Matrix matrix = new Matrix();
			matrix.postScale(rateWidth, rateHeight);					
			return Bitmap.createBitmap(this.bmp, 0, 0,  this.bmp.getWidth(), this.bmp.getHeight(), matrix, true);				
		}
		else
		{
			if (src.getWidth() <= 0 || src.getHeight() <= 0)
				return null;		
	        float angleRate;
			if (zeroScale)			
				angleRate = (float)Math.abs(Math.sin(Math.toRadians(angle)));
			else
				angleRate = 0;				
	        float zeroAngleScaleW = (float)this.width / this.baseWidth; //0度时的缩放率
	        float zeroAngleScaleH = (float)this.height / this.baseHeight; //0度时的缩放率
	        float angleScaleW = zeroAngleScaleW + angleRate * (zeroAngleScaleH - zeroAngleScaleW);
	        float angleScaleH = zeroAngleScaleH + angleRate * (zeroAngleScaleW - zeroAngleScaleH);
	        float scaleW = angleScaleW * rateWidth;
	        float scaleH = angleScaleH * rateHeight;	        
	        int resizeWidth = (int)(src.getWidth() * scaleW);
	        int resizeHeight = (int)(src.getHeight() * scaleH);
	        if (resizeWidth <= 0 || resizeHeight <= 0)
				return null;	         		
	        Matrix matrix = new Matrix();
			matrix.preScale(scaleW, scaleH);					
			return Bitmap.createBitmap(src, 0, 0,  src.getWidth(), src.getHeight(), matrix, true);				
		}				
	}	
	Bitmap getBitmapRotate(Bitmap bm, float angle)
	{
        Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bm, 0, 0,  bm.getWidth(), bm.getHeight(), matrix, true);		
	}
	/**
	 * Leaves the two kept bitmaps alone so later draws can still use them; only temporary results
	 * are recycled.
	 */
	void recycleBitmap(Bitmap bm)
	{
		if (bm == srcBmp)
			return;
		if (bm == bmp)
			return;
		if (!bm.isRecycled())
			bm.recycle();			
	}	
}
