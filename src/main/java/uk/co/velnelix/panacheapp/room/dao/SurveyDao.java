/*
 * Survey-level database operations built from abstract query primitives. clearUploadedPhotoNames
 * and deleteWithAllData call the protected queries in a fixed sequence. upsert decides for each
 * appointment between insertAll and updateSurvey by first looking it up through getSurvey.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entities.Visit;
import uk.co.velnelix.panacheapp.room.entity.Appointment;

public abstract class SurveyDao {
    protected abstract void insertAll(Appointment... appointments);

    protected abstract void clearRiskPhotoNames(UUID surveyId);

    protected abstract void clearDetailPhotoNames(UUID surveyId);

    /**
     * The risks' uploaded before-photo names are cleared first, then the details' photo names.
     */
    public void clearUploadedPhotoNames(UUID surveyId) {
        clearRiskPhotoNames(surveyId);
        clearDetailPhotoNames(surveyId);
    }


    protected abstract void deleteSurveyRemediations(UUID surveyId);

    protected abstract void deleteSurveyRiskDetails(UUID surveyId);

    protected abstract void deleteSurveyRisks(UUID surveyId);

    protected abstract void deleteSurveyAssignments(UUID surveyId);

    public abstract void deleteSurvey(UUID surveyId);


    /**
     * Remediations, details, risks and assignments are removed before the survey row, which is
     * deleted last.
     */
    public void deleteWithAllData(UUID surveyId) {
        deleteSurveyRemediations(surveyId);
        deleteSurveyRiskDetails(surveyId);
        deleteSurveyRisks(surveyId);
        deleteSurveyAssignments(surveyId);
        deleteSurvey(surveyId);
    }

    protected abstract void updateSurvey(Appointment survey);

    /**
     * Each appointment is checked on its own. For example, in a call with ids A (absent) and B
     * (present), A is inserted and B is updated. If the same id appears twice, the first is
     * inserted and the second, now found, is updated.
     */
    public void upsert(Appointment... surveys) {
        for (Appointment appointment : surveys) {
            // getSurvey returning null is what marks an appointment as new.
            if (getSurvey(appointment.getId()) == null) {
                insertAll(appointment);
            } else {
                updateSurvey(appointment);
            }
        }
    }

    public abstract Appointment getSurvey(UUID id);

    public abstract LiveData<Visit> watchDetail(int engineerId, UUID id);

    public abstract List<UUID> getChangedIdsByEngineer(int engineerId);

    public abstract SurveySummary getSummary(UUID surveyId);

    public abstract LiveData<List<SurveySummary>> watchSummaries(int engineerId);
}
