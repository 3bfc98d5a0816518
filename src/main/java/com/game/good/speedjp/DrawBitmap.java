/*
 * Wraps a bitmap with its sizes, an offset (startX, startY) and a position (posX, posY). Every
 * draw places the image at the sum of the two, and containsPos tests touches against a click area
 * measured from that same corner. The resize variants scale the image and anchor it at the
 * top-left or the bottom-right.
 */
package com.game.good.speedjp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class DrawBitmap {

	Bitmap bmp;
	int baseWidth;
	int baseHeight;
	int width;
	int height;
	int clickWidth;
	int clickHeight;
	int startX;
	int startY;
	int posX;
	int posY;

	public DrawBitmap(){

	}

	public DrawBitmap(BasicBitmap base){
		this(base, null);
	}

	public DrawBitmap(BasicBitmap base, BasicBitmap select){
		bmp = base.bmp;
		baseWidth = base.baseWidth;
		baseHeight = base.baseHeight;
		width = base.width; height = base.height;
		// The click area starts out the same size as the drawn image. setClickArea can change it.
		clickWidth = width; clickHeight = height;
		startX = 0; startY = 0;
		posX= 0; posY= 0;
	}

	public Bitmap getBitmap(){
		return bmp;
	}

	public int getBaseWidth(){
		return baseWidth;
	}

	public int getBaseHeight(){
		return baseHeight;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	public void setWidth(int val){
		width = val;
	}

	public void setHeight(int val){
		height = val;
	}

	public int getStartX(){
		return startX;
	}

	public int getStartY(){
		return startY;
	}

	public void setPosX(int val){
		posX = val;
	}

	public void setPosY(int val){
		posY = val;
	}

	public int getPosX(){
		return posX;
	}

	public int getPosY(){
		return posY;
	}

	public void setPosition(int sx, int sy, int px, int py){
		startX = sx; startY = sy;
		posX = px; posY = py;
	}

	public void setClickArea(int w, int h){
		clickWidth = w; clickHeight = h;
	}

	public void drawBitmap(Canvas canvas){
		canvas.drawBitmap( bmp, posX+startX, posY+startY, null );
	}

	/**
	 * Scales from the top-left corner. Example: a 100x150 bitmap with a factor of 0.5 is drawn at
	 * 50x75.
	 */
	public void drawBitmapResize(Canvas canvas, float rw, float rh){
		int oldW = bmp.getWidth();
		int oldH = bmp.getHeight();
		int newW = (int)(oldW * rw);
		int newH = (int)(oldH * rh);
		int left = posX + startX;
		int top  = posY + startY;
		Rect src = new Rect( 0, 0, oldW, oldH );
		Rect dst = new Rect( left, top, left+newW, top+newH );

		canvas.drawBitmap( bmp, src, dst, null );
	}

	public void drawBitmapResizeReverse(Canvas canvas, float rw, float rh){
		int oldW = bmp.getWidth();
		int oldH = bmp.getHeight();
		int newW = (int)(oldW * rw);
		int newH = (int)(oldH * rh);
		int left = posX + startX;
		int top  = posY + startY;
		// anchor the scaled bitmap to the bottom-right corner
		left = left + (oldW - newW);
		top = top + (oldH - newH);
		Rect src = new Rect( 0, 0, oldW, oldH );
		Rect dst = new Rect( left, top, left+newW, top+newH );

		canvas.drawBitmap( bmp, src, dst, null );
	}

	/**
	 * Both edges are inclusive. Example: posX 10, startX 5 and clickWidth 20 accept x from 15 to
	 * 35.
	 */
	public boolean containsPos(int x, int y){
		return posX+startX <= x && posX+startX+clickWidth >= x
			&& posY+startY <= y && posY+startY+clickHeight >= y;
	}
}
