/*
 * Crops an image to a shape marked in a mask: the mask is drawn over the source, and pixels are
 * copied into a new width-by-height bitmap, working outward from the centre until the marker
 * colour (234, 157, 33) is met. The overlay's centre pixel maps to the output's centre, and both
 * methods scan rows upward from the centre and then downward, covering each row first to the left
 * and then to the right. Both recycle the two input bitmaps, so callers must not use them
 * afterwards.
 */
package com.evvenix.support.lib.shapecrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class ImageProcess {

	// 裁剪：以遮罩中的标记色 (234, 157, 33) 为边界，从中心向四周取像素
	public static Bitmap cropImage(Bitmap bitmap1, Bitmap bitmap2, int width, int height) {// 裁剪
		// The overlay takes the first bitmap's size; the mask is drawn at the origin on top of it,
		// so marker pixels in the mask cover the image.
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		canvas.drawBitmap(bitmap2, 0, 0, null);
		Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// x holds the centre row and y the centre column; getPixel and setPixel take (column,
		// row).
		int x = bmOverlay.getHeight() / 2, y = bmOverlay.getWidth() / 2;
		
		// Example: a 200x100 overlay and an 80x60 output give x=50, y=100, k=30, l=40, so output
		// (40, 30) takes overlay (100, 50), and the left and right scans cover overlay columns 60
		// to 139.
		int k = returnBitmap.getHeight() / 2, l = returnBitmap.getWidth() / 2;

		boolean hyColor = false, dyColor = false;
		for (int i = x; i >= 0 && k >= 0; i--) {
			hyColor = false;
			// Once the marker is met, it and every pixel further left in this row become
			// transparent; hyColor is reset for each row.
			for (int i1 = y,j=l; i1 >= 0 && j >= 0; i1--,j--) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					hyColor = true;
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else if (hyColor) {
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else {
					returnBitmap.setPixel(j, k, color);
				}
			}
			dyColor = false;
			// Same as the left scan, moving right with dyColor marking the edge.
			for (int i1 = y,j=l; i1 < bmOverlay.getWidth() && j < returnBitmap.getWidth(); i1++,j++) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					dyColor = true;
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else if (dyColor) {
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else {
					returnBitmap.setPixel(j, k, color);
				}
			}
			// A marker at the centre column ends the upward pass: this output row and every row
			// above it are set transparent before breaking.
			int color2=bmOverlay.getPixel(y, i);
			if(Color.red(color2) == 234 && Color.green(color2) == 157 && Color.blue(color2) == 33){
				for(;k>=0;k--){
					for (int i1 = 0,j = 0; i1 < returnBitmap.getWidth(); i1++,j++) {
						returnBitmap.setPixel(j, k, Color.TRANSPARENT);
					}
				}
				break;
			}
			k--;
		}
		// The downward pass starts again at the centre row and repeats the same per-row steps
		// moving down, clearing every row below on a centre-column marker.
		k = returnBitmap.getHeight() / 2;
		for (int i = x; i < bmOverlay.getHeight() && k < returnBitmap.getHeight(); i++) {
			hyColor = false;
			for (int i1 = y, j = l; i1 >= 0 && j >= 0; i1--, j--) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					hyColor = true;
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else if (hyColor) {
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else {
					returnBitmap.setPixel(j, k, color);
				}
			}
			dyColor=false;
			for (int i1 = y,j=l; i1 < bmOverlay.getWidth() && j < returnBitmap.getWidth(); i1++,j++) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					dyColor = true;
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else if (dyColor) {
					returnBitmap.setPixel(j, k, Color.TRANSPARENT);
				} else {
					returnBitmap.setPixel(j, k, color);
				}
			}
			int color2=bmOverlay.getPixel(y, i);
			if(Color.red(color2) == 234 && Color.green(color2) == 157 && Color.blue(color2) == 33){
				for (; k < returnBitmap.getHeight(); k++) {
					for (int i1 = 0; i1 < returnBitmap.getWidth(); i1++) {
						returnBitmap.setPixel(i1, k, Color.TRANSPARENT);
					}
				}
				break;
			}
			k++;
		}
		// Recycling here also frees the bitmaps the caller passed in.
		bitmap1.recycle();
		bitmap2.recycle();
		bmOverlay.recycle();
		return returnBitmap;
	}
	
	
	
	
	
	/**
	 * 裁剪算法：从中心向四周复制像素，遇到标记色 (234, 157, 33) 即停止
	 */
	public static Bitmap cropImageVer2(Bitmap bitmap1, Bitmap bitmap2, int width, int height) {// 裁剪
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		canvas.drawBitmap(bitmap2, 0, 0, null);
		Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int x = bmOverlay.getHeight() / 2, y = bmOverlay.getWidth() / 2;
		int k = returnBitmap.getHeight() / 2, l = returnBitmap.getWidth() / 2;
		// The outer loops do not bound k, so the k checks inside the column loops are what stop
		// writes to rows outside the output.
		for (int i = x; i >= 0; i--) {
			// A scan stops at the first marker pixel, leaving the marker and everything past it
			// unwritten instead of setting them transparent as cropImage does.
			for (int i1 = y,j=l; i1 >= 0 && j >= 0; i1--,j--) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					break;
				} else {
					if(k>=returnBitmap.getHeight()){
						break;
					}
					if(k<0){
						break;
					}
					returnBitmap.setPixel(j, k, color);
				}
			}
			for (int i1 = y,j=l; i1 < bmOverlay.getWidth() && j < returnBitmap.getWidth(); i1++,j++) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					break;
				} else {
					if(k>=returnBitmap.getHeight()){
						break;
					}
					if(k<0){
						break;
					}
					returnBitmap.setPixel(j, k, color);
				}
			}
			// A marker at the centre column ends the pass after this row; both scans of such a row
			// break on their first pixel, so the row receives nothing.
			int color2=bmOverlay.getPixel(y, i);
			if(Color.red(color2) == 234 && Color.green(color2) == 157 && Color.blue(color2) == 33){
				break;
 			}
			k--;
		}
		k = returnBitmap.getHeight() / 2;
		// Mirrors the upward pass, moving down from the centre row with k increasing.
		for (int i = x; i < bmOverlay.getHeight(); i++) {
			for (int i1 = y, j = l; i1 >= 0 && j >= 0; i1--, j--) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					break;
				} else {
					if(k>=returnBitmap.getHeight()){
						break;
					}
					if(k<0){
						break;
					}
					returnBitmap.setPixel(j, k, color);
				}
			}
			for (int i1 = y,j=l; i1 < bmOverlay.getWidth() && j < returnBitmap.getWidth(); i1++,j++) {
				int color = bmOverlay.getPixel(i1, i);
				if (Color.red(color) == 234 && Color.green(color) == 157 && Color.blue(color) == 33) {
					break;
				} else {
					if(k>=returnBitmap.getHeight()){
						break;
					}
					if(k<0){
						break;
					}
					returnBitmap.setPixel(j, k, color);
				}
			}
			if(i>=bmOverlay.getHeight()){
				break;
			}
			int color2=bmOverlay.getPixel(y, i);
			if(Color.red(color2) == 234 && Color.green(color2) == 157 && Color.blue(color2) == 33){
				break;
			}
			k++;
		}
		// The caller's bitmaps are recycled here as well.
		bitmap1.recycle();
		bitmap2.recycle();
		bmOverlay.recycle();
		return returnBitmap;
	}
}
