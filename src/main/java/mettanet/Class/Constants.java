/*
 * Holds the fixed locales offered for choice: US English, mainland Chinese and Hong Kong Chinese.
 */
package mettanet.Class;

import java.util.Locale;

public class Constants {

	// Locales the user may pick
	public static final Locale[] LOCALE_LIST = { Locale.US, Locale.CHINA,
			new Locale("zh", "HK") };
}
