/*
 * Reports whether the device holds any account of AccountManager's "com.google" type, and gives
 * the first such account's name, or an empty string when there is none.
 */
package tv.caldalin.android.base.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {
	
	public static boolean googleAccountExists(Context context) {
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccountsByType("com.google");
		return accounts != null && accounts.length > 0;
	}

	public static String getGogleAccount(Context context) {
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccountsByType("com.google");
		if((accounts != null && accounts.length > 0)){
			return accounts[0].name;
		} else {
			return "";
		}
	}

}
