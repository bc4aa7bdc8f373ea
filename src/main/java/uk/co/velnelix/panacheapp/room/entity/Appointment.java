/*
 * Maps one appointment JSON object onto an Appointment keyed by UUID, with the nested survey type
 * and site reduced to their integer IDs. parse can be called on any instance, including a blank
 * one, and returns a new object without touching the receiver. Setters exist for every field, so
 * code outside parse can fill what parse leaves empty or stamp a local edit time. A missing
 * required value surfaces as NullPointerException from Objects.requireNonNull, while the checked
 * ParseException and JSONException declared by ModelParser pass straight through.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

/**
 * Appointment keyed by UUID. parse never fills engineerId, and updatedLocally is always null after
 * parsing.
 */
public class Appointment extends UuidEntity<Appointment> {
    private String generalNotes;
    private Integer siteId;
    private Date appointmentDate;
    private Integer surveyTypeId;
    private Date updated;
    private Date updatedLocally;
    private Integer engineerId;
    private Boolean initialSurveyComplete;
    private Integer statusId;

    public Date getAppointmentDate() {
        return appointmentDate;
    }

    public Integer getEngineerId() {
        return engineerId;
    }

    public String getGeneralNotes() {
        return generalNotes;
    }

    public Boolean getInitialSurveyComplete() {
        return initialSurveyComplete;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public Integer getSurveyTypeId() {
        return surveyTypeId;
    }

    public Date getUpdatedLocally() {
        return updatedLocally;
    }

    public Date getUpdated() {
        return updated;
    }

    /**
     * Required values are ID, StatusID and, when the SurveyType or Site objects are present, their
     * inner ID. If any of these comes back null, a NullPointerException is thrown and no
     * Appointment is returned.
     */
    @Override
    public Appointment parse(JSONObject jsonObject) throws ParseException, JSONException {
        Appointment appointment = new Appointment();
        appointment.setId(Objects.requireNonNull(JsonUtils.getNullableUuid(jsonObject, "ID")));
        appointment.setGeneralNotes(JsonUtils.getNullableString(jsonObject, "GeneralNotes"));
        appointment.setAppointmentDate(JsonUtils.getDate(jsonObject, "AppointmentDate"));
        // isNull is true both for an absent key and for JSON null, so an appointment without a
        // survey type keeps surveyTypeId null instead of failing. getJSONObject throws
        // JSONException if the value is present but is not an object.
        if (!jsonObject.isNull("SurveyType")) {
            appointment.setSurveyTypeId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("SurveyType"), "ID")));
        }
        if (!jsonObject.isNull("Site")) {
            appointment.setSiteId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("Site"), "ID")));
        }
        appointment.setUpdated(JsonUtils.getDate(jsonObject, "Updated"));
        // updatedLocally is not read from the JSON. It is reset to null here on every parse.
        appointment.setUpdatedLocally(null);
        appointment.setInitialSurveyComplete(JsonUtils.getBoolean(jsonObject, "InitialSurveyComplete"));
        // StatusID is read from a flat key rather than a nested object, unlike site and survey
        // type, and it must be present.
        appointment.setStatusId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "StatusID")));
        return appointment;
    }

    public void setAppointmentDate(Date appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setEngineerId(Integer engineerId) {
        this.engineerId = engineerId;
    }

    public void setGeneralNotes(String generalNotes) {
        this.generalNotes = generalNotes;
    }

    public void setInitialSurveyComplete(Boolean initialSurveyComplete) {
        this.initialSurveyComplete = initialSurveyComplete;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public void setSurveyTypeId(Integer surveyTypeId) {
        this.surveyTypeId = surveyTypeId;
    }

    public void setUpdatedLocally(Date updatedLocally) {
        this.updatedLocally = updatedLocally;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
