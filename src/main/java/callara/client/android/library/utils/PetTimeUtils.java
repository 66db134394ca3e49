package callara.client.android.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PetTimeUtils {
    public static String timeFormat(long ms) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(ms);
    }

    /** Whole years from the birthday to now. */
    public static String getPetAge(long birthdayMs) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMs);
        int years = Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        birth.add(Calendar.YEAR, years);
        return String.valueOf(birth.getTimeInMillis() > System.currentTimeMillis() ? years - 1 : years);
    }
}
