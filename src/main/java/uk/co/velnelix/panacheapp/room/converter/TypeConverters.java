/*
 * Converts values Room cannot store directly into forms a column can hold, and back again. Integer
 * lists become JSON text through Gson, UUIDs become their string form and dates become epoch
 * milliseconds, with null handled in each pair.
 */
package uk.co.velnelix.panacheapp.room.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TypeConverters {

    /**
     * A null list and an empty list both become "", so toIntegerList returns either as an empty
     * list; [3, 7] becomes "[3,7]".
     */
    public static String fromIntegerList(List<Integer> list) {
        if (list == null || list.size() == 0)
            return "";
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static List<Integer> toIntegerList(String str) {
        if (TextUtils.isEmpty(str))
            return new ArrayList<>();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Integer> type at runtime, so Gson builds
        // Integer elements.
        Type listType = new TypeToken<List<Integer>>(){}.getType();
        return gson.fromJson(str, listType);
    }

    public static UUID toUuid(String uuid) {
        return (TextUtils.isEmpty(uuid) ? null : UUID.fromString(uuid));
    }

    public static String fromUuid(UUID uuid) {
        return (uuid == null ? null : uuid.toString());
    }

    public static Date toDate(Long date) {
        return (date == null ? null : new Date(date));
    }

    public static Long fromDate(Date date) {
        return (date == null ? null : date.getTime());
    }
}
