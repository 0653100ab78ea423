/*
 * Holds app-wide values: colour strings for dimming and hit marking, a cache size, sliding values,
 * and the store page address.
 */
package net.lornevia.hadith;

public class Settings {
	
	public static final String DIM_LAYER_COLOR = "#aa000000" ;
	public static final String DIM_LAYER_COLOR_INACTIVE = "#00ffffff" ;
	
	public static final String HIT_COLOR = "#919100" ;
	public static float slidingVerticalDiff = 0;
	public static final String HIT_NR_COLOR = "#919100" ;
	
	static int CACHE_SIZE = 50 ;
	static int slidingDiff = 100 ;
	
	static String playStoreURL = "https://play.google.com/store/apps/details?id=net.lornevia.hadith";
	
}
