/*
 * Builds an Assignment from one JSON object, reducing the nested AssignmentType and Engineer
 * objects to their integer IDs. As with the other entities here, parse returns a fresh instance
 * and leaves the receiver untouched. Any field that parse does not read is filled through its
 * setter.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

/**
 * Assignment keyed by UUID. parse never sets surveyId, so it stays null on a parsed assignment.
 */
public class Assignment extends UuidEntity<Assignment> {
    private Date assignedTime;
    private Integer assignmentTypeId;
    private Integer engineerId;
    private Boolean currentAssignment;
    private UUID surveyId;

    public Date getAssignedTime() {
        return assignedTime;
    }

    public Integer getAssignmentTypeId() {
        return assignmentTypeId;
    }

    public Boolean getCurrentAssignment() {
        return currentAssignment;
    }

    public Integer getEngineerId() {
        return engineerId;
    }

    public UUID getSurveyId() {
        return surveyId;
    }

    /**
     * AssignedTime and ID are required. AssignmentType may be absent, but if it is present its ID
     * is required. Engineer is looser: when an Engineer object is present, its ID is stored
     * without a null check.
     */
    @Override
    public Assignment parse(JSONObject jsonObject) throws ParseException, JSONException {
        Assignment assignment = new Assignment();
        if (!jsonObject.isNull("AssignmentType")) {
            assignment.setAssignmentTypeId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("AssignmentType"), "ID")));
        }
        if (!jsonObject.isNull("Engineer")) {
            assignment.setEngineerId(JsonUtils.getNullableInt(jsonObject.getJSONObject("Engineer"), "ID"));
        }
        assignment.setAssignedTime(Objects.requireNonNull(JsonUtils.getDate(jsonObject, "AssignedTime")));
        assignment.setCurrentAssignment(JsonUtils.getBoolean(jsonObject, "IsCurrentAssignment"));
        // The ID is set last. Because every earlier failure throws, this order has no effect on
        // what a caller gets back.
        assignment.setId(Objects.requireNonNull(JsonUtils.getNullableUuid(jsonObject, "ID")));
        return assignment;
    }

    public void setAssignedTime(Date assignedTime) {
        this.assignedTime = assignedTime;
    }

    public void setAssignmentTypeId(Integer assignmentTypeId) {
        this.assignmentTypeId = assignmentTypeId;
    }

    public void setCurrentAssignment(Boolean currentAssignment) {
        this.currentAssignment = currentAssignment;
    }

    public void setEngineerId(Integer engineerId) {
        this.engineerId = engineerId;
    }

    public void setSurveyId(UUID surveyId) {
        this.surveyId = surveyId;
    }
}
