/*
 * Imports each survey item of a downloaded list into the database through SurveySync.importSurvey,
 * and asks for that parsing to run in the background. When importSurvey returns null because the
 * survey is already stored, the item's SurveyID goes into the list shared with downloadSurveys.
 */
package app.api;

import data.JsonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velnelix.panacheapp.room.entity.Appointment;

class SurveyImportParser extends ApiRepository<Appointment>.ModelParser {
    final SurveySync outer;
    final ArrayList existing;

    SurveyImportParser(SurveySync outer, ArrayList existing) {
        outer.super();
        this.outer = outer;
        this.existing = existing;
    }

    @Override
    void onListReady(List<Appointment> data) {
    }

    @Override
    Boolean shouldParseInBackground() {
        return true;
    }

    @Override
    Appointment parseItem(JSONObject item) {
        Appointment survey = new Appointment();
        try {
            // A ParseException or JSONException is only logged, and survey then stays the blank
            // Appointment made above. A null user throws NullPointerException from requireNonNull,
            // which this catch does not handle.
            survey = outer.importSurvey(outer.database, item, Objects.requireNonNull(outer.user));
            if (survey == null) {
                Integer surveyId = JsonUtils.getNullableInt(item, "SurveyID");
                if (surveyId != null) {
                    existing.add(surveyId);
                }
            }
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
        return survey;
    }
}
