/*
 * Maps DoorLabel objects to and from the 35 columns of the SurveyRisk table, and reads related
 * SurveyRiskDetail rows. Writes go through a prepared insert, an update and two delete statements,
 * each run between beginTransaction and endTransaction so that a thrown error rolls the write
 * back. Several update and delete methods wrap superclass logic in that same begin,
 * mark-successful, end pattern. Plain reads bind UUIDs as strings through TypeConverters, walk a
 * cursor and copy each column into a new object, then close the cursor and release the query in
 * finally. The observe methods return LiveData that registers an invalidation observer on each
 * table its SQL reads and reruns the same bound query after every change; the risk-level queries
 * work out validity flags for FireDoor and FireStopping surveys inside the SQL.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entities.Checklist;
import uk.co.velnelix.panacheapp.room.entities.Survey;
import uk.co.velnelix.panacheapp.room.entities.SurveyWithItems;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;

public class SurveyRiskDaoImpl extends SurveyRiskDao {
  /**
   * Shared by every statement holder and query in this class. Every beginTransaction and
   * endTransaction here opens and closes on this object, so a call made while the caller already
   * holds a transaction on it joins that transaction instead of committing on its own.
   */
  private final RoomDatabase database;

  /**
   * Used by insert. It binds all 35 SurveyRisk columns from one DoorLabel.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Used by update. It rewrites every column of the row whose apiId matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Holds the DELETE by apiId that delete uses. acquire hands out a compiled statement and release
   * returns it, so repeated deletes can reuse one compiled statement instead of preparing the SQL
   * on every call.
   */
  private final SharedSQLiteStatement deleteRiskAdapter;

  /**
   * Holds the DELETE that removes every SurveyRiskDetail row whose surveyRiskApiID equals the
   * bound id, and deleteDetails uses it. One call can remove many rows; for example, a risk with
   * five detail rows loses all five.
   */
  private final SharedSQLiteStatement deleteDetailAdapter;

  /**
   * Only builds the four statement holders, and no SQL runs here. Their createQuery text is
   * compiled later, when insert, update, delete or deleteDetails first acquires a statement.
   */
  public SurveyRiskDaoImpl(RoomDatabase database) {
    this.database = database;
    // For a varargs insert, Room acquires this one statement, calls bind and executes an insert
    // for each item in turn, then releases the statement.
    this.insertionAdapter = new EntityInsertionAdapter<DoorLabel>(database) {
      @Override
      public String createQuery() {
        // With OR FAIL, a constraint violation stops the statement and throws. In insert the
        // surrounding transaction then ends without being marked successful, so rows inserted
        // earlier in the same batch are rolled back too.
        return "INSERT OR FAIL INTO `SurveyRisk`(`apiId`,`surveyApiId`,`location`,`noAccess`,`fireRatingApiId`,`plugLabelID`,`identificationLabelPresent`,`maintenanceLabelFitted`,`labelNumber`,`gradeLabelFittedApiId`,`artNumberApiID`,`replace`,`installationGuidanceUsedID`,`infillTypeID`,`frameFixingDetailID`,`substrateConditionID`,`newDoorCertified`,`architraveSurvey`,`apertureSize`,`positionVerification`,`intendedFireResistancePeriodId`,`fireRatedRisk`,`approvedRemedialWork`,`componentManufacturer`,`updatedRemotely`,`updatedLocally`,`localPhotoLabelPath`,`azurePhotoBeforePath`,`localPhotoAfterPath`,`azurePhotoAfterPath`,`engineersNote`,`localIdentifyingPhotoBeforePath`,`azureIdentifyingPhotoBeforePath`,`localIdentifyingPhotoAfterPath`,`azureIdentifyingPhotoAfterPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 35 placeholders of createQuery by position: index 1 is apiId and index 35 is
      // azureIdentifyingPhotoAfterPath. The indexes must stay in step with the column list in
      // createQuery. If a column is added to one and not the other, every later value shifts into
      // the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, DoorLabel value) {
        // The UUID id becomes a string through TypeConverters.fromUuid. Every UUID bound in this
        // class goes through the same converter, so stored ids and query arguments compare as
        // equal strings.
        String _tmp;
        _tmp = TypeConverters.fromUuid(value.getId());
        // A null converter result is bound with bindNull, because the platform's bindString throws
        // IllegalArgumentException when it is given null.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        // The owning survey's id goes to surveyApiId, the column that findBySurveyId,
        // observeCount, observeBySurvey and both count methods filter on.
        _tmp_1 = TypeConverters.fromUuid(value.getSurveyId());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Strings are bound unchanged. An empty location is stored as '' and not as NULL, yet the
        // FireStopping validity rule treats both as missing.
        if (value.getLocation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocation());
        }
        // Boolean values are stored in three states: true becomes 1, false becomes 0 and null
        // stays NULL. The SQL tests such as noAccess = 1 are never satisfied by NULL, and neither
        // are their negations.
        final Integer _tmp_2;
        // Example: take a FireDoor risk in a New survey with noAccess NULL. NOT(SR.noAccess = 1)
        // evaluates to NULL, so the first isValid rule of observeBySurvey is skipped even though
        // the risk is not marked no access.
        if (value.getNoAccess() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getNoAccess() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        // Integer lookup ids go in through bindLong, which widens the int, and null stays NULL.
        // observeRisk copies fireRatingApiId back into a nullable Integer, so a NULL here comes
        // back as null there too.
        if (value.getFireRatingId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFireRatingId());
        }
        // plugLabelID has no part in any validity rule and is only stored and read back.
        if (value.getPlugLabelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPlugLabelId());
        }
        final Integer _tmp_3;
        // getIdentificationLabel is stored in identificationLabelPresent. The FireDoor rule in
        // observeBySurvey fails a risk only when this is 0, not when it is NULL.
        if (value.getIdentificationLabel() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getIdentificationLabel() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // maintenanceLabelId is stored in the maintenanceLabelFitted column as an integer id.
        // observeRisk reads it back into a nullable Integer field named after the column.
        if (value.getMaintenanceLabelId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMaintenanceLabelId());
        }
        // labelNumber is the input to the MAX in observeCount, to the duplicate checks in
        // countByLabelNumber and countOthersByLabelNumber, and to the ORDER BY of observeBySurvey.
        if (value.getLabelNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLabelNumber());
        }
        // gradeLabelFittedApiId drives the first FireDoor isValid rule. During New or
        // InitSurveyInProgress, a value of NULL, or an id whose Option row has symbol 'None',
        // makes a risk invalid when that risk is neither replaced nor marked no access.
        if (value.getGradeLabelFittedId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGradeLabelFittedId());
        }
        // acceptedRepairTechniqueId is stored in artNumberApiID. The FireDoor rule makes a
        // replaced risk invalid while this column is NULL; for example, replace 1 with no id gives
        // isValid 0.
        if (value.getAcceptedRepairTechniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getAcceptedRepairTechniqueId());
        }
        final Integer _tmp_4;
        // replace keeps null as NULL, just like noAccess. The SQL writes it as SR.`replace` with
        // backquotes because REPLACE is also an SQL keyword.
        if (value.getReplace() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getReplace() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        // The nullable ids from here to substrateConditionId are stored and read back unchanged,
        // and none of the validity rules in this class reads them.
        if (value.getInstallationGuidanceUsedId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getInstallationGuidanceUsedId());
        }
        if (value.getInfillTypeId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getInfillTypeId());
        }
        if (value.getFrameFixingDetailId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getFrameFixingDetailId());
        }
        if (value.getSubstrateConditionId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSubstrateConditionId());
        }
        final Integer _tmp_5;
        // newDoorCertified and architraveSurvey are three-state here. observeRisk reads them back
        // as plain booleans, where NULL becomes false.
        if (value.getNewDoorCertified() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getNewDoorCertified() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getArchitraveSurvey() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getArchitraveSurvey() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        // apertureSize is text. The FireStopping rule makes a risk invalid when this column is
        // NULL or '', in both the New or InitSurveyInProgress phase and the Remediation or
        // RemediationInProgress phase.
        if (value.getApertureSize() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getApertureSize());
        }
        // positionVerification is free text that no validity rule checks.
        if (value.getPositionVerification() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPositionVerification());
        }
        // The FireStopping rule fails only on a NULL intendedFireResistancePeriodId. Unlike the
        // text fields there is no '' test, so any bound id passes, including 0.
        if (value.getIntendedFireResistancePeriodId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getIntendedFireResistancePeriodId());
        }
        // fireRatedRisk is text and takes no part in the validity rules.
        if (value.getFireRatedRisk() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFireRatedRisk());
        }
        // For a FireStopping risk to be valid in either assignment phase, approvedRemedialWork
        // must be non-NULL and non-empty.
        if (value.getApprovedRemedialWork() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getApprovedRemedialWork());
        }
        // componentManufacturer is stored and read back but appears in no condition.
        if (value.getComponentManufacturer() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getComponentManufacturer());
        }
        // Dates go through the converter to a Long. getUpdated fills updatedRemotely and
        // getUpdatedLocally updatedLocally. A row whose updatedRemotely ends up NULL reads as
        // createdOnDevice in observeRisk and observeRiskWithDetails.
        final Long _tmp_7;
        // fromDate gives a Long. If the result is null, updatedRemotely is left NULL, and the row
        // readers then hand that null to toDate.
        _tmp_7 = TypeConverters.fromDate(value.getUpdated());
        if (_tmp_7 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_7);
        }
        final Long _tmp_8;
        // updatedLocally is stored the same way, and no SQL in this class reads it.
        _tmp_8 = TypeConverters.fromDate(value.getUpdatedLocally());
        if (_tmp_8 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_8);
        }
        // getPhotoBeforePath is stored as azurePhotoBeforePath. findAll and findByRisk compare it
        // with localPhotoLabelPath as a pair.
        if (value.getLocalPhotoLabelPath() == null) {
          stmt.bindNull(27);
        } else {
          // The FireStopping rule treats localPhotoLabelPath as missing when it is NULL or ''.
          // findAll and findByRisk test only IS NULL, so they count '' as present.
          stmt.bindString(27, value.getLocalPhotoLabelPath());
        }
        if (value.getPhotoBeforePath() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhotoBeforePath());
        }
        // Both remediation-image rules read localPhotoAfterPath. For a FireDoor risk, observeRisk
        // looks at it only when replace is 1, while observeBySurvey also checks the after photos
        // of unacceptable details.
        if (value.getLocalPhotoAfterPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLocalPhotoAfterPath());
        }
        // getPhotoAfterPath is stored in azurePhotoAfterPath, which findAll and findByRisk pair
        // with localPhotoAfterPath.
        if (value.getPhotoAfterPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhotoAfterPath());
        }
        // The getter name is plural, but the column is engineersNote, and observeRisk reads it
        // back under that singular name.
        if (value.getEngineersNotes() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getEngineersNotes());
        }
        // getIdentifyingPhotoBeforePath and getIdentifyingPhotoAfterPath fill the azure
        // identifying columns.
        if (value.getLocalIdentifyingPhotoBeforePath() == null) {
          stmt.bindNull(32);
        } else {
          // localIdentifyingPhotoBeforePath is required by both FireStopping isValid rules, and a
          // NULL or '' value fails them.
          stmt.bindString(32, value.getLocalIdentifyingPhotoBeforePath());
        }
        if (value.getIdentifyingPhotoBeforePath() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getIdentifyingPhotoBeforePath());
        }
        // localIdentifyingPhotoAfterPath is the second photo that the FireStopping
        // remediation-image rule requires. If either this path or localPhotoAfterPath is missing,
        // the result is 0.
        if (value.getLocalIdentifyingPhotoAfterPath() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLocalIdentifyingPhotoAfterPath());
        }
        if (value.getIdentifyingPhotoAfterPath() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getIdentifyingPhotoAfterPath());
        }
      }
    };
    // For handle(item), Room acquires this UPDATE statement, binds all 36 placeholders from the
    // item, executes it once and releases the statement.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DoorLabel>(database) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's column order, and the WHERE adds a 36th placeholder.
        // SET apiId gets the same id that the WHERE matches, so the key does not change. If no row
        // has that apiId, zero rows change and no error is raised, because OR FAIL acts only on
        // constraint violations.
        return "UPDATE OR FAIL `SurveyRisk` SET `apiId` = ?,`surveyApiId` = ?,`location` = ?,`noAccess` = ?,`fireRatingApiId` = ?,`plugLabelID` = ?,`identificationLabelPresent` = ?,`maintenanceLabelFitted` = ?,`labelNumber` = ?,`gradeLabelFittedApiId` = ?,`artNumberApiID` = ?,`replace` = ?,`installationGuidanceUsedID` = ?,`infillTypeID` = ?,`frameFixingDetailID` = ?,`substrateConditionID` = ?,`newDoorCertified` = ?,`architraveSurvey` = ?,`apertureSize` = ?,`positionVerification` = ?,`intendedFireResistancePeriodId` = ?,`fireRatedRisk` = ?,`approvedRemedialWork` = ?,`componentManufacturer` = ?,`updatedRemotely` = ?,`updatedLocally` = ?,`localPhotoLabelPath` = ?,`azurePhotoBeforePath` = ?,`localPhotoAfterPath` = ?,`azurePhotoAfterPath` = ?,`engineersNote` = ?,`localIdentifyingPhotoBeforePath` = ?,`azureIdentifyingPhotoBeforePath` = ?,`localIdentifyingPhotoAfterPath` = ?,`azureIdentifyingPhotoAfterPath` = ? WHERE `apiId` = ?";
      }

      // Placeholders 1 to 35 are bound exactly as in the insertion adapter's bind. Only index 36
      // is new.
      @Override
      public void bind(SupportSQLiteStatement stmt, DoorLabel value) {
        String _tmp;
        // Binding the row's own id into SET keeps apiId equal to the WHERE key. For example, id X
        // gives SET apiId = X with WHERE apiId = X.
        _tmp = TypeConverters.fromUuid(value.getId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        _tmp_1 = TypeConverters.fromUuid(value.getSurveyId());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Every column is written, so a null field writes NULL over the stored value; for example,
        // a null location clears the stored location. A DoorLabel read with findById, changed and
        // passed back keeps its other columns.
        if (value.getLocation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocation());
        }
        final Integer _tmp_2;
        if (value.getNoAccess() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getNoAccess() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.getFireRatingId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFireRatingId());
        }
        if (value.getPlugLabelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPlugLabelId());
        }
        final Integer _tmp_3;
        if (value.getIdentificationLabel() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getIdentificationLabel() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        if (value.getMaintenanceLabelId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMaintenanceLabelId());
        }
        if (value.getLabelNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLabelNumber());
        }
        if (value.getGradeLabelFittedId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGradeLabelFittedId());
        }
        if (value.getAcceptedRepairTechniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getAcceptedRepairTechniqueId());
        }
        final Integer _tmp_4;
        if (value.getReplace() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getReplace() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        if (value.getInstallationGuidanceUsedId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getInstallationGuidanceUsedId());
        }
        if (value.getInfillTypeId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getInfillTypeId());
        }
        if (value.getFrameFixingDetailId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getFrameFixingDetailId());
        }
        if (value.getSubstrateConditionId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSubstrateConditionId());
        }
        final Integer _tmp_5;
        if (value.getNewDoorCertified() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getNewDoorCertified() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getArchitraveSurvey() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getArchitraveSurvey() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        if (value.getApertureSize() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getApertureSize());
        }
        if (value.getPositionVerification() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPositionVerification());
        }
        if (value.getIntendedFireResistancePeriodId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getIntendedFireResistancePeriodId());
        }
        if (value.getFireRatedRisk() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFireRatedRisk());
        }
        if (value.getApprovedRemedialWork() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getApprovedRemedialWork());
        }
        if (value.getComponentManufacturer() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getComponentManufacturer());
        }
        // A null getUpdated writes NULL into updatedRemotely even if the row had a timestamp
        // before. The row then reads as createdOnDevice in observeRisk and observeRiskWithDetails.
        final Long _tmp_7;
        _tmp_7 = TypeConverters.fromDate(value.getUpdated());
        if (_tmp_7 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = TypeConverters.fromDate(value.getUpdatedLocally());
        if (_tmp_8 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_8);
        }
        // Photo paths are overwritten as well. A null localPhotoLabelPath here erases the stored
        // path, and if azurePhotoBeforePath is set, findAll will select the row again.
        if (value.getLocalPhotoLabelPath() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLocalPhotoLabelPath());
        }
        if (value.getPhotoBeforePath() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhotoBeforePath());
        }
        if (value.getLocalPhotoAfterPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLocalPhotoAfterPath());
        }
        if (value.getPhotoAfterPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhotoAfterPath());
        }
        if (value.getEngineersNotes() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getEngineersNotes());
        }
        if (value.getLocalIdentifyingPhotoBeforePath() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getLocalIdentifyingPhotoBeforePath());
        }
        if (value.getIdentifyingPhotoBeforePath() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getIdentifyingPhotoBeforePath());
        }
        if (value.getLocalIdentifyingPhotoAfterPath() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLocalIdentifyingPhotoAfterPath());
        }
        if (value.getIdentifyingPhotoAfterPath() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getIdentifyingPhotoAfterPath());
        }
        // Index 36 is the WHERE key. It is converted again from getId rather than reusing _tmp,
        // and it yields the same string.
        String _tmp_9;
        _tmp_9 = TypeConverters.fromUuid(value.getId());
        // A null id binds NULL, and apiId = NULL matches no row, so the update changes nothing.
        if (_tmp_9 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_9);
        }
      }
    };
    // A single-row delete by key. Its id string comes from the same converter used on insert, so
    // it matches the stored value.
    this.deleteRiskAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only SurveyRisk is named here. The risk's detail rows are deleted by deleteDetails,
        // which has its own statement.
        final String _query = "DELETE FROM SurveyRisk WHERE apiId = ?";
        return _query;
      }
    };
    // This delete is keyed on the parent column, so it removes all the details of one risk rather
    // than a single detail.
    this.deleteDetailAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The bound value is the parent risk's apiId string, not a detail's own apiId.
        final String _query = "DELETE FROM SurveyRiskDetail WHERE surveyRiskApiID = ?";
        return _query;
      }
    };
  }

  // Loads the SurveyRiskDetail rows of every risk id key into that key's list.
  private void loadDetails(ArrayMap<String, ArrayList<SurveyRiskDetail>> weakMap) {
    // Keys are risk apiId strings and values are the lists to fill. The caller already holds these
    // same list objects, for example as SurveyWithItems.items, so adding to them here fills the
    // caller's lists in place and nothing is returned.
    Set<String> __mapKeySet = weakMap.keySet();
    // With no keys there is nothing to look up, so no query is run.
    if(__mapKeySet.isEmpty()) {
      return ;
    }
    // Room sets MAX_BIND_PARAMETER_CNT to 999, the SQLite default limit on ? parameters. A larger
    // map is cut into chunks, and a recursive call loads each one; for example, 2100 keys give
    // chunks of 999, 999 and 102.
    if (weakMap.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Split the map if its too big
      ArrayMap<String, ArrayList<SurveyRiskDetail>> tmpInnerMap = new ArrayMap(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int mapIndex = 0;
      int tmpIndex = 0;
      int limit = weakMap.size();
      while(mapIndex < limit) {
        // A chunk copies only each key and a reference to its list, so details loaded for the
        // chunk land in the caller's own lists.
        tmpInnerMap.put(weakMap.keyAt(mapIndex), weakMap.valueAt(mapIndex));
        mapIndex++;
        tmpIndex++;
        // A full chunk is loaded, then replaced by a fresh map. The recursive call sees a size of
        // exactly 999, which is not over the limit, so it takes the query path instead of
        // splitting again.
        if(tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadDetails(tmpInnerMap);
          tmpInnerMap = new ArrayMap(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          tmpIndex = 0;
        }
      }
      // The keys left after the last full chunk form the final chunk, for example the 102 in the
      // example above.
      if(tmpIndex > 0) {
        loadDetails(tmpInnerMap);
      }
      // Stops here so the oversized map itself is never queried.
      return;
    }
    // Builds one IN list with a ? for each key; for example, three keys give IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `apiId`,`surveyRiskApiID`,`acceptable`,`details`,`artNumberApiID`,`repairDescription`,`definitionApiId`,`updatedRemotely`,`updatedLocally`,`localPhotoBeforePath`,`localPhotoAfterPath`,`azurePhotoBeforePath`,`azurePhotoAfterPath` FROM `SurveyRiskDetail` WHERE `surveyRiskApiID` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The keys are the only parameters, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order. The IN test ignores order, and result rows are matched back
    // to lists by value, not by position.
    for (String _item : __mapKeySet) {
      // A null key binds NULL, which IN never matches, so no rows come back for that key.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // When called from observeRiskWithDetails, this query runs inside that method's transaction,
    // so the details belong to the same database state as the risk row read just before.
    final Cursor _cursor = database.query(_stmt);
    try {
      // getColumnIndex gives -1 instead of throwing. If the column is absent, the method returns
      // with every list unchanged, and the finally block still closes the cursor.
      final int itemIndex = _cursor.getColumnIndex("surveyRiskApiID");
      if (itemIndex == -1) {
        return;
      }
      // The azure photo columns go to setPhotoBeforePath and setPhotoAfterPath.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfSurveyRiskApiId = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
      final int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfArtNumberId = _cursor.getColumnIndexOrThrow("artNumberApiID");
      final int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
      final int _cursorIndexOfDetailDefinitionId = _cursor.getColumnIndexOrThrow("definitionApiId");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
      final int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
      final int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
      final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
      final int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
      final int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
      // Each detail row goes into the list of its parent key, and a risk with no details keeps its
      // empty list.
      while(_cursor.moveToNext()) {
        // A row whose parent column is NULL cannot belong to any key, so it is skipped.
        if (! _cursor.isNull(itemIndex)) {
          ArrayList<SurveyRiskDetail> _tmpdetailsCollection = weakMap.get(_cursor.getString(itemIndex));
          // A row whose key string finds no list is dropped rather than creating a new map entry.
          if (_tmpdetailsCollection != null) {
            final SurveyRiskDetail _item_1;
            _item_1 = new SurveyRiskDetail();
            final UUID _tmpId;
            // The detail's own id and its parent id are turned back into UUIDs with the same
            // converter used for the keys.
            _tmpId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfId));
            _item_1.setId(_tmpId);
            final UUID _tmpSurveyRiskId;
            _tmpSurveyRiskId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyRiskApiId));
            _item_1.setSurveyRiskId(_tmpSurveyRiskId);
            final Boolean _tmpAcceptable;
            final Integer _tmp;
            // acceptable is three-state: NULL gives null, 0 gives false and any other value gives
            // true, for example 2 gives true. The validity SQL flags only details with acceptable
            // = 0, so null and true details pass it.
            if (_cursor.isNull(_cursorIndexOfAcceptable)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAcceptable);
            }
            if (_tmp == null) {
              _tmpAcceptable = null;
            } else {
              _tmpAcceptable = _tmp != 0;
            }
            _item_1.setAcceptable(_tmpAcceptable);
            final String _tmpDetails;
            _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            _item_1.setDetails(_tmpDetails);
            final Integer _tmpArtNumberId;
            // artNumberApiID and definitionApiId are nullable integers, and a NULL stays null
            // instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfArtNumberId)) {
              _tmpArtNumberId = null;
            } else {
              _tmpArtNumberId = _cursor.getInt(_cursorIndexOfArtNumberId);
            }
            _item_1.setArtNumberId(_tmpArtNumberId);
            final String _tmpRepairDescription;
            _tmpRepairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
            _item_1.setRepairDescription(_tmpRepairDescription);
            final Integer _tmpDetailDefinitionId;
            if (_cursor.isNull(_cursorIndexOfDetailDefinitionId)) {
              _tmpDetailDefinitionId = null;
            } else {
              _tmpDetailDefinitionId = _cursor.getInt(_cursorIndexOfDetailDefinitionId);
            }
            _item_1.setDetailDefinitionId(_tmpDetailDefinitionId);
            final Long _tmp_1;
            // Timestamps are stored as Long values and turned into Dates by toDate. A NULL column
            // is passed on as null.
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            final Date _tmpUpdated;
            _tmpUpdated = TypeConverters.toDate(_tmp_1);
            _item_1.setUpdated(_tmpUpdated);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
            }
            final Date _tmpUpdatedLocally;
            _tmpUpdatedLocally = TypeConverters.toDate(_tmp_2);
            _item_1.setUpdatedLocally(_tmpUpdatedLocally);
            final String _tmpLocalPhotoBeforePath;
            // The local photo paths go to the local setters. observeBySurvey checks
            // localPhotoBeforePath during a new survey and localPhotoAfterPath during remediation,
            // for every detail with acceptable 0.
            _tmpLocalPhotoBeforePath = _cursor.getString(_cursorIndexOfLocalPhotoBeforePath);
            _item_1.setLocalPhotoBeforePath(_tmpLocalPhotoBeforePath);
            final String _tmpLocalPhotoAfterPath;
            _tmpLocalPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
            _item_1.setLocalPhotoAfterPath(_tmpLocalPhotoAfterPath);
            final String _tmpPhotoBeforePath;
            _tmpPhotoBeforePath = _cursor.getString(_cursorIndexOfPhotoBeforePath);
            _item_1.setPhotoBeforePath(_tmpPhotoBeforePath);
            final String _tmpPhotoAfterPath;
            _tmpPhotoAfterPath = _cursor.getString(_cursorIndexOfPhotoAfterPath);
            _item_1.setPhotoAfterPath(_tmpPhotoAfterPath);
            // Details are appended in cursor order. The query has no ORDER BY, so the order within
            // one list is whatever SQLite returns.
            _tmpdetailsCollection.add(_item_1);
          }
        }
      }
    } finally {
      // Runs on every exit, including the early return when the parent column is missing.
      _cursor.close();
    }
  }

  /**
   * Runs the superclass method inside a transaction. If it throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back its writes. If a caller's transaction is already open,
   * that outer transaction decides whether anything commits.
   */
  @Override
  public void updateLocalPhotoAfterPath(final UUID apiId, final String path) {
    // beginTransaction sits before the try, so if begin itself throws, endTransaction is never
    // reached.
    database.beginTransaction();
    try {
      super.updateLocalPhotoAfterPath(apiId, path);
      // This line is reached only when the superclass method returns normally.
      database.setTransactionSuccessful();
    } finally {
      // Ends the transaction on both paths, and commits only if it was marked successful above.
      database.endTransaction();
    }
  }

  /**
   * Uses the same transaction wrapper as updateLocalPhotoAfterPath, so the superclass writes
   * commit or roll back together.
   */
  @Override
  public void updatePhotoBeforePath(final UUID apiId, final String path) {
    database.beginTransaction();
    try {
      super.updatePhotoBeforePath(apiId, path);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Uses the same transaction wrapper as updateLocalPhotoAfterPath.
   */
  @Override
  public void updateLocalIdentifyingPhotoAfterPath(final UUID apiId, final String path) {
    database.beginTransaction();
    try {
      super.updateLocalIdentifyingPhotoAfterPath(apiId, path);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Uses the same transaction wrapper as updateLocalPhotoAfterPath.
   */
  @Override
  public void updateLocalIdentifyingPhotoBeforePath(final UUID apiId, final String path) {
    database.beginTransaction();
    try {
      super.updateLocalIdentifyingPhotoBeforePath(apiId, path);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Uses the same transaction wrapper as updateLocalPhotoAfterPath.
   */
  @Override
  public void updateLocalPhotoLabelPath(final UUID apiId, final String path) {
    database.beginTransaction();
    try {
      super.updateLocalPhotoLabelPath(apiId, path);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes the SurveyRisk row with this id in one transaction. A null id, or an id with no row,
   * deletes nothing and raises no error.
   */
  @Override
  public void delete(final UUID itemId) {
    // The statement is acquired before the transaction starts and released after it ends, so it is
    // held for the whole call and then offered for reuse.
    final SupportSQLiteStatement _stmt = deleteRiskAdapter.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      // Uses the same UUID-to-string conversion as insert, so the WHERE compares like with like.
      _tmp = TypeConverters.fromUuid(itemId);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      // executeUpdateDelete runs the DELETE. If it throws, setTransactionSuccessful is skipped and
      // nothing is removed.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the statement stays in use
      // until the delete has committed or rolled back.
      database.endTransaction();
      deleteRiskAdapter.release(_stmt);
    }
  }

  /**
   * Removes every SurveyRiskDetail row of one risk with a single statement in one transaction. A
   * risk without details is a no-op.
   */
  @Override
  protected void deleteDetails(final UUID itemId) {
    final SupportSQLiteStatement _stmt = deleteDetailAdapter.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      _tmp = TypeConverters.fromUuid(itemId);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      // The number of deleted rows can be any count from zero upward; the method does not check
      // it.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteDetailAdapter.release(_stmt);
    }
  }

  /**
   * Wraps the superclass method in one transaction, so all of its writes commit together or roll
   * back together. Any delete or deleteDetails it calls joins this transaction instead of
   * committing on its own.
   */
  @Override
  public void deleteAllExcept(final UUID surveyId, final List<UUID> itemIds) {
    database.beginTransaction();
    try {
      // An exception from the superclass skips the next line, so endTransaction rolls back
      // everything the superclass did.
      super.deleteAllExcept(surveyId, itemIds);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the SurveyRisk row with this apiId as a DoorLabel, or null when none matches. Each
   * column is copied into the same property that bind reads it from.
   */
  @Override
  public DoorLabel findById(final UUID itemId) {
    // SELECT * returns the columns in table order. That order does not matter here, because each
    // index below is looked up by name.
    final String _sql = "SELECT * FROM SurveyRisk WHERE apiId = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument, and the finally
    // block returns it to the pool.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(itemId);
    // A null id binds NULL, which matches no row, so the result is null.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    final Cursor _cursor = database.query(_stmt);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a table
      // without, for example, engineersNote fails here before any row is read.
      final int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("surveyApiId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
      final int _cursorIndexOfFireRatingId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
      final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
      final int _cursorIndexOfIdentificationLabel = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
      final int _cursorIndexOfMaintenanceLabelId = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
      final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
      final int _cursorIndexOfGradeLabelFittedId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
      // artNumberApiID is read into acceptedRepairTechniqueId, the reverse of what bind does.
      final int _cursorIndexOfAcceptedRepairTechniqueId = _cursor.getColumnIndexOrThrow("artNumberApiID");
      final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
      final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
      final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
      final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
      final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
      final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
      final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
      final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
      final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
      final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
      final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
      final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
      final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
      final int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
      final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
      final int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
      final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
      final int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
      final int _cursorIndexOfEngineersNotes = _cursor.getColumnIndexOrThrow("engineersNote");
      final int _cursorIndexOfIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
      final int _cursorIndexOfAzureIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoBeforePath");
      final int _cursorIndexOfIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
      final int _cursorIndexOfAzureIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoAfterPath");
      final DoorLabel _result;
      // Only the first row is used. If apiId were not unique, any later rows would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new DoorLabel();
        final UUID _tmpApiId;
        // toUuid turns the stored string back into a UUID, the inverse of the fromUuid used on
        // write.
        _tmpApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfApiId));
        _result.setId(_tmpApiId);
        final UUID _tmpSurveyId;
        _tmpSurveyId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyId));
        _result.setSurveyId(_tmpSurveyId);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setLocation(_tmpLocation);
        // Boolean values come back three-state: NULL gives null, 0 gives false and anything else
        // gives true, mirroring the 1, 0 and NULL that bind writes.
        final Boolean _tmpNoAccess;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoAccess)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoAccess);
        }
        if (_tmp_1 == null) {
          _tmpNoAccess = null;
        } else {
          _tmpNoAccess = _tmp_1 != 0;
        }
        _result.setNoAccess(_tmpNoAccess);
        final Integer _tmpFireRatingId;
        // Integer ids check isNull first because getInt returns 0 for a NULL column on Android's
        // cursor window, and that 0 could not be told apart from a real id 0.
        if (_cursor.isNull(_cursorIndexOfFireRatingId)) {
          _tmpFireRatingId = null;
        } else {
          _tmpFireRatingId = _cursor.getInt(_cursorIndexOfFireRatingId);
        }
        _result.setFireRatingId(_tmpFireRatingId);
        final Integer _tmpPlugLabelId;
        if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
          _tmpPlugLabelId = null;
        } else {
          _tmpPlugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
        }
        _result.setPlugLabelId(_tmpPlugLabelId);
        final Boolean _tmpIdentificationLabel;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIdentificationLabel)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIdentificationLabel);
        }
        if (_tmp_2 == null) {
          _tmpIdentificationLabel = null;
        } else {
          _tmpIdentificationLabel = _tmp_2 != 0;
        }
        _result.setIdentificationLabel(_tmpIdentificationLabel);
        final Integer _tmpMaintenanceLabelId;
        if (_cursor.isNull(_cursorIndexOfMaintenanceLabelId)) {
          _tmpMaintenanceLabelId = null;
        } else {
          _tmpMaintenanceLabelId = _cursor.getInt(_cursorIndexOfMaintenanceLabelId);
        }
        _result.setMaintenanceLabelId(_tmpMaintenanceLabelId);
        final Integer _tmpLabelNumber;
        if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
          _tmpLabelNumber = null;
        } else {
          _tmpLabelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
        }
        _result.setLabelNumber(_tmpLabelNumber);
        final Integer _tmpGradeLabelFittedId;
        if (_cursor.isNull(_cursorIndexOfGradeLabelFittedId)) {
          _tmpGradeLabelFittedId = null;
        } else {
          _tmpGradeLabelFittedId = _cursor.getInt(_cursorIndexOfGradeLabelFittedId);
        }
        _result.setGradeLabelFittedId(_tmpGradeLabelFittedId);
        final Integer _tmpAcceptedRepairTechniqueId;
        if (_cursor.isNull(_cursorIndexOfAcceptedRepairTechniqueId)) {
          _tmpAcceptedRepairTechniqueId = null;
        } else {
          _tmpAcceptedRepairTechniqueId = _cursor.getInt(_cursorIndexOfAcceptedRepairTechniqueId);
        }
        _result.setAcceptedRepairTechniqueId(_tmpAcceptedRepairTechniqueId);
        final Boolean _tmpReplace;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReplace)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfReplace);
        }
        if (_tmp_3 == null) {
          _tmpReplace = null;
        } else {
          _tmpReplace = _tmp_3 != 0;
        }
        _result.setReplace(_tmpReplace);
        final Integer _tmpInstallationGuidanceUsedId;
        if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
          _tmpInstallationGuidanceUsedId = null;
        } else {
          _tmpInstallationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
        }
        _result.setInstallationGuidanceUsedId(_tmpInstallationGuidanceUsedId);
        final Integer _tmpInfillTypeId;
        if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
          _tmpInfillTypeId = null;
        } else {
          _tmpInfillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
        }
        _result.setInfillTypeId(_tmpInfillTypeId);
        final Integer _tmpFrameFixingDetailId;
        if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
          _tmpFrameFixingDetailId = null;
        } else {
          _tmpFrameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
        }
        _result.setFrameFixingDetailId(_tmpFrameFixingDetailId);
        final Integer _tmpSubstrateConditionId;
        if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
          _tmpSubstrateConditionId = null;
        } else {
          _tmpSubstrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
        }
        _result.setSubstrateConditionId(_tmpSubstrateConditionId);
        final Boolean _tmpNewDoorCertified;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNewDoorCertified)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNewDoorCertified);
        }
        if (_tmp_4 == null) {
          _tmpNewDoorCertified = null;
        } else {
          _tmpNewDoorCertified = _tmp_4 != 0;
        }
        _result.setNewDoorCertified(_tmpNewDoorCertified);
        final Boolean _tmpArchitraveSurvey;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfArchitraveSurvey)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfArchitraveSurvey);
        }
        if (_tmp_5 == null) {
          _tmpArchitraveSurvey = null;
        } else {
          _tmpArchitraveSurvey = _tmp_5 != 0;
        }
        _result.setArchitraveSurvey(_tmpArchitraveSurvey);
        final String _tmpApertureSize;
        // Text columns need no null check, because getString returns null for a NULL column.
        _tmpApertureSize = _cursor.getString(_cursorIndexOfApertureSize);
        _result.setApertureSize(_tmpApertureSize);
        final String _tmpPositionVerification;
        _tmpPositionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
        _result.setPositionVerification(_tmpPositionVerification);
        final Integer _tmpIntendedFireResistancePeriodId;
        if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
          _tmpIntendedFireResistancePeriodId = null;
        } else {
          _tmpIntendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
        }
        _result.setIntendedFireResistancePeriodId(_tmpIntendedFireResistancePeriodId);
        final String _tmpFireRatedRisk;
        _tmpFireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
        _result.setFireRatedRisk(_tmpFireRatedRisk);
        final String _tmpApprovedRemedialWork;
        _tmpApprovedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
        _result.setApprovedRemedialWork(_tmpApprovedRemedialWork);
        final String _tmpComponentManufacturer;
        _tmpComponentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
        _result.setComponentManufacturer(_tmpComponentManufacturer);
        final Long _tmp_6;
        // updatedRemotely becomes getUpdated, through the same converter used on write.
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        final Date _tmpUpdated;
        _tmpUpdated = TypeConverters.toDate(_tmp_6);
        _result.setUpdated(_tmpUpdated);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
        }
        final Date _tmpUpdatedLocally;
        _tmpUpdatedLocally = TypeConverters.toDate(_tmp_7);
        _result.setUpdatedLocally(_tmpUpdatedLocally);
        final String _tmpLocalPhotoLabelPath;
        // azurePhotoBeforePath goes to setPhotoBeforePath, matching bind().
        _tmpLocalPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
        _result.setLocalPhotoLabelPath(_tmpLocalPhotoLabelPath);
        final String _tmpPhotoBeforePath;
        _tmpPhotoBeforePath = _cursor.getString(_cursorIndexOfPhotoBeforePath);
        _result.setPhotoBeforePath(_tmpPhotoBeforePath);
        final String _tmpLocalPhotoAfterPath;
        // The local paths use their column names directly in the setters, while each azure column
        // goes to the setter without the azure prefix. For example, azurePhotoAfterPath goes to
        // setPhotoAfterPath.
        _tmpLocalPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
        _result.setLocalPhotoAfterPath(_tmpLocalPhotoAfterPath);
        final String _tmpPhotoAfterPath;
        _tmpPhotoAfterPath = _cursor.getString(_cursorIndexOfPhotoAfterPath);
        _result.setPhotoAfterPath(_tmpPhotoAfterPath);
        final String _tmpEngineersNotes;
        _tmpEngineersNotes = _cursor.getString(_cursorIndexOfEngineersNotes);
        _result.setEngineersNotes(_tmpEngineersNotes);
        final String _tmpIdentifyingPhotoBeforePath;
        _tmpIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfIdentifyingPhotoBeforePath);
        _result.setLocalIdentifyingPhotoBeforePath(_tmpIdentifyingPhotoBeforePath);
        final String _tmpAzureIdentifyingPhotoBeforePath;
        _tmpAzureIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoBeforePath);
        _result.setIdentifyingPhotoBeforePath(_tmpAzureIdentifyingPhotoBeforePath);
        final String _tmpIdentifyingPhotoAfterPath;
        _tmpIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfIdentifyingPhotoAfterPath);
        _result.setLocalIdentifyingPhotoAfterPath(_tmpIdentifyingPhotoAfterPath);
        final String _tmpAzureIdentifyingPhotoAfterPath;
        _tmpAzureIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoAfterPath);
        _result.setIdentifyingPhotoAfterPath(_tmpAzureIdentifyingPhotoAfterPath);
      } else {
        // With no row the result is null, not an empty DoorLabel.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every exit, including
      // exceptions thrown while mapping.
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Returns every risk whose surveyApiId equals the id, as DoorLabels mapped exactly as in
   * findById. No ORDER BY is given, so the list order is whatever SQLite returns; an unknown or
   * null id gives an empty list.
   */
  @Override
  public List<DoorLabel> findBySurveyId(final UUID id) {
    // Unlike observeBySurvey, this query joins nothing, so a risk appears even when its survey has
    // no current assignment.
    final String _sql = "SELECT * FROM SurveyRisk WHERE surveyApiId = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(id);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    final Cursor _cursor = database.query(_stmt);
    try {
      final int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("surveyApiId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
      final int _cursorIndexOfFireRatingId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
      final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
      final int _cursorIndexOfIdentificationLabel = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
      final int _cursorIndexOfMaintenanceLabelId = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
      final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
      final int _cursorIndexOfGradeLabelFittedId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
      final int _cursorIndexOfAcceptedRepairTechniqueId = _cursor.getColumnIndexOrThrow("artNumberApiID");
      final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
      final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
      final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
      final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
      final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
      final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
      final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
      final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
      final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
      final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
      final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
      final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
      final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
      final int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
      final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
      final int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
      final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
      final int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
      final int _cursorIndexOfEngineersNotes = _cursor.getColumnIndexOrThrow("engineersNote");
      final int _cursorIndexOfIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
      final int _cursorIndexOfAzureIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoBeforePath");
      final int _cursorIndexOfIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
      final int _cursorIndexOfAzureIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoAfterPath");
      // The list is sized to the row count up front, and each row becomes a new DoorLabel.
      final List<DoorLabel> _result = new ArrayList<DoorLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DoorLabel _item;
        _item = new DoorLabel();
        final UUID _tmpApiId;
        // The mapping from here on matches findById. The five DoorLabel readers share this
        // column-to-setter pairing, so a change in one of them needs the same change in the other
        // four.
        _tmpApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfApiId));
        _item.setId(_tmpApiId);
        final UUID _tmpSurveyId;
        _tmpSurveyId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyId));
        _item.setSurveyId(_tmpSurveyId);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final Boolean _tmpNoAccess;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoAccess)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoAccess);
        }
        if (_tmp_1 == null) {
          _tmpNoAccess = null;
        } else {
          _tmpNoAccess = _tmp_1 != 0;
        }
        _item.setNoAccess(_tmpNoAccess);
        final Integer _tmpFireRatingId;
        if (_cursor.isNull(_cursorIndexOfFireRatingId)) {
          _tmpFireRatingId = null;
        } else {
          _tmpFireRatingId = _cursor.getInt(_cursorIndexOfFireRatingId);
        }
        _item.setFireRatingId(_tmpFireRatingId);
        final Integer _tmpPlugLabelId;
        if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
          _tmpPlugLabelId = null;
        } else {
          _tmpPlugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
        }
        _item.setPlugLabelId(_tmpPlugLabelId);
        final Boolean _tmpIdentificationLabel;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIdentificationLabel)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIdentificationLabel);
        }
        if (_tmp_2 == null) {
          _tmpIdentificationLabel = null;
        } else {
          _tmpIdentificationLabel = _tmp_2 != 0;
        }
        _item.setIdentificationLabel(_tmpIdentificationLabel);
        final Integer _tmpMaintenanceLabelId;
        if (_cursor.isNull(_cursorIndexOfMaintenanceLabelId)) {
          _tmpMaintenanceLabelId = null;
        } else {
          _tmpMaintenanceLabelId = _cursor.getInt(_cursorIndexOfMaintenanceLabelId);
        }
        _item.setMaintenanceLabelId(_tmpMaintenanceLabelId);
        final Integer _tmpLabelNumber;
        if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
          _tmpLabelNumber = null;
        } else {
          _tmpLabelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
        }
        _item.setLabelNumber(_tmpLabelNumber);
        final Integer _tmpGradeLabelFittedId;
        if (_cursor.isNull(_cursorIndexOfGradeLabelFittedId)) {
          _tmpGradeLabelFittedId = null;
        } else {
          _tmpGradeLabelFittedId = _cursor.getInt(_cursorIndexOfGradeLabelFittedId);
        }
        _item.setGradeLabelFittedId(_tmpGradeLabelFittedId);
        final Integer _tmpAcceptedRepairTechniqueId;
        if (_cursor.isNull(_cursorIndexOfAcceptedRepairTechniqueId)) {
          _tmpAcceptedRepairTechniqueId = null;
        } else {
          _tmpAcceptedRepairTechniqueId = _cursor.getInt(_cursorIndexOfAcceptedRepairTechniqueId);
        }
        _item.setAcceptedRepairTechniqueId(_tmpAcceptedRepairTechniqueId);
        final Boolean _tmpReplace;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReplace)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfReplace);
        }
        if (_tmp_3 == null) {
          _tmpReplace = null;
        } else {
          _tmpReplace = _tmp_3 != 0;
        }
        _item.setReplace(_tmpReplace);
        final Integer _tmpInstallationGuidanceUsedId;
        if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
          _tmpInstallationGuidanceUsedId = null;
        } else {
          _tmpInstallationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
        }
        _item.setInstallationGuidanceUsedId(_tmpInstallationGuidanceUsedId);
        final Integer _tmpInfillTypeId;
        if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
          _tmpInfillTypeId = null;
        } else {
          _tmpInfillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
        }
        _item.setInfillTypeId(_tmpInfillTypeId);
        final Integer _tmpFrameFixingDetailId;
        if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
          _tmpFrameFixingDetailId = null;
        } else {
          _tmpFrameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
        }
        _item.setFrameFixingDetailId(_tmpFrameFixingDetailId);
        final Integer _tmpSubstrateConditionId;
        if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
          _tmpSubstrateConditionId = null;
        } else {
          _tmpSubstrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
        }
        _item.setSubstrateConditionId(_tmpSubstrateConditionId);
        final Boolean _tmpNewDoorCertified;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNewDoorCertified)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNewDoorCertified);
        }
        if (_tmp_4 == null) {
          _tmpNewDoorCertified = null;
        } else {
          _tmpNewDoorCertified = _tmp_4 != 0;
        }
        _item.setNewDoorCertified(_tmpNewDoorCertified);
        final Boolean _tmpArchitraveSurvey;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfArchitraveSurvey)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfArchitraveSurvey);
        }
        if (_tmp_5 == null) {
          _tmpArchitraveSurvey = null;
        } else {
          _tmpArchitraveSurvey = _tmp_5 != 0;
        }
        _item.setArchitraveSurvey(_tmpArchitraveSurvey);
        final String _tmpApertureSize;
        _tmpApertureSize = _cursor.getString(_cursorIndexOfApertureSize);
        _item.setApertureSize(_tmpApertureSize);
        final String _tmpPositionVerification;
        _tmpPositionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
        _item.setPositionVerification(_tmpPositionVerification);
        final Integer _tmpIntendedFireResistancePeriodId;
        if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
          _tmpIntendedFireResistancePeriodId = null;
        } else {
          _tmpIntendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
        }
        _item.setIntendedFireResistancePeriodId(_tmpIntendedFireResistancePeriodId);
        final String _tmpFireRatedRisk;
        _tmpFireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
        _item.setFireRatedRisk(_tmpFireRatedRisk);
        final String _tmpApprovedRemedialWork;
        _tmpApprovedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
        _item.setApprovedRemedialWork(_tmpApprovedRemedialWork);
        final String _tmpComponentManufacturer;
        _tmpComponentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
        _item.setComponentManufacturer(_tmpComponentManufacturer);
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        final Date _tmpUpdated;
        _tmpUpdated = TypeConverters.toDate(_tmp_6);
        _item.setUpdated(_tmpUpdated);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
        }
        final Date _tmpUpdatedLocally;
        _tmpUpdatedLocally = TypeConverters.toDate(_tmp_7);
        _item.setUpdatedLocally(_tmpUpdatedLocally);
        final String _tmpLocalPhotoLabelPath;
        _tmpLocalPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
        _item.setLocalPhotoLabelPath(_tmpLocalPhotoLabelPath);
        final String _tmpPhotoBeforePath;
        _tmpPhotoBeforePath = _cursor.getString(_cursorIndexOfPhotoBeforePath);
        _item.setPhotoBeforePath(_tmpPhotoBeforePath);
        final String _tmpLocalPhotoAfterPath;
        _tmpLocalPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
        _item.setLocalPhotoAfterPath(_tmpLocalPhotoAfterPath);
        final String _tmpPhotoAfterPath;
        _tmpPhotoAfterPath = _cursor.getString(_cursorIndexOfPhotoAfterPath);
        _item.setPhotoAfterPath(_tmpPhotoAfterPath);
        final String _tmpEngineersNotes;
        _tmpEngineersNotes = _cursor.getString(_cursorIndexOfEngineersNotes);
        _item.setEngineersNotes(_tmpEngineersNotes);
        final String _tmpIdentifyingPhotoBeforePath;
        _tmpIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfIdentifyingPhotoBeforePath);
        _item.setLocalIdentifyingPhotoBeforePath(_tmpIdentifyingPhotoBeforePath);
        final String _tmpAzureIdentifyingPhotoBeforePath;
        _tmpAzureIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoBeforePath);
        _item.setIdentifyingPhotoBeforePath(_tmpAzureIdentifyingPhotoBeforePath);
        final String _tmpIdentifyingPhotoAfterPath;
        _tmpIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfIdentifyingPhotoAfterPath);
        _item.setLocalIdentifyingPhotoAfterPath(_tmpIdentifyingPhotoAfterPath);
        final String _tmpAzureIdentifyingPhotoAfterPath;
        _tmpAzureIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoAfterPath);
        _item.setIdentifyingPhotoAfterPath(_tmpAzureIdentifyingPhotoAfterPath);
        // Rows are added in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Emits the largest labelNumber of the survey rather than a number of rows; for example, labels
   * 1, 2 and 5 give 5. A survey with no risks yields no group and so no row, which gives null. A
   * survey whose labels are all NULL also gives null.
   */
  @Override
  public LiveData<Integer> observeCount(final UUID surveyId) {
    // GROUP BY makes an empty match return zero rows. Without it, MAX would still return one row
    // holding NULL.
    final String _sql = "SELECT MAX(labelNumber) FROM SurveyRisk WHERE surveyApiId = ? GROUP BY surveyApiId";
    // The query is bound once here and reused by every compute call, so the same surveyId applies
    // for the whole life of this LiveData.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(surveyId);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // ComputableLiveData runs compute on a background executor when the LiveData becomes active,
    // and again after each invalidate.
    return new ComputableLiveData<Integer>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        // The observer is created on the first compute only, and later runs reuse it, so each
        // LiveData registers one observer.
        if (_observer == null) {
          // Only SurveyRisk is watched, because it is the one table the query reads.
          _observer = new InvalidationTracker.Observer("SurveyRisk") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the value stale and schedules compute again, which reruns the
              // query and posts the new maximum.
              invalidate();
            }
          };
          // addWeakObserver keeps only a weak reference, so the observer stays registered for as
          // long as this object holds it in _observer.
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_stmt);
        try {
          final Integer _result;
          // No matching risks means no group and so no row, which leads to the null branch.
          if(_cursor.moveToFirst()) {
            final Integer _tmp_1;
            // MAX over labels that are all NULL gives a NULL cell, which also becomes null.
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound query stays for the next compute.
          _cursor.close();
        }
      }

      // The shared query is released only when this object is garbage collected, because a later
      // compute may still need it.
      @Override
      protected void finalize() {
        _stmt.release();
      }
    }.getLiveData();
  }

  /**
   * Emits one Checklist per risk of the survey, ordered by labelNumber, with isValid and
   * isValidRemediationImages worked out in SQL. The list is recomputed whenever any of the six
   * tables the query reads changes.
   */
  @Override
  public LiveData<List<Checklist>> observeBySurvey(final UUID surveyId) {
    // FireDoor isValid, where the first matching rule wins. In New or InitSurveyInProgress, a risk
    // that is neither replace 1 nor noAccess 1 fails if its grade label is NULL or an Option with
    // symbol 'None'. In those phases, identificationLabelPresent 0 fails. Replace 1 without
    // artNumberApiID fails. Replace 1 or noAccess 1 then passes. Otherwise the risk fails if a
    // detail with acceptable 0 lacks details text, lacks a before photo in those phases, or lacks
    // artNumberApiID while its definition's art_numbers is non-empty, or if any definition has no
    // detail for this risk.
    final String _sql = "SELECT    SR.apiId id,    SR.labelNumber,    SR.location,    (CASE        WHEN SType.Symbol = 'FireDoor' THEN            (CASE    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress'))AND NOT(SR.`replace` = 1) AND NOT(SR.noAccess = 1) AND (SR.gradeLabelFittedApiId IS NULL OR EXISTS (SELECT * FROM Option RVC_Option WHERE RVC_Option.apiId = SR.gradeLabelFittedApiId AND RVC_Option.symbol = 'None')) THEN 0    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (SR.identificationLabelPresent = 0) THEN 0    WHEN SR.`replace` = 1 AND SR.artNumberApiID IS NULL THEN 0                WHEN SR.`replace` = 1 THEN 1                WHEN SR.`noAccess` = 1 THEN 1                WHEN EXISTS(SELECT * FROM SurveyRiskDetail invSRD INNER JOIN SurveyRiskDetailDefn invDefn ON invDefn.apiId = invSRD.definitionApiId WHERE invSRD.acceptable = 0 AND (   (invSRD.details IS NULL OR invSRD.details = '')    OR (((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (invSRD.localPhotoBeforePath IS NULL OR invSRD.localPhotoBeforePath = ''))    OR (invSRD.artNumberApiID IS NULL AND invDefn.art_numbers <> ''))  AND invSRD.surveyRiskApiID = SR.apiId) THEN 0                WHEN EXISTS(SELECT * FROM SurveyRiskDetailDefn invDefn LEFT JOIN SurveyRiskDetail invSRD ON invDefn.apiId = invSRD.definitionApiId AND invSRD.surveyRiskApiID = SR.apiId WHERE invSRD.apiId IS NULL) THEN 0                ELSE 1            END)        WHEN SType.Symbol = 'FireStopping' THEN           (CASE  WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (            SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = '' ) THEN 0 WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (           SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = ''            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork = '' ) THEN 0                ELSE 1           END)   END) AS isValid,    (CASE        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND SType.Symbol = 'FireDoor' THEN             (CASE                WHEN SR.`replace` = 1 AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '') THEN 0                WHEN SR.`replace` = 1 THEN 1                WHEN SR.`noAccess` = 1 THEN 1                WHEN EXISTS(                       SELECT * FROM SurveyRiskDetail invSRD INNER JOIN SurveyRiskDetailDefn invDefn ON invDefn.apiId = invSRD.definitionApiId                        WHERE (invSRD.acceptable = 0) AND (invSRD.localPhotoAfterPath IS NULL OR invSRD.localPhotoAfterPath = '') AND (invSRD.surveyRiskApiID = SR.apiId))                   THEN 0                ELSE 1            END)        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireStopping')             AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '' OR SR.localIdentifyingPhotoAfterPath IS NULL OR SR.localIdentifyingPhotoAfterPath = '') THEN 0        ELSE 1    END) AS isValidRemediationImages,    SR.`replace`,    SR.noAccess FROM SurveyRisk SR INNER JOIN Survey S ON SR.surveyApiID = S.apiId INNER JOIN SurveyAssignment SA ON SA.surveyApiID = S.apiId AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = SA.assignmentTypeApiId INNER JOIN Option SType ON SType.apiId = S.surveyTypeApiId WHERE SR.surveyApiId = ? ORDER BY SR.labelNumber ASC";
    // FireStopping isValid fails, both in New or InitSurveyInProgress and in Remediation or
    // RemediationInProgress, when location, labelNumber, apertureSize, approvedRemedialWork,
    // localPhotoLabelPath or localIdentifyingPhotoBeforePath is NULL or '', or when
    // intendedFireResistancePeriodId is NULL. Other phases pass. The outer CASE has no ELSE, so
    // any other survey type gets isValid NULL.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(surveyId);
    // A null surveyId binds NULL, which no surveyApiId equals, so the list is empty.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // The inner joins drop a risk whose survey, current assignment or either Option row is
    // missing. A survey with two assignments flagged isCurrentAssignment = 1 lists each of its
    // risks twice.
    return new ComputableLiveData<List<Checklist>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Checklist> compute() {
        if (_observer == null) {
          // These are the six tables named in the SQL. A write to any of them, for example a new
          // SurveyRiskDetail row, reruns the whole query.
          _observer = new InvalidationTracker.Observer("Option","SurveyRiskDetail","SurveyRiskDetailDefn","SurveyRisk","Survey","SurveyAssignment") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The missing-detail rule compares this risk with every row of SurveyRiskDetailDefn, not
        // only the definitions for one survey type. With 12 definitions and details for only 11 of
        // them, the risk gets isValid 0 unless an earlier rule has already decided.
        final Cursor _cursor = database.query(_stmt);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          // isValid is NULL for a survey type other than FireDoor or FireStopping, and getInt
          // reads NULL as 0, so the Checklist shows false. observeRisk has an outer ELSE 1 and
          // reports true for the same risk.
          final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
          // isValidRemediationImages is 1 outside Remediation and RemediationInProgress. In those
          // phases a FireDoor risk fails if it is replace 1 without localPhotoAfterPath, passes if
          // replace 1 or noAccess 1, and otherwise fails when a detail with acceptable 0 lacks
          // localPhotoAfterPath. A FireStopping risk fails when localPhotoAfterPath or
          // localIdentifyingPhotoAfterPath is NULL or ''.
          final int _cursorIndexOfIsValidRemediationImages = _cursor.getColumnIndexOrThrow("isValidRemediationImages");
          final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
          final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
          final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Checklist _item;
            _item = new Checklist();
            // The id column is the aliased SR.apiId, converted back to a UUID.
            _item.id = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfId));
            // labelNumber is read as a plain int, so NULL becomes 0. The ASC ordering puts NULL
            // labels first.
            _item.labelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
            _item.location = _cursor.getString(_cursorIndexOfLocation);
            // Example: a FireDoor risk in a New survey with replace 1 and artNumberApiID NULL
            // skips the first rule, because NOT(replace = 1) is false. It then fails the third
            // rule, or the second if identificationLabelPresent is 0, and shows isValid false.
            _item.isValid = _cursor.getInt(_cursorIndexOfIsValid) != 0;
            // Example: a FireStopping risk in Remediation with localPhotoAfterPath set and
            // localIdentifyingPhotoAfterPath '' gives false. The same risk in New gives true,
            // because that check applies only in the remediation phases.
            _item.isValidRemediationImages = _cursor.getInt(_cursorIndexOfIsValidRemediationImages) != 0;
            // replace and noAccess read NULL as false here, whereas the DoorLabel readers keep
            // them as null.
            _item.replace = _cursor.getInt(_cursorIndexOfReplace) != 0;
            _item.noAccess = _cursor.getInt(_cursorIndexOfNoAccess) != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query outlives each compute call, so it is released only when finalize runs on
      // the garbage-collected LiveData source.
      @Override
      protected void finalize() {
        _stmt.release();
      }
    }.getLiveData();
  }

  /**
   * Emits one flattened row for a single risk as a Survey object, including isValid and
   * isValidRemediationImages, or null when no row joins. Only the four tables its SQL reads are
   * watched, so a change to SurveyRiskDetail does not trigger a new value.
   */
  @Override
  public LiveData<Survey> observeRisk(final UUID riskId) {
    // This uses the same FireDoor and FireStopping rules as observeBySurvey, minus the detail
    // checks, because this query never reads SurveyRiskDetail or SurveyRiskDetailDefn. Survey
    // types other than FireDoor and FireStopping get isValid 1 through the outer ELSE.
    final String _sql = "SELECT    SR.apiId,    SR.location,    SR.noAccess,    SR.fireRatingApiId,    SR.PlugLabelID,    SR.gradeLabelFittedApiId,    SR.surveyApiId,    SR.localPhotoLabelPath,    SR.localPhotoAfterPath,    (SR.updatedRemotely IS NULL) AS createdOnDevice,    SR.labelNumber,    SR.`replace`,    SR.artNumberApiID,    SR.installationGuidanceUsedID,    SR.infillTypeID,    SR.frameFixingDetailID,    SR.substrateConditionID,    SR.newDoorCertified,    SR.architraveSurvey,    SR.positionVerification,    SR.identificationLabelPresent,    SR.maintenanceLabelFitted,    SR.apertureSize,    SR.intendedFireResistancePeriodId,    SR.fireRatedRisk,    SR.approvedRemedialWork,    SR.componentManufacturer,    SR.localIdentifyingPhotoBeforePath,    SR.localIdentifyingPhotoAfterPath,    (CASE        WHEN SType.Symbol = 'FireDoor' THEN (CASE    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress'))AND NOT(SR.`replace` = 1) AND NOT(SR.noAccess = 1) AND (SR.gradeLabelFittedApiId IS NULL OR EXISTS (SELECT * FROM Option RVC_Option WHERE RVC_Option.apiId = SR.gradeLabelFittedApiId AND RVC_Option.symbol = 'None')) THEN 0    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (SR.identificationLabelPresent = 0) THEN 0    WHEN SR.`replace` = 1 AND SR.artNumberApiID IS NULL THEN 0  ELSE 1 END)        WHEN SType.Symbol = 'FireStopping' THEN (CASE  WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (            SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = '' ) THEN 0 WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (           SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = ''            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork = '' ) THEN 0  ELSE 1 END)        ELSE 1    END) AS isValid,    (CASE        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireDoor')             AND SR.`replace` = 1 AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '') THEN  0        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireStopping')             AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '' OR SR.localIdentifyingPhotoAfterPath IS NULL OR SR.localIdentifyingPhotoAfterPath = '') THEN 0        ELSE 1    END) AS isValidRemediationImages,    SR.engineersNote FROM SurveyRisk SR INNER JOIN Survey S ON SR.surveyApiID = S.apiId INNER JOIN SurveyAssignment SA ON SA.surveyApiID = S.apiId AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = SA.assignmentTypeApiId INNER JOIN Option SType ON SType.apiId = S.surveyTypeApiId WHERE 1=1  and SR.apiId = ?";
    // The one argument is the risk's apiId, bound once for the life of the LiveData.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(riskId);
    // A null riskId binds NULL, so no row matches and the LiveData carries null.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    return new ComputableLiveData<Survey>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Survey compute() {
        if (_observer == null) {
          // These match the tables in the FROM and EXISTS parts. Option is listed once, though it
          // is joined twice and also queried in a subquery.
          _observer = new InvalidationTracker.Observer("Option","SurveyRisk","Survey","SurveyAssignment") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_stmt);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
          final int _cursorIndexOfFireRatingApiId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
          final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
          final int _cursorIndexOfGradeLabelFittedApiId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
          final int _cursorIndexOfSurveyApiId = _cursor.getColumnIndexOrThrow("surveyApiId");
          final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
          final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
          final int _cursorIndexOfCreatedOnDevice = _cursor.getColumnIndexOrThrow("createdOnDevice");
          final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
          final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
          final int _cursorIndexOfArtNumberApiId = _cursor.getColumnIndexOrThrow("artNumberApiID");
          final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
          final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
          final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
          final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
          final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
          final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
          final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
          final int _cursorIndexOfIdentificationLabelPresent = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
          final int _cursorIndexOfMaintenanceLabelFitted = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
          final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
          final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
          final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
          final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
          final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
          final int _cursorIndexOfLocalIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
          final int _cursorIndexOfLocalIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
          final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
          final int _cursorIndexOfIsValidRemediationImages = _cursor.getColumnIndexOrThrow("isValidRemediationImages");
          final int _cursorIndexOfEngineersNote = _cursor.getColumnIndexOrThrow("engineersNote");
          final Survey _result;
          // If several rows come back, for example because of two current assignments, only the
          // first is used.
          if(_cursor.moveToFirst()) {
            _result = new Survey();
            _result.apiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfId));
            _result.location = _cursor.getString(_cursorIndexOfLocation);
            final boolean _tmpNoAccess;
            // noAccess is read into a plain boolean, so NULL and 0 both become false, whereas
            // findById keeps the null.
            _tmpNoAccess = _cursor.getInt(_cursorIndexOfNoAccess) != 0;
            _result.noAccess = _tmpNoAccess;
            if (_cursor.isNull(_cursorIndexOfFireRatingApiId)) {
              _result.fireRatingApiId = null;
            } else {
              _result.fireRatingApiId = _cursor.getInt(_cursorIndexOfFireRatingApiId);
            }
            if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
              _result.plugLabelId = null;
            } else {
              _result.plugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
            }
            if (_cursor.isNull(_cursorIndexOfGradeLabelFittedApiId)) {
              _result.gradeLabelFittedApiId = null;
            } else {
              _result.gradeLabelFittedApiId = _cursor.getInt(_cursorIndexOfGradeLabelFittedApiId);
            }
            _result.surveyApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyApiId));
            _result.localPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
            _result.localPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
            final boolean _tmpCreatedOnDevice;
            // createdOnDevice is 1 when updatedRemotely is NULL and 0 otherwise. An IS NULL test
            // never yields NULL itself.
            _tmpCreatedOnDevice = _cursor.getInt(_cursorIndexOfCreatedOnDevice) != 0;
            _result.createdOnDevice = _tmpCreatedOnDevice;
            // A NULL labelNumber becomes 0 in this int field.
            _result.labelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
            final boolean _tmpReplace;
            _tmpReplace = _cursor.getInt(_cursorIndexOfReplace) != 0;
            _result.replace = _tmpReplace;
            if (_cursor.isNull(_cursorIndexOfArtNumberApiId)) {
              _result.artNumberApiId = null;
            } else {
              _result.artNumberApiId = _cursor.getInt(_cursorIndexOfArtNumberApiId);
            }
            if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
              _result.installationGuidanceUsedId = null;
            } else {
              _result.installationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
            }
            if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
              _result.infillTypeId = null;
            } else {
              _result.infillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
            }
            if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
              _result.frameFixingDetailId = null;
            } else {
              _result.frameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
            }
            if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
              _result.substrateConditionId = null;
            } else {
              _result.substrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
            }
            final boolean _tmpNewDoorCertified;
            _tmpNewDoorCertified = _cursor.getInt(_cursorIndexOfNewDoorCertified) != 0;
            _result.newDoorCertified = _tmpNewDoorCertified;
            final boolean _tmpArchitraveSurvey;
            _tmpArchitraveSurvey = _cursor.getInt(_cursorIndexOfArchitraveSurvey) != 0;
            _result.architraveSurvey = _tmpArchitraveSurvey;
            _result.positionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
            final boolean _tmpIdentificationLabelPresent;
            // A NULL identificationLabelPresent reads as false here, but the rule that fails on
            // identificationLabelPresent = 0 does not fire for NULL. Such a risk therefore shows
            // false in this field while still passing that rule.
            _tmpIdentificationLabelPresent = _cursor.getInt(_cursorIndexOfIdentificationLabelPresent) != 0;
            _result.identificationLabelPresent = _tmpIdentificationLabelPresent;
            // maintenanceLabelFitted is an Integer, so a NULL stays null.
            if (_cursor.isNull(_cursorIndexOfMaintenanceLabelFitted)) {
              _result.maintenanceLabelFitted = null;
            } else {
              _result.maintenanceLabelFitted = _cursor.getInt(_cursorIndexOfMaintenanceLabelFitted);
            }
            _result.apertureSize = _cursor.getString(_cursorIndexOfApertureSize);
            if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
              _result.intendedFireResistancePeriodId = null;
            } else {
              _result.intendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
            }
            _result.fireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
            _result.approvedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
            _result.componentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
            _result.localIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfLocalIdentifyingPhotoBeforePath);
            _result.localIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalIdentifyingPhotoAfterPath);
            final boolean _tmpIsValid;
            // Example: a FireDoor risk that gets past the first three rules but has an unanswered
            // detail definition reads true here, yet false in the observeBySurvey list.
            _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid) != 0;
            _result.isValid = _tmpIsValid;
            final boolean _tmpIsValidRemediationImages;
            // For a FireDoor risk in remediation, this checks only replace 1 without
            // localPhotoAfterPath. noAccess and detail photos are not considered, unlike in
            // observeBySurvey.
            _tmpIsValidRemediationImages = _cursor.getInt(_cursorIndexOfIsValidRemediationImages) != 0;
            _result.isValidRemediationImages = _tmpIsValidRemediationImages;
            _result.engineersNote = _cursor.getString(_cursorIndexOfEngineersNote);
          } else {
            // The result is null when the risk is missing or any join fails, for example when its
            // survey has no current assignment.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on finalize, for the same reason as in observeBySurvey.
        _stmt.release();
      }
    }.getLiveData();
  }

  /**
   * Emits the same flattened row as observeRisk, as a SurveyWithItems, together with items: the
   * risk's SurveyRiskDetail rows, loaded by loadDetails in the same transaction as the row.
   */
  @Override
  public LiveData<SurveyWithItems> observeRiskWithDetails(final UUID riskId) {
    // This is the same query as observeRisk. The difference is that the risk's SurveyRiskDetail
    // rows are then loaded into items.
    final String _sql = "SELECT    SR.apiId,    SR.location,    SR.noAccess,    SR.fireRatingApiId,    SR.PlugLabelID,    SR.gradeLabelFittedApiId,    SR.surveyApiId,    SR.localPhotoLabelPath,    SR.localPhotoAfterPath,    (SR.updatedRemotely IS NULL) AS createdOnDevice,    SR.labelNumber,    SR.`replace`,    SR.artNumberApiID,    SR.installationGuidanceUsedID,    SR.infillTypeID,    SR.frameFixingDetailID,    SR.substrateConditionID,    SR.newDoorCertified,    SR.architraveSurvey,    SR.positionVerification,    SR.identificationLabelPresent,    SR.maintenanceLabelFitted,    SR.apertureSize,    SR.intendedFireResistancePeriodId,    SR.fireRatedRisk,    SR.approvedRemedialWork,    SR.componentManufacturer,    SR.localIdentifyingPhotoBeforePath,    SR.localIdentifyingPhotoAfterPath,    (CASE        WHEN SType.Symbol = 'FireDoor' THEN (CASE    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress'))AND NOT(SR.`replace` = 1) AND NOT(SR.noAccess = 1) AND (SR.gradeLabelFittedApiId IS NULL OR EXISTS (SELECT * FROM Option RVC_Option WHERE RVC_Option.apiId = SR.gradeLabelFittedApiId AND RVC_Option.symbol = 'None')) THEN 0    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (SR.identificationLabelPresent = 0) THEN 0    WHEN SR.`replace` = 1 AND SR.artNumberApiID IS NULL THEN 0  ELSE 1 END)        WHEN SType.Symbol = 'FireStopping' THEN (CASE  WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (            SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = '' ) THEN 0 WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (           SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = ''            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork = '' ) THEN 0  ELSE 1 END)        ELSE 1    END) AS isValid,    (CASE        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireDoor')             AND SR.`replace` = 1 AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '') THEN  0        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireStopping')             AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '' OR SR.localIdentifyingPhotoAfterPath IS NULL OR SR.localIdentifyingPhotoAfterPath = '') THEN 0        ELSE 1    END) AS isValidRemediationImages,    SR.engineersNote FROM SurveyRisk SR INNER JOIN Survey S ON SR.surveyApiID = S.apiId INNER JOIN SurveyAssignment SA ON SA.surveyApiID = S.apiId AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = SA.assignmentTypeApiId INNER JOIN Option SType ON SType.apiId = S.surveyTypeApiId WHERE 1=1  and SR.apiId = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(riskId);
    // A null riskId gives no row, so the LiveData carries null and loadDetails gets an empty map.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    return new ComputableLiveData<SurveyWithItems>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected SurveyWithItems compute() {
        // SurveyRiskDetailDefn is not watched, because neither this query nor loadDetails reads
        // it.
        if (_observer == null) {
          // SurveyRiskDetail is watched here, unlike in observeRisk, because items is read
          // from it.
          _observer = new InvalidationTracker.Observer("SurveyRiskDetail","Option","SurveyRisk","Survey","SurveyAssignment") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The transaction covers both the risk query and the detail query in loadDetails, so a
        // write in between cannot pair the risk row with a different state of its details.
        database.beginTransaction();
        try {
          final Cursor _cursor = database.query(_stmt);
          try {
            // The map is keyed by the risk's apiId string as read from the cursor. It holds at
            // most one entry, because only the first row is mapped.
            final ArrayMap<String, ArrayList<SurveyRiskDetail>> _collectionItems = new ArrayMap<String, ArrayList<SurveyRiskDetail>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
            final int _cursorIndexOfFireRatingApiId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
            // This reads the same column as in observeRisk. Keep the spelling in the SQL and
            // here in agreement.
            final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
            final int _cursorIndexOfGradeLabelFittedApiId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
            final int _cursorIndexOfSurveyApiId = _cursor.getColumnIndexOrThrow("surveyApiId");
            final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
            final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
            final int _cursorIndexOfCreatedOnDevice = _cursor.getColumnIndexOrThrow("createdOnDevice");
            final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
            final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
            final int _cursorIndexOfArtNumberApiId = _cursor.getColumnIndexOrThrow("artNumberApiID");
            final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
            final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
            final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
            final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
            final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
            final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
            final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
            final int _cursorIndexOfIdentificationLabelPresent = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
            final int _cursorIndexOfMaintenanceLabelFitted = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
            final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
            final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
            final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
            final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
            final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
            final int _cursorIndexOfLocalIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
            final int _cursorIndexOfLocalIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
            final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
            final int _cursorIndexOfIsValidRemediationImages = _cursor.getColumnIndexOrThrow("isValidRemediationImages");
            final int _cursorIndexOfEngineersNote = _cursor.getColumnIndexOrThrow("engineersNote");
            final SurveyWithItems _result;
            if(_cursor.moveToFirst()) {
              _result = new SurveyWithItems();
              _result.apiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfId));
              _result.location = _cursor.getString(_cursorIndexOfLocation);
              final boolean _tmpNoAccess;
              _tmpNoAccess = _cursor.getInt(_cursorIndexOfNoAccess) != 0;
              _result.noAccess = _tmpNoAccess;
              if (_cursor.isNull(_cursorIndexOfFireRatingApiId)) {
                _result.fireRatingApiId = null;
              } else {
                _result.fireRatingApiId = _cursor.getInt(_cursorIndexOfFireRatingApiId);
              }
              if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
                _result.plugLabelId = null;
              } else {
                _result.plugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
              }
              if (_cursor.isNull(_cursorIndexOfGradeLabelFittedApiId)) {
                _result.gradeLabelFittedApiId = null;
              } else {
                _result.gradeLabelFittedApiId = _cursor.getInt(_cursorIndexOfGradeLabelFittedApiId);
              }
              _result.surveyApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyApiId));
              _result.localPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
              _result.localPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
              final boolean _tmpCreatedOnDevice;
              _tmpCreatedOnDevice = _cursor.getInt(_cursorIndexOfCreatedOnDevice) != 0;
              _result.createdOnDevice = _tmpCreatedOnDevice;
              _result.labelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
              final boolean _tmpReplace;
              _tmpReplace = _cursor.getInt(_cursorIndexOfReplace) != 0;
              _result.replace = _tmpReplace;
              if (_cursor.isNull(_cursorIndexOfArtNumberApiId)) {
                _result.artNumberApiId = null;
              } else {
                _result.artNumberApiId = _cursor.getInt(_cursorIndexOfArtNumberApiId);
              }
              if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
                _result.installationGuidanceUsedId = null;
              } else {
                _result.installationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
              }
              if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
                _result.infillTypeId = null;
              } else {
                _result.infillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
              }
              if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
                _result.frameFixingDetailId = null;
              } else {
                _result.frameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
              }
              if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
                _result.substrateConditionId = null;
              } else {
                _result.substrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
              }
              final boolean _tmpNewDoorCertified;
              _tmpNewDoorCertified = _cursor.getInt(_cursorIndexOfNewDoorCertified) != 0;
              _result.newDoorCertified = _tmpNewDoorCertified;
              final boolean _tmpArchitraveSurvey;
              _tmpArchitraveSurvey = _cursor.getInt(_cursorIndexOfArchitraveSurvey) != 0;
              _result.architraveSurvey = _tmpArchitraveSurvey;
              _result.positionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
              final boolean _tmpIdentificationLabelPresent;
              _tmpIdentificationLabelPresent = _cursor.getInt(_cursorIndexOfIdentificationLabelPresent) != 0;
              _result.identificationLabelPresent = _tmpIdentificationLabelPresent;
              if (_cursor.isNull(_cursorIndexOfMaintenanceLabelFitted)) {
                _result.maintenanceLabelFitted = null;
              } else {
                _result.maintenanceLabelFitted = _cursor.getInt(_cursorIndexOfMaintenanceLabelFitted);
              }
              _result.apertureSize = _cursor.getString(_cursorIndexOfApertureSize);
              if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
                _result.intendedFireResistancePeriodId = null;
              } else {
                _result.intendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
              }
              _result.fireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
              _result.approvedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
              _result.componentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
              _result.localIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfLocalIdentifyingPhotoBeforePath);
              _result.localIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalIdentifyingPhotoAfterPath);
              final boolean _tmpIsValid;
              _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid) != 0;
              _result.isValid = _tmpIsValid;
              final boolean _tmpIsValidRemediationImages;
              _tmpIsValidRemediationImages = _cursor.getInt(_cursorIndexOfIsValidRemediationImages) != 0;
              _result.isValidRemediationImages = _tmpIsValidRemediationImages;
              _result.engineersNote = _cursor.getString(_cursorIndexOfEngineersNote);
              // The list is put into the map and assigned to items before loadDetails runs, so
              // filling the map's list fills items. If apiId were NULL, items would not be
              // assigned here.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<SurveyRiskDetail> _tmpDetailsCollection = _collectionItems.get(_tmpKey);
                if (_tmpDetailsCollection == null) {
                  _tmpDetailsCollection = new ArrayList<SurveyRiskDetail>();
                  _collectionItems.put(_tmpKey, _tmpDetailsCollection);
                }
                _result.items = _tmpDetailsCollection;
              }
            } else {
              _result = null;
            }
            // Also runs for a null result. The map is then empty and loadDetails returns at once.
            loadDetails(_collectionItems);
            // Marked successful before returning, so endTransaction finishes normally. This
            // transaction only reads.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed by this inner finally before the outer finally ends the
            // transaction.
            _cursor.close();
          }
        } finally {
          // Paired with the beginTransaction above, on a normal return and on exceptions alike.
          database.endTransaction();
        }
      }

      // As in the other observe methods, the shared query is released only on finalize.
      @Override
      protected void finalize() {
        _stmt.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the risks of one survey whose apiId is not in itemIds, mapped like findById. Unlike
   * loadDetails, this does not split the list at MAX_BIND_PARAMETER_CNT, so the survey id and all
   * itemIds go into one statement.
   */
  @Override
  protected List<DoorLabel> findAllExcept(final UUID surveyId, final List<UUID> itemIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built at run time because the length of the NOT IN list depends on itemIds.
    _stringBuilder.append("SELECT * FROM SurveyRisk WHERE surveyApiId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND apiId NOT IN (");
    // One ? for each id: survey S with ids A and B gives surveyApiId = ? AND apiId NOT IN (?,?)
    // and three arguments.
    final int _inputSize = itemIds.size();
    // An empty list adds no placeholder. SQLite accepts NOT IN (), which is true for every row, so
    // every risk of the survey comes back.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for the survey plus one for each id.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(surveyId);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Ids start at index 2 because index 1 holds the survey id.
    _argIndex = 2;
    for (UUID _item : itemIds) {
      final String _tmp_1;
      _tmp_1 = TypeConverters.fromUuid(_item);
      // An id that the converter turns into null binds NULL. NOT IN with a NULL in its list is
      // never true, so the query then returns no rows at all.
      if (_tmp_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp_1);
      }
      _argIndex ++;
    }
    // No transaction is opened here, so the read stands alone unless the caller already holds one.
    final Cursor _cursor = database.query(_stmt);
    try {
      final int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("surveyApiId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
      final int _cursorIndexOfFireRatingId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
      final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
      final int _cursorIndexOfIdentificationLabel = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
      final int _cursorIndexOfMaintenanceLabelId = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
      final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
      final int _cursorIndexOfGradeLabelFittedId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
      final int _cursorIndexOfAcceptedRepairTechniqueId = _cursor.getColumnIndexOrThrow("artNumberApiID");
      final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
      final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
      final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
      final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
      final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
      final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
      final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
      final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
      final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
      final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
      final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
      final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
      final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
      final int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
      final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
      final int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
      final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
      final int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
      final int _cursorIndexOfEngineersNotes = _cursor.getColumnIndexOrThrow("engineersNote");
      final int _cursorIndexOfIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
      final int _cursorIndexOfAzureIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoBeforePath");
      final int _cursorIndexOfIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
      final int _cursorIndexOfAzureIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoAfterPath");
      // Rows come back in no set order, since no ORDER BY is given.
      final List<DoorLabel> _result = new ArrayList<DoorLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DoorLabel _item_1;
        _item_1 = new DoorLabel();
        final UUID _tmpApiId;
        _tmpApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfApiId));
        _item_1.setId(_tmpApiId);
        final UUID _tmpSurveyId;
        _tmpSurveyId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyId));
        _item_1.setSurveyId(_tmpSurveyId);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item_1.setLocation(_tmpLocation);
        final Boolean _tmpNoAccess;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoAccess)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoAccess);
        }
        if (_tmp_1 == null) {
          _tmpNoAccess = null;
        } else {
          _tmpNoAccess = _tmp_1 != 0;
        }
        _item_1.setNoAccess(_tmpNoAccess);
        final Integer _tmpFireRatingId;
        if (_cursor.isNull(_cursorIndexOfFireRatingId)) {
          _tmpFireRatingId = null;
        } else {
          _tmpFireRatingId = _cursor.getInt(_cursorIndexOfFireRatingId);
        }
        _item_1.setFireRatingId(_tmpFireRatingId);
        final Integer _tmpPlugLabelId;
        if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
          _tmpPlugLabelId = null;
        } else {
          _tmpPlugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
        }
        _item_1.setPlugLabelId(_tmpPlugLabelId);
        final Boolean _tmpIdentificationLabel;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIdentificationLabel)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIdentificationLabel);
        }
        if (_tmp_2 == null) {
          _tmpIdentificationLabel = null;
        } else {
          _tmpIdentificationLabel = _tmp_2 != 0;
        }
        _item_1.setIdentificationLabel(_tmpIdentificationLabel);
        final Integer _tmpMaintenanceLabelId;
        if (_cursor.isNull(_cursorIndexOfMaintenanceLabelId)) {
          _tmpMaintenanceLabelId = null;
        } else {
          _tmpMaintenanceLabelId = _cursor.getInt(_cursorIndexOfMaintenanceLabelId);
        }
        _item_1.setMaintenanceLabelId(_tmpMaintenanceLabelId);
        final Integer _tmpLabelNumber;
        if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
          _tmpLabelNumber = null;
        } else {
          _tmpLabelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
        }
        _item_1.setLabelNumber(_tmpLabelNumber);
        final Integer _tmpGradeLabelFittedId;
        if (_cursor.isNull(_cursorIndexOfGradeLabelFittedId)) {
          _tmpGradeLabelFittedId = null;
        } else {
          _tmpGradeLabelFittedId = _cursor.getInt(_cursorIndexOfGradeLabelFittedId);
        }
        _item_1.setGradeLabelFittedId(_tmpGradeLabelFittedId);
        final Integer _tmpAcceptedRepairTechniqueId;
        if (_cursor.isNull(_cursorIndexOfAcceptedRepairTechniqueId)) {
          _tmpAcceptedRepairTechniqueId = null;
        } else {
          _tmpAcceptedRepairTechniqueId = _cursor.getInt(_cursorIndexOfAcceptedRepairTechniqueId);
        }
        _item_1.setAcceptedRepairTechniqueId(_tmpAcceptedRepairTechniqueId);
        final Boolean _tmpReplace;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReplace)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfReplace);
        }
        if (_tmp_3 == null) {
          _tmpReplace = null;
        } else {
          _tmpReplace = _tmp_3 != 0;
        }
        _item_1.setReplace(_tmpReplace);
        final Integer _tmpInstallationGuidanceUsedId;
        if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
          _tmpInstallationGuidanceUsedId = null;
        } else {
          _tmpInstallationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
        }
        _item_1.setInstallationGuidanceUsedId(_tmpInstallationGuidanceUsedId);
        final Integer _tmpInfillTypeId;
        if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
          _tmpInfillTypeId = null;
        } else {
          _tmpInfillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
        }
        _item_1.setInfillTypeId(_tmpInfillTypeId);
        final Integer _tmpFrameFixingDetailId;
        if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
          _tmpFrameFixingDetailId = null;
        } else {
          _tmpFrameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
        }
        _item_1.setFrameFixingDetailId(_tmpFrameFixingDetailId);
        final Integer _tmpSubstrateConditionId;
        if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
          _tmpSubstrateConditionId = null;
        } else {
          _tmpSubstrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
        }
        _item_1.setSubstrateConditionId(_tmpSubstrateConditionId);
        final Boolean _tmpNewDoorCertified;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNewDoorCertified)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNewDoorCertified);
        }
        if (_tmp_4 == null) {
          _tmpNewDoorCertified = null;
        } else {
          _tmpNewDoorCertified = _tmp_4 != 0;
        }
        _item_1.setNewDoorCertified(_tmpNewDoorCertified);
        final Boolean _tmpArchitraveSurvey;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfArchitraveSurvey)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfArchitraveSurvey);
        }
        if (_tmp_5 == null) {
          _tmpArchitraveSurvey = null;
        } else {
          _tmpArchitraveSurvey = _tmp_5 != 0;
        }
        _item_1.setArchitraveSurvey(_tmpArchitraveSurvey);
        final String _tmpApertureSize;
        _tmpApertureSize = _cursor.getString(_cursorIndexOfApertureSize);
        _item_1.setApertureSize(_tmpApertureSize);
        final String _tmpPositionVerification;
        _tmpPositionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
        _item_1.setPositionVerification(_tmpPositionVerification);
        final Integer _tmpIntendedFireResistancePeriodId;
        if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
          _tmpIntendedFireResistancePeriodId = null;
        } else {
          _tmpIntendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
        }
        _item_1.setIntendedFireResistancePeriodId(_tmpIntendedFireResistancePeriodId);
        final String _tmpFireRatedRisk;
        _tmpFireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
        _item_1.setFireRatedRisk(_tmpFireRatedRisk);
        final String _tmpApprovedRemedialWork;
        _tmpApprovedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
        _item_1.setApprovedRemedialWork(_tmpApprovedRemedialWork);
        final String _tmpComponentManufacturer;
        _tmpComponentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
        _item_1.setComponentManufacturer(_tmpComponentManufacturer);
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        final Date _tmpUpdated;
        _tmpUpdated = TypeConverters.toDate(_tmp_6);
        _item_1.setUpdated(_tmpUpdated);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
        }
        final Date _tmpUpdatedLocally;
        _tmpUpdatedLocally = TypeConverters.toDate(_tmp_7);
        _item_1.setUpdatedLocally(_tmpUpdatedLocally);
        final String _tmpLocalPhotoLabelPath;
        _tmpLocalPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
        _item_1.setLocalPhotoLabelPath(_tmpLocalPhotoLabelPath);
        final String _tmpPhotoBeforePath;
        _tmpPhotoBeforePath = _cursor.getString(_cursorIndexOfPhotoBeforePath);
        _item_1.setPhotoBeforePath(_tmpPhotoBeforePath);
        final String _tmpLocalPhotoAfterPath;
        _tmpLocalPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
        _item_1.setLocalPhotoAfterPath(_tmpLocalPhotoAfterPath);
        final String _tmpPhotoAfterPath;
        _tmpPhotoAfterPath = _cursor.getString(_cursorIndexOfPhotoAfterPath);
        _item_1.setPhotoAfterPath(_tmpPhotoAfterPath);
        final String _tmpEngineersNotes;
        _tmpEngineersNotes = _cursor.getString(_cursorIndexOfEngineersNotes);
        _item_1.setEngineersNotes(_tmpEngineersNotes);
        final String _tmpIdentifyingPhotoBeforePath;
        _tmpIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfIdentifyingPhotoBeforePath);
        _item_1.setLocalIdentifyingPhotoBeforePath(_tmpIdentifyingPhotoBeforePath);
        final String _tmpAzureIdentifyingPhotoBeforePath;
        _tmpAzureIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoBeforePath);
        _item_1.setIdentifyingPhotoBeforePath(_tmpAzureIdentifyingPhotoBeforePath);
        final String _tmpIdentifyingPhotoAfterPath;
        _tmpIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfIdentifyingPhotoAfterPath);
        _item_1.setLocalIdentifyingPhotoAfterPath(_tmpIdentifyingPhotoAfterPath);
        final String _tmpAzureIdentifyingPhotoAfterPath;
        _tmpAzureIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoAfterPath);
        _item_1.setIdentifyingPhotoAfterPath(_tmpAzureIdentifyingPhotoAfterPath);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Scans every survey for risks that have an azure path but no matching local one, across four
   * pairs: azurePhotoBeforePath with localPhotoLabelPath, azurePhotoAfterPath with
   * localPhotoAfterPath, and the two identifying pairs. Example: azurePhotoAfterPath set with
   * localPhotoAfterPath NULL selects the row.
   */
  @Override
  public List<DoorLabel> findAll() {
    // Only IS NULL counts as missing here, so a local path of '' is treated as present, unlike in
    // the validity rules.
    final String _sql = "SELECT * FROM SurveyRisk R WHERE (R.azurePhotoBeforePath IS NOT NULL AND R.localPhotoLabelPath IS NULL)OR (R.azurePhotoAfterPath IS NOT NULL AND R.localPhotoAfterPath IS NULL)OR (R.azureIdentifyingPhotoBeforePath IS NOT NULL AND R.localIdentifyingPhotoBeforePath IS NULL)OR (R.azureIdentifyingPhotoAfterPath IS NOT NULL AND R.localIdentifyingPhotoAfterPath IS NULL)";
    // The query has no arguments, so it is acquired with size 0.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_stmt);
    try {
      final int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("surveyApiId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
      final int _cursorIndexOfFireRatingId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
      final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
      final int _cursorIndexOfIdentificationLabel = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
      final int _cursorIndexOfMaintenanceLabelId = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
      final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
      final int _cursorIndexOfGradeLabelFittedId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
      final int _cursorIndexOfAcceptedRepairTechniqueId = _cursor.getColumnIndexOrThrow("artNumberApiID");
      final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
      final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
      final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
      final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
      final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
      final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
      final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
      final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
      final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
      final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
      final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
      final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
      final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
      final int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
      final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
      final int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
      final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
      final int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
      final int _cursorIndexOfEngineersNotes = _cursor.getColumnIndexOrThrow("engineersNote");
      final int _cursorIndexOfIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
      final int _cursorIndexOfAzureIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoBeforePath");
      final int _cursorIndexOfIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
      final int _cursorIndexOfAzureIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoAfterPath");
      // The mapping matches findById. Each pair tested in the WHERE comes back through its own
      // local and azure setters, so a caller can tell which pair matched.
      final List<DoorLabel> _result = new ArrayList<DoorLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DoorLabel _item;
        _item = new DoorLabel();
        final UUID _tmpApiId;
        _tmpApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfApiId));
        _item.setId(_tmpApiId);
        final UUID _tmpSurveyId;
        _tmpSurveyId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyId));
        _item.setSurveyId(_tmpSurveyId);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final Boolean _tmpNoAccess;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoAccess)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoAccess);
        }
        if (_tmp_1 == null) {
          _tmpNoAccess = null;
        } else {
          _tmpNoAccess = _tmp_1 != 0;
        }
        _item.setNoAccess(_tmpNoAccess);
        final Integer _tmpFireRatingId;
        if (_cursor.isNull(_cursorIndexOfFireRatingId)) {
          _tmpFireRatingId = null;
        } else {
          _tmpFireRatingId = _cursor.getInt(_cursorIndexOfFireRatingId);
        }
        _item.setFireRatingId(_tmpFireRatingId);
        final Integer _tmpPlugLabelId;
        if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
          _tmpPlugLabelId = null;
        } else {
          _tmpPlugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
        }
        _item.setPlugLabelId(_tmpPlugLabelId);
        final Boolean _tmpIdentificationLabel;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIdentificationLabel)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIdentificationLabel);
        }
        if (_tmp_2 == null) {
          _tmpIdentificationLabel = null;
        } else {
          _tmpIdentificationLabel = _tmp_2 != 0;
        }
        _item.setIdentificationLabel(_tmpIdentificationLabel);
        final Integer _tmpMaintenanceLabelId;
        if (_cursor.isNull(_cursorIndexOfMaintenanceLabelId)) {
          _tmpMaintenanceLabelId = null;
        } else {
          _tmpMaintenanceLabelId = _cursor.getInt(_cursorIndexOfMaintenanceLabelId);
        }
        _item.setMaintenanceLabelId(_tmpMaintenanceLabelId);
        final Integer _tmpLabelNumber;
        if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
          _tmpLabelNumber = null;
        } else {
          _tmpLabelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
        }
        _item.setLabelNumber(_tmpLabelNumber);
        final Integer _tmpGradeLabelFittedId;
        if (_cursor.isNull(_cursorIndexOfGradeLabelFittedId)) {
          _tmpGradeLabelFittedId = null;
        } else {
          _tmpGradeLabelFittedId = _cursor.getInt(_cursorIndexOfGradeLabelFittedId);
        }
        _item.setGradeLabelFittedId(_tmpGradeLabelFittedId);
        final Integer _tmpAcceptedRepairTechniqueId;
        if (_cursor.isNull(_cursorIndexOfAcceptedRepairTechniqueId)) {
          _tmpAcceptedRepairTechniqueId = null;
        } else {
          _tmpAcceptedRepairTechniqueId = _cursor.getInt(_cursorIndexOfAcceptedRepairTechniqueId);
        }
        _item.setAcceptedRepairTechniqueId(_tmpAcceptedRepairTechniqueId);
        final Boolean _tmpReplace;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReplace)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfReplace);
        }
        if (_tmp_3 == null) {
          _tmpReplace = null;
        } else {
          _tmpReplace = _tmp_3 != 0;
        }
        _item.setReplace(_tmpReplace);
        final Integer _tmpInstallationGuidanceUsedId;
        if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
          _tmpInstallationGuidanceUsedId = null;
        } else {
          _tmpInstallationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
        }
        _item.setInstallationGuidanceUsedId(_tmpInstallationGuidanceUsedId);
        final Integer _tmpInfillTypeId;
        if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
          _tmpInfillTypeId = null;
        } else {
          _tmpInfillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
        }
        _item.setInfillTypeId(_tmpInfillTypeId);
        final Integer _tmpFrameFixingDetailId;
        if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
          _tmpFrameFixingDetailId = null;
        } else {
          _tmpFrameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
        }
        _item.setFrameFixingDetailId(_tmpFrameFixingDetailId);
        final Integer _tmpSubstrateConditionId;
        if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
          _tmpSubstrateConditionId = null;
        } else {
          _tmpSubstrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
        }
        _item.setSubstrateConditionId(_tmpSubstrateConditionId);
        final Boolean _tmpNewDoorCertified;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNewDoorCertified)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNewDoorCertified);
        }
        if (_tmp_4 == null) {
          _tmpNewDoorCertified = null;
        } else {
          _tmpNewDoorCertified = _tmp_4 != 0;
        }
        _item.setNewDoorCertified(_tmpNewDoorCertified);
        final Boolean _tmpArchitraveSurvey;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfArchitraveSurvey)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfArchitraveSurvey);
        }
        if (_tmp_5 == null) {
          _tmpArchitraveSurvey = null;
        } else {
          _tmpArchitraveSurvey = _tmp_5 != 0;
        }
        _item.setArchitraveSurvey(_tmpArchitraveSurvey);
        final String _tmpApertureSize;
        _tmpApertureSize = _cursor.getString(_cursorIndexOfApertureSize);
        _item.setApertureSize(_tmpApertureSize);
        final String _tmpPositionVerification;
        _tmpPositionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
        _item.setPositionVerification(_tmpPositionVerification);
        final Integer _tmpIntendedFireResistancePeriodId;
        if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
          _tmpIntendedFireResistancePeriodId = null;
        } else {
          _tmpIntendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
        }
        _item.setIntendedFireResistancePeriodId(_tmpIntendedFireResistancePeriodId);
        final String _tmpFireRatedRisk;
        _tmpFireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
        _item.setFireRatedRisk(_tmpFireRatedRisk);
        final String _tmpApprovedRemedialWork;
        _tmpApprovedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
        _item.setApprovedRemedialWork(_tmpApprovedRemedialWork);
        final String _tmpComponentManufacturer;
        _tmpComponentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
        _item.setComponentManufacturer(_tmpComponentManufacturer);
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        final Date _tmpUpdated;
        _tmpUpdated = TypeConverters.toDate(_tmp_6);
        _item.setUpdated(_tmpUpdated);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
        }
        final Date _tmpUpdatedLocally;
        _tmpUpdatedLocally = TypeConverters.toDate(_tmp_7);
        _item.setUpdatedLocally(_tmpUpdatedLocally);
        final String _tmpLocalPhotoLabelPath;
        _tmpLocalPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
        _item.setLocalPhotoLabelPath(_tmpLocalPhotoLabelPath);
        final String _tmpPhotoBeforePath;
        _tmpPhotoBeforePath = _cursor.getString(_cursorIndexOfPhotoBeforePath);
        _item.setPhotoBeforePath(_tmpPhotoBeforePath);
        final String _tmpLocalPhotoAfterPath;
        _tmpLocalPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
        _item.setLocalPhotoAfterPath(_tmpLocalPhotoAfterPath);
        final String _tmpPhotoAfterPath;
        _tmpPhotoAfterPath = _cursor.getString(_cursorIndexOfPhotoAfterPath);
        _item.setPhotoAfterPath(_tmpPhotoAfterPath);
        final String _tmpEngineersNotes;
        _tmpEngineersNotes = _cursor.getString(_cursorIndexOfEngineersNotes);
        _item.setEngineersNotes(_tmpEngineersNotes);
        final String _tmpIdentifyingPhotoBeforePath;
        _tmpIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfIdentifyingPhotoBeforePath);
        _item.setLocalIdentifyingPhotoBeforePath(_tmpIdentifyingPhotoBeforePath);
        final String _tmpAzureIdentifyingPhotoBeforePath;
        _tmpAzureIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoBeforePath);
        _item.setIdentifyingPhotoBeforePath(_tmpAzureIdentifyingPhotoBeforePath);
        final String _tmpIdentifyingPhotoAfterPath;
        _tmpIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfIdentifyingPhotoAfterPath);
        _item.setLocalIdentifyingPhotoAfterPath(_tmpIdentifyingPhotoAfterPath);
        final String _tmpAzureIdentifyingPhotoAfterPath;
        _tmpAzureIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoAfterPath);
        _item.setIdentifyingPhotoAfterPath(_tmpAzureIdentifyingPhotoAfterPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Returns risks whose surveyApiId equals the riskId argument, so it selects by survey, and that
   * have a local path without the matching azure path, the reverse of findAll. Example:
   * localIdentifyingPhotoBeforePath set with azureIdentifyingPhotoBeforePath NULL selects the row.
   */
  @Override
  public List<DoorLabel> findByRisk(final UUID riskId) {
    // The four pairs are the same as in findAll. They are joined with OR, so one pending pair is
    // enough to select a row.
    final String _sql = "SELECT * FROM SurveyRisk R WHERE R.surveyApiId = ? AND (   (R.azurePhotoBeforePath IS NULL AND R.localPhotoLabelPath IS NOT NULL)    OR   (R.azurePhotoAfterPath IS NULL AND R.localPhotoAfterPath IS NOT NULL)    OR   (R.azureIdentifyingPhotoBeforePath IS NULL AND R.localIdentifyingPhotoBeforePath IS NOT NULL)    OR   (R.azureIdentifyingPhotoAfterPath IS NULL AND R.localIdentifyingPhotoAfterPath IS NOT NULL)   )";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(riskId);
    // A null argument binds NULL, which no surveyApiId equals, so the list is empty.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    final Cursor _cursor = database.query(_stmt);
    try {
      final int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("surveyApiId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfNoAccess = _cursor.getColumnIndexOrThrow("noAccess");
      final int _cursorIndexOfFireRatingId = _cursor.getColumnIndexOrThrow("fireRatingApiId");
      final int _cursorIndexOfPlugLabelId = _cursor.getColumnIndexOrThrow("plugLabelID");
      final int _cursorIndexOfIdentificationLabel = _cursor.getColumnIndexOrThrow("identificationLabelPresent");
      final int _cursorIndexOfMaintenanceLabelId = _cursor.getColumnIndexOrThrow("maintenanceLabelFitted");
      final int _cursorIndexOfLabelNumber = _cursor.getColumnIndexOrThrow("labelNumber");
      final int _cursorIndexOfGradeLabelFittedId = _cursor.getColumnIndexOrThrow("gradeLabelFittedApiId");
      final int _cursorIndexOfAcceptedRepairTechniqueId = _cursor.getColumnIndexOrThrow("artNumberApiID");
      final int _cursorIndexOfReplace = _cursor.getColumnIndexOrThrow("replace");
      final int _cursorIndexOfInstallationGuidanceUsedId = _cursor.getColumnIndexOrThrow("installationGuidanceUsedID");
      final int _cursorIndexOfInfillTypeId = _cursor.getColumnIndexOrThrow("infillTypeID");
      final int _cursorIndexOfFrameFixingDetailId = _cursor.getColumnIndexOrThrow("frameFixingDetailID");
      final int _cursorIndexOfSubstrateConditionId = _cursor.getColumnIndexOrThrow("substrateConditionID");
      final int _cursorIndexOfNewDoorCertified = _cursor.getColumnIndexOrThrow("newDoorCertified");
      final int _cursorIndexOfArchitraveSurvey = _cursor.getColumnIndexOrThrow("architraveSurvey");
      final int _cursorIndexOfApertureSize = _cursor.getColumnIndexOrThrow("apertureSize");
      final int _cursorIndexOfPositionVerification = _cursor.getColumnIndexOrThrow("positionVerification");
      final int _cursorIndexOfIntendedFireResistancePeriodId = _cursor.getColumnIndexOrThrow("intendedFireResistancePeriodId");
      final int _cursorIndexOfFireRatedRisk = _cursor.getColumnIndexOrThrow("fireRatedRisk");
      final int _cursorIndexOfApprovedRemedialWork = _cursor.getColumnIndexOrThrow("approvedRemedialWork");
      final int _cursorIndexOfComponentManufacturer = _cursor.getColumnIndexOrThrow("componentManufacturer");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
      final int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
      final int _cursorIndexOfLocalPhotoLabelPath = _cursor.getColumnIndexOrThrow("localPhotoLabelPath");
      final int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
      final int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
      final int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
      final int _cursorIndexOfEngineersNotes = _cursor.getColumnIndexOrThrow("engineersNote");
      final int _cursorIndexOfIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoBeforePath");
      final int _cursorIndexOfAzureIdentifyingPhotoBeforePath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoBeforePath");
      final int _cursorIndexOfIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("localIdentifyingPhotoAfterPath");
      final int _cursorIndexOfAzureIdentifyingPhotoAfterPath = _cursor.getColumnIndexOrThrow("azureIdentifyingPhotoAfterPath");
      // A caller can compare each row's local and azure getters to find which of the four pairs
      // selected it.
      final List<DoorLabel> _result = new ArrayList<DoorLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DoorLabel _item;
        _item = new DoorLabel();
        final UUID _tmpApiId;
        _tmpApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfApiId));
        _item.setId(_tmpApiId);
        final UUID _tmpSurveyId;
        _tmpSurveyId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyId));
        _item.setSurveyId(_tmpSurveyId);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final Boolean _tmpNoAccess;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoAccess)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoAccess);
        }
        if (_tmp_1 == null) {
          _tmpNoAccess = null;
        } else {
          _tmpNoAccess = _tmp_1 != 0;
        }
        _item.setNoAccess(_tmpNoAccess);
        final Integer _tmpFireRatingId;
        if (_cursor.isNull(_cursorIndexOfFireRatingId)) {
          _tmpFireRatingId = null;
        } else {
          _tmpFireRatingId = _cursor.getInt(_cursorIndexOfFireRatingId);
        }
        _item.setFireRatingId(_tmpFireRatingId);
        final Integer _tmpPlugLabelId;
        if (_cursor.isNull(_cursorIndexOfPlugLabelId)) {
          _tmpPlugLabelId = null;
        } else {
          _tmpPlugLabelId = _cursor.getInt(_cursorIndexOfPlugLabelId);
        }
        _item.setPlugLabelId(_tmpPlugLabelId);
        final Boolean _tmpIdentificationLabel;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIdentificationLabel)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIdentificationLabel);
        }
        if (_tmp_2 == null) {
          _tmpIdentificationLabel = null;
        } else {
          _tmpIdentificationLabel = _tmp_2 != 0;
        }
        _item.setIdentificationLabel(_tmpIdentificationLabel);
        final Integer _tmpMaintenanceLabelId;
        if (_cursor.isNull(_cursorIndexOfMaintenanceLabelId)) {
          _tmpMaintenanceLabelId = null;
        } else {
          _tmpMaintenanceLabelId = _cursor.getInt(_cursorIndexOfMaintenanceLabelId);
        }
        _item.setMaintenanceLabelId(_tmpMaintenanceLabelId);
        final Integer _tmpLabelNumber;
        if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
          _tmpLabelNumber = null;
        } else {
          _tmpLabelNumber = _cursor.getInt(_cursorIndexOfLabelNumber);
        }
        _item.setLabelNumber(_tmpLabelNumber);
        final Integer _tmpGradeLabelFittedId;
        if (_cursor.isNull(_cursorIndexOfGradeLabelFittedId)) {
          _tmpGradeLabelFittedId = null;
        } else {
          _tmpGradeLabelFittedId = _cursor.getInt(_cursorIndexOfGradeLabelFittedId);
        }
        _item.setGradeLabelFittedId(_tmpGradeLabelFittedId);
        final Integer _tmpAcceptedRepairTechniqueId;
        if (_cursor.isNull(_cursorIndexOfAcceptedRepairTechniqueId)) {
          _tmpAcceptedRepairTechniqueId = null;
        } else {
          _tmpAcceptedRepairTechniqueId = _cursor.getInt(_cursorIndexOfAcceptedRepairTechniqueId);
        }
        _item.setAcceptedRepairTechniqueId(_tmpAcceptedRepairTechniqueId);
        final Boolean _tmpReplace;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReplace)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfReplace);
        }
        if (_tmp_3 == null) {
          _tmpReplace = null;
        } else {
          _tmpReplace = _tmp_3 != 0;
        }
        _item.setReplace(_tmpReplace);
        final Integer _tmpInstallationGuidanceUsedId;
        if (_cursor.isNull(_cursorIndexOfInstallationGuidanceUsedId)) {
          _tmpInstallationGuidanceUsedId = null;
        } else {
          _tmpInstallationGuidanceUsedId = _cursor.getInt(_cursorIndexOfInstallationGuidanceUsedId);
        }
        _item.setInstallationGuidanceUsedId(_tmpInstallationGuidanceUsedId);
        final Integer _tmpInfillTypeId;
        if (_cursor.isNull(_cursorIndexOfInfillTypeId)) {
          _tmpInfillTypeId = null;
        } else {
          _tmpInfillTypeId = _cursor.getInt(_cursorIndexOfInfillTypeId);
        }
        _item.setInfillTypeId(_tmpInfillTypeId);
        final Integer _tmpFrameFixingDetailId;
        if (_cursor.isNull(_cursorIndexOfFrameFixingDetailId)) {
          _tmpFrameFixingDetailId = null;
        } else {
          _tmpFrameFixingDetailId = _cursor.getInt(_cursorIndexOfFrameFixingDetailId);
        }
        _item.setFrameFixingDetailId(_tmpFrameFixingDetailId);
        final Integer _tmpSubstrateConditionId;
        if (_cursor.isNull(_cursorIndexOfSubstrateConditionId)) {
          _tmpSubstrateConditionId = null;
        } else {
          _tmpSubstrateConditionId = _cursor.getInt(_cursorIndexOfSubstrateConditionId);
        }
        _item.setSubstrateConditionId(_tmpSubstrateConditionId);
        final Boolean _tmpNewDoorCertified;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNewDoorCertified)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNewDoorCertified);
        }
        if (_tmp_4 == null) {
          _tmpNewDoorCertified = null;
        } else {
          _tmpNewDoorCertified = _tmp_4 != 0;
        }
        _item.setNewDoorCertified(_tmpNewDoorCertified);
        final Boolean _tmpArchitraveSurvey;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfArchitraveSurvey)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfArchitraveSurvey);
        }
        if (_tmp_5 == null) {
          _tmpArchitraveSurvey = null;
        } else {
          _tmpArchitraveSurvey = _tmp_5 != 0;
        }
        _item.setArchitraveSurvey(_tmpArchitraveSurvey);
        final String _tmpApertureSize;
        _tmpApertureSize = _cursor.getString(_cursorIndexOfApertureSize);
        _item.setApertureSize(_tmpApertureSize);
        final String _tmpPositionVerification;
        _tmpPositionVerification = _cursor.getString(_cursorIndexOfPositionVerification);
        _item.setPositionVerification(_tmpPositionVerification);
        final Integer _tmpIntendedFireResistancePeriodId;
        if (_cursor.isNull(_cursorIndexOfIntendedFireResistancePeriodId)) {
          _tmpIntendedFireResistancePeriodId = null;
        } else {
          _tmpIntendedFireResistancePeriodId = _cursor.getInt(_cursorIndexOfIntendedFireResistancePeriodId);
        }
        _item.setIntendedFireResistancePeriodId(_tmpIntendedFireResistancePeriodId);
        final String _tmpFireRatedRisk;
        _tmpFireRatedRisk = _cursor.getString(_cursorIndexOfFireRatedRisk);
        _item.setFireRatedRisk(_tmpFireRatedRisk);
        final String _tmpApprovedRemedialWork;
        _tmpApprovedRemedialWork = _cursor.getString(_cursorIndexOfApprovedRemedialWork);
        _item.setApprovedRemedialWork(_tmpApprovedRemedialWork);
        final String _tmpComponentManufacturer;
        _tmpComponentManufacturer = _cursor.getString(_cursorIndexOfComponentManufacturer);
        _item.setComponentManufacturer(_tmpComponentManufacturer);
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        final Date _tmpUpdated;
        _tmpUpdated = TypeConverters.toDate(_tmp_6);
        _item.setUpdated(_tmpUpdated);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
        }
        final Date _tmpUpdatedLocally;
        _tmpUpdatedLocally = TypeConverters.toDate(_tmp_7);
        _item.setUpdatedLocally(_tmpUpdatedLocally);
        final String _tmpLocalPhotoLabelPath;
        _tmpLocalPhotoLabelPath = _cursor.getString(_cursorIndexOfLocalPhotoLabelPath);
        _item.setLocalPhotoLabelPath(_tmpLocalPhotoLabelPath);
        final String _tmpPhotoBeforePath;
        _tmpPhotoBeforePath = _cursor.getString(_cursorIndexOfPhotoBeforePath);
        _item.setPhotoBeforePath(_tmpPhotoBeforePath);
        final String _tmpLocalPhotoAfterPath;
        _tmpLocalPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
        _item.setLocalPhotoAfterPath(_tmpLocalPhotoAfterPath);
        final String _tmpPhotoAfterPath;
        _tmpPhotoAfterPath = _cursor.getString(_cursorIndexOfPhotoAfterPath);
        _item.setPhotoAfterPath(_tmpPhotoAfterPath);
        final String _tmpEngineersNotes;
        _tmpEngineersNotes = _cursor.getString(_cursorIndexOfEngineersNotes);
        _item.setEngineersNotes(_tmpEngineersNotes);
        final String _tmpIdentifyingPhotoBeforePath;
        _tmpIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfIdentifyingPhotoBeforePath);
        _item.setLocalIdentifyingPhotoBeforePath(_tmpIdentifyingPhotoBeforePath);
        final String _tmpAzureIdentifyingPhotoBeforePath;
        _tmpAzureIdentifyingPhotoBeforePath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoBeforePath);
        _item.setIdentifyingPhotoBeforePath(_tmpAzureIdentifyingPhotoBeforePath);
        final String _tmpIdentifyingPhotoAfterPath;
        _tmpIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfIdentifyingPhotoAfterPath);
        _item.setLocalIdentifyingPhotoAfterPath(_tmpIdentifyingPhotoAfterPath);
        final String _tmpAzureIdentifyingPhotoAfterPath;
        _tmpAzureIdentifyingPhotoAfterPath = _cursor.getString(_cursorIndexOfAzureIdentifyingPhotoAfterPath);
        _item.setIdentifyingPhotoAfterPath(_tmpAzureIdentifyingPhotoAfterPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Inserts every item inside one transaction, and passing no items commits an empty transaction.
   * If the caller already holds a transaction, these rows commit only when that outer transaction
   * does.
   */
  @Override
  protected void insert(final DoorLabel... items) {
    database.beginTransaction();
    try {
      // Each item is bound into the same compiled statement and executed in turn, in array order.
      insertionAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Counts the other risks of the survey that already use labelNumber, leaving out riskId itself.
   * Example: rows A and B both have label 3; asking for label 3 with riskId A gives 1, and with an
   * unrelated riskId gives 2.
   */
  @Override
  public Integer countOthersByLabelNumber(final Integer labelNumber, final UUID surveyId, final UUID riskId) {
    // count(labelNumber) skips NULL labels, and labelNumber = NULL matches no row, so a null label
    // argument gives 0.
    final String _sql = "SELECT count(labelNumber) FROM SurveyRisk WHERE surveyApiId = ? AND labelNumber = ? AND apiId != ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(surveyId);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The Integer is widened to long for binding.
    if (labelNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, labelNumber);
    }
    _argIndex = 3;
    final String _tmp_1;
    _tmp_1 = TypeConverters.fromUuid(riskId);
    // A null riskId binds NULL, and apiId != NULL is never true. The count is then 0 even when the
    // number is in use.
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    final Cursor _cursor = database.query(_stmt);
    try {
      final Integer _result;
      // An aggregate without GROUP BY returns one row even when nothing matches, so a search with
      // no matches returns 0 rather than null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Counts risks of the survey with this labelNumber, including any row being edited.
   * countOthersByLabelNumber leaves one row out instead.
   */
  @Override
  public Integer countByLabelNumber(final Integer labelNumber, final UUID surveyId) {
    // Example: labels 3, 3 and 4 in the survey give 2 for label 3 and 0 for label 7.
    final String _sql = "SELECT count(labelNumber) FROM SurveyRisk WHERE surveyApiId = ? AND labelNumber = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = TypeConverters.fromUuid(surveyId);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null labelNumber binds NULL, which equals no label, so the count is 0.
    if (labelNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, labelNumber);
    }
    final Cursor _cursor = database.query(_stmt);
    try {
      final Integer _result;
      // The single aggregate row gives 0 when nothing matches, not null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Writes every column of the item's row in one transaction. An item whose id matches no row
   * changes nothing and raises no error.
   */
  @Override
  protected void update(final DoorLabel item) {
    database.beginTransaction();
    try {
      // handle binds the 36 values, runs the UPDATE once and releases the statement.
      updateAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
