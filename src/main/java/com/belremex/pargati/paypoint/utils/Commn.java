package com.belremex.pargati.paypoint.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatting shared by the list and detail screens. The server sends times in UTC as
 * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'; the screens show them in the device's time zone.
 */
public class Commn {
    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * "2024-03-05T09:30:00.000Z" becomes "05 Mar 2024, 03:15 PM" in Kathmandu. Text in any other
     * form comes back as it was, and null as "".
     */
    public static String convertDateTime(String dateTime) {
        Date date = parse(dateTime, SERVER_FORMAT);
        return date == null ? (dateTime == null ? "" : dateTime) : new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(date);
    }

    /**
     * A deposit date, sent as yyyy-MM-dd or as a server time, shown as "05 Mar 2024".
     */
    public static String convertDepositDateTime(String dateTime) {
        Date date = parse(dateTime, SERVER_FORMAT);
        if (date == null) {
            date = parse(dateTime, "yyyy-MM-dd");
        }
        return date == null ? (dateTime == null ? "" : dateTime) : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }

    /**
     * Rounds to at most two decimals: 12.3456 gives 12.35 and 100 gives 100.0.
     */
    public static double roundTwoDecimals(double d) {
        try {
            return Double.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    /**
     * The object as JSON, logged for reading server answers.
     */
    public static String getObjectResponse(Object object) {
        String json = new Gson().toJson(object);
        Log.d("Response", json);
        return json;
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.equals(SERVER_FORMAT)) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
