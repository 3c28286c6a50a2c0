/*
 * Computes the channel content item count as columns times rows. Both are fixed at 1, so the count
 * is always 1.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;

public class ChannelContentCountUtils {
	
	/** 
	 * Количество элементов контента канала: столбцы × строки
	 */

	public static int getChannelContentCount(Context context){
		int columns = getChannelColumns(context);
		int rows = getChannelRows(context);
		return (columns * rows);
	}

	public static int getChannelColumns(Context context) {
		return 1;
	}

	public static int getChannelRows(Context context) {
		return 1;
	}
	


}
