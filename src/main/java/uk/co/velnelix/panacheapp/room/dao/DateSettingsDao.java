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

    public abstract SurveyDates getSettings();

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------


    /***** Primary Date ******/
    public void setPrimaryDate(int val, Date date) {
        // Seeding comes first, so the store call always runs after a settings row exists. Every
        // setter below keeps the same order.
        seedDefaultsIfEmpty();
        storePrimaryDate(val, date);
    }
    protected abstract void storePrimaryDate(int val, Date date);

    /***** Secondary Date ******/
    public void setSecondaryDate(int val, Date date) {
        seedDefaultsIfEmpty();
        storeSecondaryDate(val, date);
    }
    protected abstract void storeSecondaryDate(int val, Date date);

    /***** Tertiary Date ******/
    public void setTertiaryDate(int val, Date date) {
        seedDefaultsIfEmpty();
        storeTertiaryDate(val, date);
    }
    protected abstract void storeTertiaryDate(int val, Date date);

    /***** Quaternary Date ******/
    public void setQuaternaryDate(int val, Date date) {
        seedDefaultsIfEmpty();
        storeQuaternaryDate(val, date);
    }
    protected abstract void storeQuaternaryDate(int val, Date date);


    /***** Quinary Date ******/
    public void setQuinaryDate(int val, Date date) {
        seedDefaultsIfEmpty();
        storeQuinaryDate(val, date);
    }
    protected abstract void storeQuinaryDate(int val, Date date);


    /***** Senary Date ******/
    public void setSenaryDate(int val, Date date) {
        seedDefaultsIfEmpty();
        storeSenaryDate(val, date);
    }
    protected abstract void storeSenaryDate(int val, Date date);


    // ------------------------------------------------------------------------
    // HELPEr METHODS
    // ------------------------------------------------------------------------

    private void seedDefaultsIfEmpty(){
        // A default row is inserted only when getSettings returns null, and an existing row is
        // never touched. In that row every id is 0 and every date is 2000-01-01 at midnight in the
        // default time zone.
        SurveyDates currentSettings = getSettings();
        if(currentSettings == null) {
            SurveyDates defaultSettings = new SurveyDates();
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", ApiEndpoints.LOCALE);
                Date defaultDate = df.parse("2000-01-01");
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
                // The pattern and the literal are both fixed, so parsing is not expected to fail.
                // If it did, no row would be inserted and the caller's store would still run.
                e.printStackTrace();
            }

        }
    }

}
