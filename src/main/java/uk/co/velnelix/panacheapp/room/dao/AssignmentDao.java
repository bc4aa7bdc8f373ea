/*
 * Keeps one current assignment row per survey and writes a new one only when the engineer or the
 * assignment type changes. setAssignment reads the current row through getCurrentBySurvey. If
 * there is none, or either value differs, it calls deleteBySurveyId and then inserts a fresh row
 * flagged current with insertAll. In AssignmentDaoImpl, deleteBySurveyId clears the current flag
 * on the survey's rows rather than removing them.
 */
package uk.co.velnelix.panacheapp.room.dao;

import app.util.NumberUtils;
import uk.co.velnelix.panacheapp.room.entity.Assignment;

import java.util.Date;
import java.util.UUID;

public abstract class AssignmentDao {
    protected abstract void insertAll(Assignment... assignments);

    protected abstract void deleteBySurveyId(UUID surveyId);

    public abstract Assignment getCurrentBySurvey(UUID surveyId);

    public void setAssignment(UUID surveyId, int assignmentTypeId, Integer engineerId, Date assignedTime, UUID apiId) {
        Assignment current = getCurrentBySurvey(surveyId);
        // For example, if the current row has engineer 7 and type 2, a call with 7 and 2 writes
        // nothing. A call with engineer 9 un-flags the old row and inserts a new one.
        if (current == null || !NumberUtils.isEqual(current.getEngineerId(), engineerId) ||
                !NumberUtils.isEqual(current.getAssignmentTypeId(), assignmentTypeId)) {
            deleteBySurveyId(surveyId);

            Assignment assignment = new Assignment();
            assignment.setId(apiId);
            assignment.setSurveyId(surveyId);
            assignment.setAssignmentTypeId(assignmentTypeId);
            assignment.setEngineerId(engineerId);
            assignment.setAssignedTime(assignedTime);
            assignment.setCurrentAssignment(true);

            insertAll(assignment);
        }
    }
}
