/*
 * App-wide constants: refresh intervals, movie grid sizes, image URL path segments, an encoded
 * public key and a table of Belarusian month names. The static block fills that table at class
 * load, mapping month numbers 1 to 12 to the month name in the form used after a day number.
 */
package tv.caldalin.android.base.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Класс констант
 * 
 * 
 */
public class Constants
{
	public final static int MINUTES_TO_UPDATE = 60;
	/**
	 * 60 * 1000 gives 60000, one minute when read as milliseconds.
	 */
	public final static int CHECK_TIME = 60 * 1000;
	public final static int MAX_DESYNC_TIME = 60;
	public final static int MIN_EPG_IN_DAY_COUNT = 1;
	public final static int MOVIE_ROWS = 2;
	/**
	 * Not final and not computed: it matches MOVIE_ROWS * MOVIE_COLUMNS (2 * 4 = 8) only by value,
	 * so changing either of those leaves it at 8.
	 */
	public static int MOVIE_CONTENT_COUNT =  8;
	public final static int MOVIE_COLUMNS = 4;
	public final static int BUFFER_SIZE_PER_URI_3000 = 3000;

	public final static String URL_IMAGE_TV_CHANNEL = "images/ipad3/channel/";
	public final static String URL_IMAGE_EPG = "images/hd/tv/details/";
	public final static String URL_IMAGE_MOVIES = "images/hd/vod/details/";
	/**
	 * Keys run from 1 for January to 12 for December; the map is public and writable.
	 */
	public static final Map<Integer, String> BELARUS_MONTH = new HashMap<Integer, String>();

	public static final String PUBLIC_KEY =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnJBAveMXxkLDnK+Ei4UkDTrx94SYd80HSEgc7oFSAo5KjRFDU90fEYYC" +
					"M9Ji1HbO7Fk8iJzHSiQ+udxsxqYwcLILio0pistfVwZUPOL41wainSDhPZsZQ5MzZQOdLVjjksLWMBnRxvjEyKfnC1v5u5HMHZrk0RQF" +
					"5TRRh/XVbbHiYFvKZZt2Vp5Axwtryz39rtX2h1tFVH2msRuw6vwI1DzAZ8HNSjwNMsMjgy8aXk54N1XzHjjFdqcoefJ+IO43wO62AjTJ" +
					"Ujc06BubcqP2jxFpMxtItuDu5SXYnk2p4exCXatzU4imRJQt4Ce+e0PbPUlXcsy/UjDwsvzEbhoGTwIDAQAB";

	static {
		 BELARUS_MONTH.clear();
		 BELARUS_MONTH.put(1, "студзеня");
		 BELARUS_MONTH.put(2, "лютага");
		 BELARUS_MONTH.put(3, "сакавіка");
		 BELARUS_MONTH.put(4, "красавіка");
		 BELARUS_MONTH.put(5, "траўня");
		 BELARUS_MONTH.put(6, "чэрвеня");
		 BELARUS_MONTH.put(7, "ліпеня");
		 BELARUS_MONTH.put(8, "жніўня");
		 BELARUS_MONTH.put(9, "верасня");
		 BELARUS_MONTH.put(10, "кастрычніка");
		 BELARUS_MONTH.put(11, "лістапада");
		 BELARUS_MONTH.put(12, "снежня");
	}
}
