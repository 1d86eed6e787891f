/*
 * Extracts and packs the 8-bit ARGB channels of an int color, and builds a linear gradient table
 * between two colors.
 */
package xyj.utils;

import android.graphics.Color;

public class PixelsColor {
	public static int getA32(int hex){
		return (hex >> 24) & 0xFF;
	}
	
	public static int getARGB(int color){
		return pack8888(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
	}
	
	public static int getB32(int hex) {
		return (hex >> 0) & 0xFF;
	}
	
	public static int[] getColors(int count, int fromColor, int toColor){
		int[] colorTable = new int[count];
		// Channels are held in 10-bit fixed point so each step keeps its fractional part; count
		// must be at least 2 because the steps divide by count - 1. Example: alpha from 0 to 255
		// in 3 entries gives a step of 130560 and entries 0, 127 and 255.
		int a = getA32(fromColor) << 10;
		int r = getR32(fromColor) << 10;
		int g = getG32(fromColor) << 10;
		int b = getB32(fromColor) << 10;
		int da = ((getA32(toColor) << 10) - a) / (count - 1);
		int dr = ((getR32(toColor) << 10) - r) / (count - 1);
		int dg = ((getG32(toColor) << 10) - g) / (count - 1);
		int db = ((getB32(toColor) << 10) - b) / (count - 1);
		for(int i = 0 ; i < count; i++){
			colorTable[i] = pack8888(a >> 10, r >> 10, g >> 10, b >> 10);
			a+=da;
			r+=dr;
			g+=dg;
			b+=db;
		}
		return colorTable;
	}
	
	public static int getG32(int hex){
		return (hex >> 8) & 0xFF;
	}
	
	public static int getR32(int hex) {
		return (hex >> 16) & 0xFF;
	}

	public static int pack8888(int a, int r, int g, int b) {
		return (a << 24) | (r << 16) | (g << 8) | (b << 0);
	}
}
