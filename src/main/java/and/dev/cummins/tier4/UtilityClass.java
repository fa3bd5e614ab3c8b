/*
 * Reports the current local time, the default time zone id and whether daylight saving time
 * applies now, each read fresh from the device's default zone on every call.
 */
package and.dev.cummins.tier4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Local time facts stored with each usage-log row.
 */
public class UtilityClass {

	public static String getTime() {
		// Same pattern that OptionActivity.parseTime reads server times with.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * True while daylight saving time is in force in the device's time zone.
	 */
	public static boolean getDST() {
		return TimeZone.getDefault().inDaylightTime(new Date());
	}
}
