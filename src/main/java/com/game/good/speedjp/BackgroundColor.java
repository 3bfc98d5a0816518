/*
 * Maps a background colour number to its red, green and blue values from a fixed table.
 */
package com.game.good.speedjp;

/**
 * 背景色一覧。Index i holds bg_color value i + 1 (1 is the default); 34, the custom colour, is
 * held by the settings.
 */
public class BackgroundColor {
	/**
	 * There are 33 entries, so the getters take only numbers 1 to 33. For example, getRed(2) reads
	 * RGB[1] and returns 222.
	 */
	static final int[][] RGB = {
		{0, 102, 51}, {222, 184, 135}, {255, 166, 201}, {100, 149, 237}, {184, 134, 11},
		{169, 169, 169}, {49, 0, 98}, {85, 107, 47}, {8, 37, 103}, {105, 105, 105},
		{34, 139, 34}, {128, 128, 128}, {240, 230, 140}, {211, 211, 211}, {144, 238, 144},
		{135, 206, 250}, {186, 85, 211}, {147, 112, 219}, {128, 128, 0}, {107, 142, 35},
		{222, 165, 164}, {255, 218, 185}, {205, 133, 63}, {221, 160, 221}, {117, 64, 148},
		{232, 204, 215}, {188, 143, 143}, {65, 105, 225}, {122, 21, 46}, {139, 69, 19},
		{244, 164, 96}, {46, 139, 87}, {123, 17, 19}
	};

	public static int getRed(int i) {
		return RGB[i - 1][0];
	}

	public static int getGreen(int i) {
		return RGB[i - 1][1];
	}

	public static int getBlue(int i) {
		return RGB[i - 1][2];
	}
}
