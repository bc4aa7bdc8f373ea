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
 * Entry point for the DAOs. Several getter names do not match the types they return. For example,
 * getScheduleDao returns SurveyRiskDao and getUserDao returns RemediationDefnDao2 (the User DAO).
 * Choose a getter by its return type, not by its name.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract SurveyRiskDao getScheduleDao();
    public abstract SurveyRiskDetailDao getProductDao();
    public abstract RemediationDefnDao2 getUserDao();
    public abstract AssignmentDao getSyncDao();
    public abstract SurveyRiskDetailDefnDao getTechnicianDao();
    public abstract SurveyDao getSettingsDao();
    public abstract RepairDao getRoomDao();
    public abstract RemediationBaseDao getWarrantyDao();
    public abstract RemediationDefnDao getOptionDao();
    public abstract AcceptedRepairTechniqueDao getAcceptedRepairTechniqueDao();
    public abstract OptionDao getDefaultsDao();
    public abstract ArtRemediationDao getArtRemediationDao();
    public abstract DateSettingsDao getDateSettingsDao();
}
