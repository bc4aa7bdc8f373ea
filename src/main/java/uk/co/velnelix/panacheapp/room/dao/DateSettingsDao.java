/*
 * Keeps a single settings record holding per-table log values and dates. Each public setter first
 * makes sure a record exists, seeding one with zero ids and a fixed early date when none does. It
 * then passes the value and date to an abstract store method for that table. getSettings returning
 * null is the signal that no record exists yet.
 */
package uk.co.velnelix.panacheapp.room.dao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.ApiEndpoints;
import uk.co.velnelix.panacheapp.room.entity.SurveyDates;

/**
 * Defines database interactions, specifically for Settings objects.
 */
public abstract class DateSettingsDao {

    // UTILITIES

    protected abstract void insertSettings(SurveyDates settings);

    /**
     * Returns null when nothing is stored, and seedDefaultsIfEmpty relies on that null.
     */
    public abstract SurveyDates getSettings();

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------


    /***** ART log ******/
    public void setArtLog(int val, Date date) {
        // Seeding runs before the store, so a settings record is present when the value is
        // written. Every setter below follows the same two steps.
        seedDefaultsIfEmpty();
        storeArtLog(val, date);
    }
    protected abstract void storeArtLog(int val, Date date);

    /***** ArtRemediationDefn log ******/
    public void setArtRemediationDefnLog(int val, Date date) {
        seedDefaultsIfEmpty();
        storeArtRemediationDefnLog(val, date);
    }
    protected abstract void storeArtRemediationDefnLog(int val, Date date);

    /***** Option log ******/
    public void setOptionLog(int val, Date date) {
        seedDefaultsIfEmpty();
        storeOptionLog(val, date);
    }
    protected abstract void storeOptionLog(int val, Date date);

    /***** RemediationDefn log ******/
    public void setRemediationDefnLog(int val, Date date) {
        seedDefaultsIfEmpty();
        storeRemediationDefnLog(val, date);
    }
    protected abstract void storeRemediationDefnLog(int val, Date date);


    /***** Site log ******/
    public void setSiteLog(int val, Date date) {
        seedDefaultsIfEmpty();
        storeSiteLog(val, date);
    }
    protected abstract void storeSiteLog(int val, Date date);


    /***** SurveyRiskDetailDefn log ******/
    public void setSurveyRiskDetailDefnLog(int val, Date date) {
        seedDefaultsIfEmpty();
        storeSurveyRiskDetailDefnLog(val, date);
    }
    protected abstract void storeSurveyRiskDetailDefnLog(int val, Date date);


    // ------------------------------------------------------------------------
    // HELPEr METHODS
    // ------------------------------------------------------------------------

    private void seedDefaultsIfEmpty(){
        // Each call queries the record again, so seeding happens at most once while the record
        // exists. Later calls find the record and skip insertion.
        SurveyDates currentSettings = getSettings();
        if(currentSettings == null) {
            SurveyDates defaultSettings = new SurveyDates();
            try {
                // The pattern and the literal below match, so parsing gives midnight on 2000-01-01
                // in the default time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", ApiEndpoints.LOCALE);
                Date defaultDate = df.parse("2000-01-01");
                // Every id is 0 and every date is the same default date, giving each log a
                // starting point earlier than any real value.
                defaultSettings.setSiteId(0);
                defaultSettings.setVisitDate(defaultDate);
                defaultSettings.setAssessorId(0);
                defaultSettings.setReportDate(defaultDate);
                defaultSettings.setSurveyorId(0);
                defaultSettings.setSurveyDate(defaultDate);
                defaultSettings.setPlanId(0);
                defaultSettings.setInspectionDate(defaultDate);
                defaultSettings.setContractId(0);
                defaultSettings.setCompletionDate(defaultDate);
                defaultSettings.setTypeId(0);
                defaultSettings.setClosedDate(defaultDate);
                insertSettings(defaultSettings);
            } catch (ParseException e) {
                // If parsing ever failed, nothing would be inserted and the caller's store step
                // would still run.
                e.printStackTrace();
            }

        }
    }

}
