package at.solmerel.gate;

import at.solmerel.gate.app.DeviceCompat;

import java.util.Calendar;
import java.util.Locale;

/** Date checks for anniversaries and holidays, driven by the device clock. */
public final class FestiveDays {

    private FestiveDays() {}

    /** True when it's [month] and [day] on the device clock (month is 0-based). When
     *  DeviceCompat.fallbackActive is set, -Dgate.date=MM-DD takes the place of the clock. */
    public static boolean isOnDate(int month, int day) {
        if (DeviceCompat.fallbackActive) {
            String override = System.getProperty("gate.date");
            // With the fallback active but no property set, the clock still decides.
            if (override != null) {
                // Calendar months are 0-based, so month + 1 matches the zero-padded MM of the
                // property.
                return override.equals(String.format(Locale.ROOT, "%02d-%02d", month + 1, day));
            }
        }
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) == day;
    }
}
