/*
 * Declares the Room database that hands out the DAOs used for the app's tables. Each getter is
 * abstract, so a concrete subclass of this RoomDatabase supplies the DAO object. Callers reach the
 * tables only through these getters, never by building a DAO themselves. Several getter names
 * differ from the DAO types they return, so go by the return type when choosing one.
 */
package uk.co.velnelix.panacheapp.room;

import android.arch.persistence.room.RoomDatabase;

import uk.co.velnelix.panacheapp.room.dao.AcceptedRepairTechniqueDao;
import uk.co.velnelix.panacheapp.room.dao.ArtRemediationDao;
import uk.co.velnelix.panacheapp.room.dao.AssignmentDao;
import uk.co.velnelix.panacheapp.room.dao.DateSettingsDao;
import uk.co.velnelix.panacheapp.room.dao.OptionDao;
import uk.co.velnelix.panacheapp.room.dao.RemediationBaseDao;
import uk.co.velnelix.panacheapp.room.dao.RemediationDefnDao;
import uk.co.velnelix.panacheapp.room.dao.RemediationDefnDao2;
import uk.co.velnelix.panacheapp.room.dao.RepairDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDefnDao;

/**
 * Entry point for the DAOs. getUserDao returns RemediationDefnDao2, the User DAO.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract SurveyRiskDao getSurveyRiskDao();
    public abstract SurveyRiskDetailDao getSurveyRiskDetailDao();
    public abstract RemediationDefnDao2 getUserDao();
    public abstract AssignmentDao getAssignmentDao();
    public abstract SurveyRiskDetailDefnDao getSurveyRiskDetailDefnDao();
    public abstract SurveyDao getSurveyDao();
    /**
     * Named for sites, but the object returned is a RepairDao.
     */
    public abstract RepairDao getSiteDao();
    /**
     * Named for survey risk detail remediations, but the object returned is a RemediationBaseDao.
     */
    public abstract RemediationBaseDao getSurveyRiskDetailRemediationDao();
    public abstract RemediationDefnDao getRemediationDefnDao();
    public abstract AcceptedRepairTechniqueDao getAcceptedRepairTechniqueDao();
    public abstract OptionDao getOptionDao();
    public abstract ArtRemediationDao getArtRemediationDao();
    /**
     * The DAO returned here seeds a default settings row before any of its log setters stores a
     * value.
     */
    public abstract DateSettingsDao getDateSettingsDao();
}
