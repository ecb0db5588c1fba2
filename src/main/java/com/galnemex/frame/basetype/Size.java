/*
 * Mutable width and height pair.
 */
package com.galnemex.frame.basetype;

/**
 * 尺寸 (宽, 高)
 */
public class Size {
	private int width;
	private int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** 交换宽高 (图片旋转 90/270 度时) */
	public void swap() {
		// For example, 640x480 becomes 480x640, and calling it twice restores the original.
		int tmp = width;
		width = height;
		height = tmp;
	}
}
