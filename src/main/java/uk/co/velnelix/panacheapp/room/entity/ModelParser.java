/*
 * Contract for building a new model of type Model from one JSON object, letting date and JSON
 * errors escape as checked exceptions.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public interface ModelParser<Model extends ModelParser> {
    Model parse(JSONObject jsonObject) throws ParseException, JSONException;
}
