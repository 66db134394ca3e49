package callara.client.android.library.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PetTimeUtils {
    public static String timeFormat(long ms) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(ms);
    }

    /** Whole years of 365.25 days from the birthday to now. */
    public static String getPetAge(long birthdayMs) {
        return String.valueOf((System.currentTimeMillis() - birthdayMs) / 31557600000L);
    }
}
