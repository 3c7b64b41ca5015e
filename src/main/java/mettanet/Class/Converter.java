/*
 * Formats a Date as the yyyy-MM-dd HH:mm:ss text that MySQL takes for a DATETIME column.
 */
package mettanet.Class;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Converter {

	/**
	 * @param dateOnly
	 *            not used: the time is always given
	 * @return the date as MySQL's DATETIME text, yyyy-MM-dd HH:mm:ss
	 */
	public static String toMySQLDateTime(Date date, boolean dateOnly) {
		// A new SimpleDateFormat is made on each call because that class isn't thread-safe. It
		// uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
