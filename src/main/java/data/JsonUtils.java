package data;

import android.util.Base64;

import app.config.ApiEndpoints;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for converting to/from JSON and retrieving JSON values
 */
public class JsonUtils {
    /**
     * Gets the Basic Auth header value for a username and password
     *
     * @param username The username of the user
     * @param password The password of the user
     * @return The Basic Auth header value
     */
    public static String basicAuthHeader(String username, String password) {
        // Joins as username:password and encodes it in Base64. NO_WRAP keeps the value on one
        // header line, e.g. "user" and "pw" give "Basic dXNlcjpwdw==". getBytes uses the platform
        // default charset.
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Formats a java.util.Date to a string conforming to the API SimpleDateFormat
     *
     * @param date The date to get the string representation of
     * @return The string representation of the supplied date
     */
    public static String formatDate(Date date) {
        if (date == null)
            return null;

        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // pattern has no zone, so the device's default time zone is used.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", ApiEndpoints.LOCALE);
        return formatter.format(date);
    }

    /**
     * Gets a non-nullable boolean value from a JSON object, false when the value is null
     *
     * @param object A JSON object containing a boolean value
     * @param name The name of the value
     * @return The selected non-nullable boolean value from the JSON object
     * @throws JSONException The value cannot be converted to a boolean value
     */
    public static Boolean getBoolean(JSONObject object, String name) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so both give false here.
        if (object.isNull(name)) {
            return false;
        }
        return object.getBoolean(name);
    }

    /**
     * Gets a nullable boolean value from a JSON object
     *
     * @param object A JSON object containing a boolean value
     * @param name The name of the value
     * @return The selected nullable boolean value from the JSON object
     * @throws JSONException The value cannot be converted to a boolean value
     */
    public static Boolean getNullableBoolean(JSONObject object, String name) throws JSONException {
        // A missing key and JSON null both give null, unlike getBoolean.
        if (object.isNull(name))
            return null;
        return object.getBoolean(name);
    }

    /**
     * Gets a nullable DateTime value in the format yyyy-MM-dd'T'HH:mm:ss.SSS from a JSON object
     *
     * @param object A JSON object containing a date value in the format yyyy-MM-dd'T'HH:mm:ss.SSS
     * @param name The name of the value
     * @return The selected DateTime value from the JSON object
     * @throws ParseException The value cannot be parsed into a date with the format yyyy-MM-dd'T'HH:mm:ss.SSS
     * @throws JSONException The value cannot be converted to a java.lang.String object
     */
    public static Date getDate(JSONObject object, String name) throws ParseException, JSONException {
        if (object.isNull(name)) {
            return null;
        }
        // isNull was checked above, so value is not null here. parse may ignore trailing text, and
        // text that does not match the pattern throws ParseException.
        String value = getNullableString(object, name);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", ApiEndpoints.LOCALE);
        return formatter.parse(value);
    }

    /**
     * Gets a nullable double value from a JSON object
     *
     * @param object A JSON object containing a double value
     * @param name The name of the value
     * @return The selected nullable double value from the JSON object
     * @throws JSONException The value cannot be converted to a double value
     */
    public static Double getNullableDouble(JSONObject object, String name) throws JSONException {
        if (object.isNull(name))
            return null;
        // JSONObject also turns numeric strings into doubles here.
        return object.getDouble(name);
    }

    /**
     * Gets a nullable integer value from a JSON object
     *
     * @param object A JSON object containing the integer value
     * @param name The name of the value
     * @return The selected nullable integer value from the JSON object
     * @throws JSONException The value cannot be converted to an int value
     */
    public static Integer getNullableInt(JSONObject object, String name) throws JSONException {
        if (object.isNull(name))
            return null;
        // getInt truncates fractional numbers toward zero, e.g. 2.9 gives 2.
        return object.getInt(name);
    }

    /**
     * Gets a nullable string value from a JSON object
     *
     * @param object A JSON object containing a string value
     * @param name The name of the value
     * @return The selected nullable string value from the JSON object
     * @throws JSONException The value cannot be converted to a java.lang.String object
     */
    public static String getNullableString(JSONObject object, String name) throws JSONException {
        // getString turns non-string values into text, e.g. the number 5 gives "5".
        return (object.isNull(name)) ? null : object.getString(name);
    }

    /**
     * Gets a nullable UUID value from a JSON object
     *
     * @param object A JSON object containing a UUID value
     * @param name The name of the value
     * @return the selected nullable UUID value from the JSON object
     * @throws JSONException The value cannot be converted to a java.lang.String object
     */
    public static UUID getNullableUuid(JSONObject object, String name) throws JSONException {
        // A malformed string makes UUID.fromString throw IllegalArgumentException, which is not a
        // JSONException.
        return (object.isNull(name)) ? null : UUID.fromString(object.getString(name));
    }
}
