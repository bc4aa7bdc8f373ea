package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entities.Visit;
import uk.co.velnelix.panacheapp.room.entity.Appointment;

public abstract class SurveyDao {
    protected abstract void insertAll(Appointment... appointments);

    protected abstract void deleteNotes(UUID surveyId);

    protected abstract void deleteLinks(UUID surveyId);

    /**
     * Notes are removed first, then links, for the same survey id.
     */
    public void deleteNotesAndLinks(UUID surveyId) {
        deleteNotes(surveyId);
        deleteLinks(surveyId);
    }


    protected abstract void deleteSurveyPhotos(UUID surveyId);

    protected abstract void deleteSurveyAssignments(UUID surveyId);

    protected abstract void deleteSurveyPlans(UUID surveyId);

    protected abstract void deleteSurveyAnswers(UUID surveyId);

    public abstract void deleteSurvey(UUID surveyId);


    /**
     * Photos, assignments, plans and answers are removed before the survey row, which is deleted
     * last.
     */
    public void deleteWithAllData(UUID surveyId) {
        deleteSurveyPhotos(surveyId);
        deleteSurveyAssignments(surveyId);
        deleteSurveyPlans(surveyId);
        deleteSurveyAnswers(surveyId);
        deleteSurvey(surveyId);
    }

    protected abstract void updateSurvey(Appointment survey);

    /**
     * Each appointment is looked up by id, then inserted if absent or updated if present. An empty
     * call does nothing. The lookup and the write are separate calls for each item.
     */
    public void upsert(Appointment... surveys) {
        for (Appointment appointment : surveys) {
            if (getSurvey(appointment.getId()) == null) {
                insertAll(appointment);
            } else {
                updateSurvey(appointment);
            }
        }
    }

    public abstract Appointment getSurvey(UUID id);

    public abstract LiveData<Visit> watchDetail(int gin, UUID id);

    public abstract List<UUID> getIdsBySite(int gin);

    public abstract SurveySummary getSummary(UUID surveyId);

    public abstract LiveData<List<SurveySummary>> watchSummaries(int siteId);
}
