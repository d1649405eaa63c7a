package com.dranodex.clsdk.utils;

import java.util.Calendar;

public final class TimeUtil {
    private TimeUtil() {
    }

    /**
     * The hour of the day now, 0 to 23.
     */
    public static int getHour() {
        // Uses the device's default time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Full years since the yyyyMMdd birth date at characters 7 to 14 of an 18-character ID; a
     * birthday later this year does not count yet.
     */
    public static int getAgeFromIdCard(String idCard) {
        // Needs at least 14 characters with digits at 7 to 14. Otherwise it throws
        // StringIndexOutOfBoundsException or NumberFormatException, uncaught here.
        int year = Integer.parseInt(idCard.substring(6, 10));
        int monthDay = Integer.parseInt(idCard.substring(10, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // MONTH is 0-based, hence +1. month*100+day gives MMDD: today 0814 against a birthday of
        // 0815 takes one year off.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }
}
