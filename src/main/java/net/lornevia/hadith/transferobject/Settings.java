/*
 * Keeps app-wide preferences in static fields shared by every caller, so one setter call affects
 * all later readers, such as PageTO's HTML getters.
 */
package net.lornevia.hadith.transferobject;

public class Settings {
	public static final Integer DEFAULT_FONT_SIZE = 14;

	public static int CACHE_SIZE = 50;// Cache size.
	public static int FONT_SIZE = 12;
	public static boolean NIGHT_READING = false;
	public static boolean SCREEN_CLOSING = false;

	/**
	 * The accessors below read and write only these four fields, never the uppercase ones above;
	 * id and fontSize stay null until set, and nightReading starts false.
	 */
	static Integer id;
	static Integer fontSize;
	static boolean nightReading;
	static boolean screenClosing;

	public static Integer getId() {
		return id;
	}

	public static void setId(Integer id) {
		Settings.id = id;
	}

	public static Integer getFontSize() {
		return fontSize;
	}

	public static void setFontSize(Integer fontSize) {
		Settings.fontSize = fontSize;
	}

	public static boolean isNightReading() {
		return nightReading;
	}

	public static void setNightReading(boolean nightReading) {
		Settings.nightReading = nightReading;
	}

	public static boolean isScreenClosing() {
		return screenClosing;
	}

	public static void setScreenClosing(boolean screenClosing) {
		Settings.screenClosing = screenClosing;
	}
}
