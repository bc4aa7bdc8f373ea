/*
 * Implements the app's Room database: it creates the schema of thirteen tables and their indices
 * on a fresh file, checks that a migrated file has exactly that schema, and turns on SQLite
 * foreign-key checks each time a connection opens. RoomOpenHelper drives the create, open and
 * validate steps through the delegate built in createOpenHelper, using the schema version and
 * identity hash passed to it. The invalidation tracker is told the same thirteen table names so
 * observers hear about writes to any of them. clearAllTables empties every table in one
 * transaction. Each DAO getter builds its object lazily, once, under a lock on this database, and
 * caches it in a volatile field.
 */
package uk.co.velnelix.panacheapp.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import uk.co.velnelix.panacheapp.room.dao.AcceptedRepairTechniqueDao;
import uk.co.velnelix.panacheapp.room.dao.AcceptedRepairTechniqueDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.ArtRemediationDao;
import uk.co.velnelix.panacheapp.room.dao.ArtRemediationDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.AssignmentDao;
import uk.co.velnelix.panacheapp.room.dao.AssignmentDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.DatabaseLogLevelDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.DateSettingsDao;
import uk.co.velnelix.panacheapp.room.dao.OptionDao;
import uk.co.velnelix.panacheapp.room.dao.OptionDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.RemediationBaseDao;
import uk.co.velnelix.panacheapp.room.dao.RemediationDefnDao;
import uk.co.velnelix.panacheapp.room.dao.RemediationDefnDao2;
import uk.co.velnelix.panacheapp.room.dao.RemediationDefnDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.RepairDao;
import uk.co.velnelix.panacheapp.room.dao.SiteDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.SurveyDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyDao2;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDaoImpl;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDao2;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDefnDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDefnDao2;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailRemediationDao;
import uk.co.velnelix.panacheapp.room.dao.UserDao;

/**
 * Concrete AppDatabase whose DAO getters hand out cached objects that all share this instance as
 * their database. Room, not callers, is expected to construct it and call createOpenHelper and
 * createInvalidationTracker during initialisation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
  // object once another thread has stored it inside the synchronized block; without volatile a
  // reader could see the reference before the constructor's writes. A field stays null until its
  // getter first runs.
  private volatile SurveyRiskDao surveyRiskDao;

  private volatile SurveyRiskDetailDao surveyRiskDetailDao;

  private volatile SurveyRiskDetailDefnDao surveyRiskDetailDefnDao;

  // Set only by getSurveyRiskDetailRemediationDao, which stores a SurveyRiskDetailRemediationDao
  // here under the declared type RemediationBaseDao.
  private volatile RemediationBaseDao surveyRiskDetailRemediationDao;

  // Set only by getUserDao, which stores a UserDao here; the field's declared type is
  // RemediationDefnDao2, and callers of getUserDao receive that type.
  private volatile RemediationDefnDao2 userDao;

  private volatile OptionDao optionDao;

  private volatile SurveyDao surveyDao;

  private volatile AssignmentDao assignmentDao;

  private volatile AcceptedRepairTechniqueDao acceptedRepairTechniqueDao;

  // Set only by getSiteDao, which stores a SiteDaoImpl here under the declared type RepairDao.
  private volatile RepairDao siteDao;

  // Set only by getDateSettingsDao, which stores a DatabaseLogLevelDaoImpl here under the declared
  // type DateSettingsDao.
  private volatile DateSettingsDao databaseLogLevelDao;

  private volatile ArtRemediationDao artRemediationDao;

  private volatile RemediationDefnDao remediationDefnDao;

  // Builds the SupportSQLiteOpenHelper that owns the database file. Its callback is a
  // RoomOpenHelper wrapping the anonymous delegate below, so table creation, schema validation
  // after migration and open-time setup all run through the delegate's methods. The returned
  // helper is what getOpenHelper later returns, and clearAllTables and the DAOs reach the database
  // through it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 9 is the schema version. RoomOpenHelper compares it with the file's stored
    // version to decide whether to call createAllTables on a new file or to run migrations and
    // then validateMigration on an older one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Runs on a database that has none of this schema yet. Tables use IF NOT EXISTS, but every
      // CREATE INDEX lacks it, so an index that already exists under the same name makes execSQL
      // throw. Each unique index on apiId sits beside a PRIMARY KEY on the same column;
      // validateMigration expects both, so removing the named index from here alone makes later
      // validation fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User rows are keyed by an INTEGER apiId. Survey.assignedToLocally and
        // SurveyAssignment.engineerApiID point here, so any user id stored in those columns must
        // exist in this table once foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `userType` TEXT NOT NULL, `lastLoginDate` INTEGER, `email` TEXT NOT NULL, `currentUser` INTEGER NOT NULL, `mostRecentlyLoggedInUser` INTEGER NOT NULL, `apiToken` TEXT NOT NULL, `apiEndpointUrl` TEXT, PRIMARY KEY(`apiId`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_User_apiId` ON `User` (`apiId`)");
        // Option is the shared lookup table: SurveyRiskDetailDefn, Survey, SurveyAssignment and
        // SurveyRisk all hold foreign keys into its apiId, so its rows must be present before rows
        // that cite them are inserted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Option` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `symbol` TEXT NOT NULL, `optionType` TEXT NOT NULL, `sequenceNo` INTEGER NOT NULL, PRIMARY KEY(`apiId`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_Option_apiId` ON `Option` (`apiId`)");
        // surveyTypeID is NOT NULL and references Option, so every definition row must name an
        // existing Option row. The non-unique index on surveyTypeID is declared again in
        // validateMigration under the same name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyRiskDetailDefn` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `surveyTypeID` INTEGER NOT NULL, `category` TEXT, `sequenceNo` INTEGER NOT NULL, `art_numbers` TEXT NOT NULL, `symbol` TEXT NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`surveyTypeID`) REFERENCES `Option`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_SurveyRiskDetailDefn_surveyTypeID` ON `SurveyRiskDetailDefn` (`surveyTypeID`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_SurveyRiskDetailDefn_apiId` ON `SurveyRiskDetailDefn` (`apiId`)");
        // art_number has its own non-unique index separate from the apiId key;
        // SurveyRiskDetail.artNumberApiID and ArtRemediationDefn.acceptedRepairTechniqueId
        // reference apiId, not art_number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AcceptedRepairTechnique` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `art_number` INTEGER NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`apiId`))");
        _db.execSQL("CREATE  INDEX `index_AcceptedRepairTechnique_art_number` ON `AcceptedRepairTechnique` (`art_number`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_AcceptedRepairTechnique_apiId` ON `AcceptedRepairTechnique` (`apiId`)");
        // Site references itself through parentSiteApiId. The column is nullable and SQLite skips
        // the foreign-key check when it is NULL, so a top-level site stores NULL; a non-null value
        // must match an existing Site apiId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Site` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `externalSiteId` INTEGER NOT NULL, `accountCode` TEXT NOT NULL, `name` TEXT NOT NULL, `parentSiteApiId` INTEGER, `addressLine1` TEXT, `addressLine2` TEXT, `addressLine3` TEXT, `county` TEXT, `town` TEXT, `postCode` TEXT, PRIMARY KEY(`apiId`), FOREIGN KEY(`parentSiteApiId`) REFERENCES `Site`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_Site_apiId` ON `Site` (`apiId`)");
        _db.execSQL("CREATE  INDEX `index_Site_externalSiteId` ON `Site` (`externalSiteId`)");
        _db.execSQL("CREATE  INDEX `index_Site_parentSiteApiId` ON `Site` (`parentSiteApiId`)");
        _db.execSQL("CREATE  INDEX `index_Site_name` ON `Site` (`name`)");
        // Survey is keyed by a TEXT apiId, unlike the INTEGER keys of the lookup tables. Its three
        // foreign keys tie each survey to a Site, an Option survey type and a User; all three
        // columns are NOT NULL, so a survey row cannot exist without all three parents.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Survey` (`apiId` TEXT NOT NULL, `generalNotes` TEXT, `siteApiId` INTEGER NOT NULL, `appointmentDate` INTEGER, `surveyTypeApiId` INTEGER NOT NULL, `updatedRemotely` INTEGER, `updatedLocally` INTEGER, `assignedToLocally` INTEGER NOT NULL, `initialSurveyComplete` INTEGER, `statusID` INTEGER NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`siteApiId`) REFERENCES `Site`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`surveyTypeApiId`) REFERENCES `Option`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`assignedToLocally`) REFERENCES `User`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_Survey_apiId` ON `Survey` (`apiId`)");
        _db.execSQL("CREATE  INDEX `index_Survey_siteApiId` ON `Survey` (`siteApiId`)");
        _db.execSQL("CREATE  INDEX `index_Survey_surveyTypeApiId` ON `Survey` (`surveyTypeApiId`)");
        _db.execSQL("CREATE  INDEX `index_Survey_assignedToLocally` ON `Survey` (`assignedToLocally`)");
        // SurveyAssignment links a survey to an assignment type and optionally an engineer.
        // engineerApiID is the only nullable foreign key here, so an assignment may exist without
        // an engineer, while surveyApiID is TEXT to match Survey's TEXT key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyAssignment` (`apiId` TEXT NOT NULL, `assignedDate` INTEGER NOT NULL, `assignmentTypeApiId` INTEGER NOT NULL, `engineerApiID` INTEGER, `isCurrentAssignment` INTEGER NOT NULL, `surveyApiID` TEXT NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`assignmentTypeApiId`) REFERENCES `Option`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`engineerApiID`) REFERENCES `User`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`surveyApiID`) REFERENCES `Survey`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_SurveyAssignment_apiId` ON `SurveyAssignment` (`apiId`)");
        _db.execSQL("CREATE  INDEX `index_SurveyAssignment_assignmentTypeApiId` ON `SurveyAssignment` (`assignmentTypeApiId`)");
        _db.execSQL("CREATE  INDEX `index_SurveyAssignment_engineerApiID` ON `SurveyAssignment` (`engineerApiID`)");
        _db.execSQL("CREATE  INDEX `index_SurveyAssignment_surveyApiID` ON `SurveyAssignment` (`surveyApiID`)");
        // SurveyRisk holds 35 columns, mostly nullable. Only surveyApiId, fireRatingApiId and
        // gradeLabelFittedApiId carry foreign keys; artNumberApiID and labelNumber get indices
        // below but no foreign key. engineersNote and location are NOT NULL TEXT, so inserts must
        // supply at least empty strings for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyRisk` (`apiId` TEXT NOT NULL, `surveyApiId` TEXT NOT NULL, `location` TEXT NOT NULL, `noAccess` INTEGER, `fireRatingApiId` INTEGER, `plugLabelID` INTEGER, `identificationLabelPresent` INTEGER, `maintenanceLabelFitted` INTEGER, `labelNumber` INTEGER NOT NULL, `gradeLabelFittedApiId` INTEGER, `artNumberApiID` INTEGER, `replace` INTEGER, `installationGuidanceUsedID` INTEGER, `infillTypeID` INTEGER, `frameFixingDetailID` INTEGER, `substrateConditionID` INTEGER, `newDoorCertified` INTEGER, `architraveSurvey` INTEGER, `apertureSize` TEXT, `positionVerification` TEXT, `intendedFireResistancePeriodId` INTEGER, `fireRatedRisk` TEXT, `approvedRemedialWork` TEXT, `componentManufacturer` TEXT, `updatedRemotely` INTEGER, `updatedLocally` INTEGER, `localPhotoLabelPath` TEXT, `azurePhotoBeforePath` TEXT, `localPhotoAfterPath` TEXT, `azurePhotoAfterPath` TEXT, `engineersNote` TEXT NOT NULL, `localIdentifyingPhotoBeforePath` TEXT, `azureIdentifyingPhotoBeforePath` TEXT, `localIdentifyingPhotoAfterPath` TEXT, `azureIdentifyingPhotoAfterPath` TEXT, PRIMARY KEY(`apiId`), FOREIGN KEY(`surveyApiId`) REFERENCES `Survey`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`fireRatingApiId`) REFERENCES `Option`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`gradeLabelFittedApiId`) REFERENCES `Option`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // These index names use UNIQ_ and IDX_ prefixes instead of the index_ prefix used by the
        // other tables; validateMigration lists the same names, and the two lists must be changed
        // together.
        _db.execSQL("CREATE UNIQUE INDEX `UNIQ_SurveyRisk_apiId` ON `SurveyRisk` (`apiId`)");
        _db.execSQL("CREATE  INDEX `IDX_SurveyRisk_surveyApiId` ON `SurveyRisk` (`surveyApiId`)");
        _db.execSQL("CREATE  INDEX `IDX_SurveyRisk_fireRatingApiId` ON `SurveyRisk` (`fireRatingApiId`)");
        _db.execSQL("CREATE  INDEX `IDX_SurveyRisk_gradeLabelFittedApiId` ON `SurveyRisk` (`gradeLabelFittedApiId`)");
        _db.execSQL("CREATE  INDEX `IDX_SurveyRisk_artNumberApiID` ON `SurveyRisk` (`artNumberApiID`)");
        _db.execSQL("CREATE  INDEX `IDX_SurveyRisk_labelNumber` ON `SurveyRisk` (`labelNumber`)");
        // SurveyRiskDetail hangs off SurveyRisk through the TEXT surveyRiskApiID and must name a
        // SurveyRiskDetailDefn through the NOT NULL definitionApiId. artNumberApiID is nullable,
        // so a detail may reference no AcceptedRepairTechnique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyRiskDetail` (`apiId` TEXT NOT NULL, `surveyRiskApiID` TEXT NOT NULL, `acceptable` INTEGER NOT NULL, `details` TEXT, `artNumberApiID` INTEGER, `repairDescription` TEXT, `definitionApiId` INTEGER NOT NULL, `updatedRemotely` INTEGER, `updatedLocally` INTEGER, `localPhotoBeforePath` TEXT, `localPhotoAfterPath` TEXT, `azurePhotoBeforePath` TEXT, `azurePhotoAfterPath` TEXT, PRIMARY KEY(`apiId`), FOREIGN KEY(`surveyRiskApiID`) REFERENCES `SurveyRisk`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`artNumberApiID`) REFERENCES `AcceptedRepairTechnique`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`definitionApiId`) REFERENCES `SurveyRiskDetailDefn`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_SurveyRiskDetail_apiId` ON `SurveyRiskDetail` (`apiId`)");
        _db.execSQL("CREATE  INDEX `index_SurveyRiskDetail_surveyRiskApiID` ON `SurveyRiskDetail` (`surveyRiskApiID`)");
        _db.execSQL("CREATE  INDEX `index_SurveyRiskDetail_artNumberApiID` ON `SurveyRiskDetail` (`artNumberApiID`)");
        _db.execSQL("CREATE  INDEX `index_SurveyRiskDetail_definitionApiId` ON `SurveyRiskDetail` (`definitionApiId`)");
        // DatabaseLogLevel has a single INTEGER id key and no indices or foreign keys. Every other
        // column is NOT NULL and comes in a DbLogID and Date pair per table name, so an insert
        // must supply all twelve of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseLogLevel` (`id` INTEGER NOT NULL, `ART_DbLogID` INTEGER NOT NULL, `ART_Date` INTEGER NOT NULL, `Option_DBLogID` INTEGER NOT NULL, `Option_Date` INTEGER NOT NULL, `Site_DbLogID` INTEGER NOT NULL, `Site_Date` INTEGER NOT NULL, `SurveyRiskDetailDefn_DbLogID` INTEGER NOT NULL, `SurveyRiskDetailDefn_Date` INTEGER NOT NULL, `RemediationDefn_DbLogID` INTEGER NOT NULL, `RemediationDefn_Date` INTEGER NOT NULL, `ArtRemediationDefn_DbLogID` INTEGER NOT NULL, `ArtRemediationDefn_Date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // RemediationDefn.rate is the only REAL column in the schema and is nullable; code has a
        // non-unique index, so duplicate codes are allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RemediationDefn` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `code` TEXT NOT NULL, `description` TEXT NOT NULL, `rate` REAL, PRIMARY KEY(`apiId`))");
        _db.execSQL("CREATE  INDEX `index_RemediationDefn_code` ON `RemediationDefn` (`code`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_RemediationDefn_apiId` ON `RemediationDefn` (`apiId`)");
        // ArtRemediationDefn pairs one RemediationDefn with one AcceptedRepairTechnique; both
        // columns are NOT NULL foreign keys, so each row needs both parents to exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArtRemediationDefn` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `remediationDefnId` INTEGER NOT NULL, `acceptedRepairTechniqueId` INTEGER NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`acceptedRepairTechniqueId`) REFERENCES `AcceptedRepairTechnique`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`remediationDefnId`) REFERENCES `RemediationDefn`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_ArtRemediationDefn_apiId` ON `ArtRemediationDefn` (`apiId`)");
        _db.execSQL("CREATE  INDEX `index_ArtRemediationDefn_acceptedRepairTechniqueId` ON `ArtRemediationDefn` (`acceptedRepairTechniqueId`)");
        _db.execSQL("CREATE  INDEX `index_ArtRemediationDefn_remediationDefnId` ON `ArtRemediationDefn` (`remediationDefnId`)");
        // SurveyRiskDetailRemediation joins a TEXT SurveyRiskDetail id to an INTEGER
        // RemediationDefn id; the column RemediationDefnID starts with a capital letter and must
        // be spelled exactly that way in queries and in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyRiskDetailRemediation` (`apiId` TEXT NOT NULL, `surveyRiskDetailApiID` TEXT NOT NULL, `RemediationDefnID` INTEGER NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`surveyRiskDetailApiID`) REFERENCES `SurveyRiskDetail`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`RemediationDefnID`) REFERENCES `RemediationDefn`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_SurveyRiskDetailRemediation_apiId` ON `SurveyRiskDetailRemediation` (`apiId`)");
        _db.execSQL("CREATE  INDEX `index_SurveyRiskDetailRemediation_surveyRiskDetailApiID` ON `SurveyRiskDetailRemediation` (`surveyRiskDetailApiID`)");
        _db.execSQL("CREATE  INDEX `index_SurveyRiskDetailRemediation_RemediationDefnID` ON `SurveyRiskDetailRemediation` (`RemediationDefnID`)");
        // room_master_table holds the identity hash that RoomOpenHelper reads back on later opens
        // to check that the file's schema matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for the fixed id, so rerunning this statement
        // overwrites the hash instead of failing on the primary key. The stored string must equal
        // the first hash passed to RoomOpenHelper at the end of this delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"934f2784197d56b54d3405eaf2f920d8\")");
      }

      // Drops all thirteen data tables; SQLite removes each table's indices with it.
      // room_master_table is left in place, and the INSERT OR REPLACE in createAllTables
      // overwrites its row when the tables are built again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Option`");
        _db.execSQL("DROP TABLE IF EXISTS `SurveyRiskDetailDefn`");
        _db.execSQL("DROP TABLE IF EXISTS `AcceptedRepairTechnique`");
        _db.execSQL("DROP TABLE IF EXISTS `Site`");
        _db.execSQL("DROP TABLE IF EXISTS `Survey`");
        _db.execSQL("DROP TABLE IF EXISTS `SurveyAssignment`");
        _db.execSQL("DROP TABLE IF EXISTS `SurveyRisk`");
        _db.execSQL("DROP TABLE IF EXISTS `SurveyRiskDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `DatabaseLogLevel`");
        _db.execSQL("DROP TABLE IF EXISTS `RemediationDefn`");
        _db.execSQL("DROP TABLE IF EXISTS `ArtRemediationDefn`");
        _db.execSQL("DROP TABLE IF EXISTS `SurveyRiskDetailRemediation`");
      }

      // Called by RoomOpenHelper after createAllTables on a new file; it forwards the event to
      // each callback registered on the database builder, in registration order. mCallbacks is
      // null when none were added, which the guard allows for.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration, so it fires more often than onCreate.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database in the shared mDatabase field before the callbacks run, so code
        // they call that reads mDatabase sees this connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker's bookkeeping on this connection so writes to the
        // thirteen tables named in createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run. For each table it builds the expected columns, foreign
      // keys and indices, reads what the file actually has, and throws IllegalStateException at
      // the first table whose shape differs. Tables are checked in the same order createAllTables
      // builds them, and every expectation here must match the SQL there, or a freshly created
      // database would also fail this check.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, NOT NULL flag and primary-key position. For example,
        // apiId is INTEGER, NOT NULL and position 1, the only key column; every other column has
        // position 0. The map is sized to the column count, 11 here.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(11);
        _columnsUser.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsUser.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsUser.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsUser.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsUser.put("userType", new TableInfo.Column("userType", "TEXT", true, 0));
        _columnsUser.put("lastLoginDate", new TableInfo.Column("lastLoginDate", "INTEGER", false, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsUser.put("currentUser", new TableInfo.Column("currentUser", "INTEGER", true, 0));
        _columnsUser.put("mostRecentlyLoggedInUser", new TableInfo.Column("mostRecentlyLoggedInUser", "INTEGER", true, 0));
        _columnsUser.put("apiToken", new TableInfo.Column("apiToken", "TEXT", true, 0));
        _columnsUser.put("apiEndpointUrl", new TableInfo.Column("apiEndpointUrl", "TEXT", false, 0));
        // User declares no foreign keys, so the expected set is empty and the table must have none
        // for equals to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and column list; the name must match the one used
        // in CREATE INDEX exactly.
        _indicesUser.add(new TableInfo.Index("index_User_apiId", true, Arrays.asList("apiId")));
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read queries the live database for this table's columns, foreign keys and
        // indices.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // equals compares the expected and the read TableInfo; any difference in a column's type,
        // nullability or key position, or in the foreign-key or index sets, makes it unequal and
        // ends validation with an exception.
        if (! _infoUser.equals(_existingUser)) {
          // The message carries both the expected and the found descriptions so the mismatched
          // column, key or index can be seen directly in the crash.
          throw new IllegalStateException("Migration didn't properly handle User(uk.co.velnelix.panacheapp.room.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Expected shape of Option: six NOT NULL columns with an INTEGER apiId key, no foreign
        // keys and one unique index on apiId.
        final HashMap<String, TableInfo.Column> _columnsOption = new HashMap<String, TableInfo.Column>(6);
        _columnsOption.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsOption.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsOption.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0));
        _columnsOption.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0));
        _columnsOption.put("optionType", new TableInfo.Column("optionType", "TEXT", true, 0));
        _columnsOption.put("sequenceNo", new TableInfo.Column("sequenceNo", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOption = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOption = new HashSet<TableInfo.Index>(1);
        _indicesOption.add(new TableInfo.Index("index_Option_apiId", true, Arrays.asList("apiId")));
        final TableInfo _infoOption = new TableInfo("Option", _columnsOption, _foreignKeysOption, _indicesOption);
        final TableInfo _existingOption = TableInfo.read(_db, "Option");
        if (! _infoOption.equals(_existingOption)) {
          throw new IllegalStateException("Migration didn't properly handle Option(uk.co.velnelix.panacheapp.room.entity.Option).\n"
                  + " Expected:\n" + _infoOption + "\n"
                  + " Found:\n" + _existingOption);
        }
        // Expected shape of SurveyRiskDetailDefn: eight columns, of which only category may be
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsSurveyRiskDetailDefn = new HashMap<String, TableInfo.Column>(8);
        _columnsSurveyRiskDetailDefn.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsSurveyRiskDetailDefn.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsSurveyRiskDetailDefn.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0));
        _columnsSurveyRiskDetailDefn.put("surveyTypeID", new TableInfo.Column("surveyTypeID", "INTEGER", true, 0));
        _columnsSurveyRiskDetailDefn.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsSurveyRiskDetailDefn.put("sequenceNo", new TableInfo.Column("sequenceNo", "INTEGER", true, 0));
        _columnsSurveyRiskDetailDefn.put("art_numbers", new TableInfo.Column("art_numbers", "TEXT", true, 0));
        _columnsSurveyRiskDetailDefn.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyRiskDetailDefn = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. Here surveyTypeID must point at
        // Option.apiId with NO ACTION for both events, matching the CREATE TABLE clause.
        _foreignKeysSurveyRiskDetailDefn.add(new TableInfo.ForeignKey("Option", "NO ACTION", "NO ACTION", Arrays.asList("surveyTypeID"), Arrays.asList("apiId")));
        final HashSet<TableInfo.Index> _indicesSurveyRiskDetailDefn = new HashSet<TableInfo.Index>(2);
        // The surveyTypeID index is non-unique, so the flag is false; the apiId index below is
        // unique.
        _indicesSurveyRiskDetailDefn.add(new TableInfo.Index("index_SurveyRiskDetailDefn_surveyTypeID", false, Arrays.asList("surveyTypeID")));
        _indicesSurveyRiskDetailDefn.add(new TableInfo.Index("index_SurveyRiskDetailDefn_apiId", true, Arrays.asList("apiId")));
        final TableInfo _infoSurveyRiskDetailDefn = new TableInfo("SurveyRiskDetailDefn", _columnsSurveyRiskDetailDefn, _foreignKeysSurveyRiskDetailDefn, _indicesSurveyRiskDetailDefn);
        final TableInfo _existingSurveyRiskDetailDefn = TableInfo.read(_db, "SurveyRiskDetailDefn");
        if (! _infoSurveyRiskDetailDefn.equals(_existingSurveyRiskDetailDefn)) {
          throw new IllegalStateException("Migration didn't properly handle SurveyRiskDetailDefn(uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailDefn).\n"
                  + " Expected:\n" + _infoSurveyRiskDetailDefn + "\n"
                  + " Found:\n" + _existingSurveyRiskDetailDefn);
        }
        // Expected shape of AcceptedRepairTechnique: four NOT NULL columns, no foreign keys, a
        // non-unique index on art_number and a unique one on apiId.
        final HashMap<String, TableInfo.Column> _columnsAcceptedRepairTechnique = new HashMap<String, TableInfo.Column>(4);
        _columnsAcceptedRepairTechnique.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsAcceptedRepairTechnique.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsAcceptedRepairTechnique.put("art_number", new TableInfo.Column("art_number", "INTEGER", true, 0));
        _columnsAcceptedRepairTechnique.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcceptedRepairTechnique = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcceptedRepairTechnique = new HashSet<TableInfo.Index>(2);
        _indicesAcceptedRepairTechnique.add(new TableInfo.Index("index_AcceptedRepairTechnique_art_number", false, Arrays.asList("art_number")));
        _indicesAcceptedRepairTechnique.add(new TableInfo.Index("index_AcceptedRepairTechnique_apiId", true, Arrays.asList("apiId")));
        final TableInfo _infoAcceptedRepairTechnique = new TableInfo("AcceptedRepairTechnique", _columnsAcceptedRepairTechnique, _foreignKeysAcceptedRepairTechnique, _indicesAcceptedRepairTechnique);
        final TableInfo _existingAcceptedRepairTechnique = TableInfo.read(_db, "AcceptedRepairTechnique");
        if (! _infoAcceptedRepairTechnique.equals(_existingAcceptedRepairTechnique)) {
          throw new IllegalStateException("Migration didn't properly handle AcceptedRepairTechnique(uk.co.velnelix.panacheapp.room.entity.AcceptedRepairTechnique).\n"
                  + " Expected:\n" + _infoAcceptedRepairTechnique + "\n"
                  + " Found:\n" + _existingAcceptedRepairTechnique);
        }
        // Expected shape of Site: twelve columns, where parentSiteApiId and the address fields are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsSite = new HashMap<String, TableInfo.Column>(12);
        _columnsSite.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsSite.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsSite.put("externalSiteId", new TableInfo.Column("externalSiteId", "INTEGER", true, 0));
        _columnsSite.put("accountCode", new TableInfo.Column("accountCode", "TEXT", true, 0));
        _columnsSite.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsSite.put("parentSiteApiId", new TableInfo.Column("parentSiteApiId", "INTEGER", false, 0));
        _columnsSite.put("addressLine1", new TableInfo.Column("addressLine1", "TEXT", false, 0));
        _columnsSite.put("addressLine2", new TableInfo.Column("addressLine2", "TEXT", false, 0));
        _columnsSite.put("addressLine3", new TableInfo.Column("addressLine3", "TEXT", false, 0));
        _columnsSite.put("county", new TableInfo.Column("county", "TEXT", false, 0));
        _columnsSite.put("town", new TableInfo.Column("town", "TEXT", false, 0));
        _columnsSite.put("postCode", new TableInfo.Column("postCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSite = new HashSet<TableInfo.ForeignKey>(1);
        // The self-reference means Site appears as both owner and target of this key:
        // parentSiteApiId points back to Site.apiId.
        _foreignKeysSite.add(new TableInfo.ForeignKey("Site", "NO ACTION", "NO ACTION", Arrays.asList("parentSiteApiId"), Arrays.asList("apiId")));
        // Four indices are expected: unique on apiId and non-unique on externalSiteId,
        // parentSiteApiId and name.
        final HashSet<TableInfo.Index> _indicesSite = new HashSet<TableInfo.Index>(4);
        _indicesSite.add(new TableInfo.Index("index_Site_apiId", true, Arrays.asList("apiId")));
        _indicesSite.add(new TableInfo.Index("index_Site_externalSiteId", false, Arrays.asList("externalSiteId")));
        _indicesSite.add(new TableInfo.Index("index_Site_parentSiteApiId", false, Arrays.asList("parentSiteApiId")));
        _indicesSite.add(new TableInfo.Index("index_Site_name", false, Arrays.asList("name")));
        final TableInfo _infoSite = new TableInfo("Site", _columnsSite, _foreignKeysSite, _indicesSite);
        final TableInfo _existingSite = TableInfo.read(_db, "Site");
        if (! _infoSite.equals(_existingSite)) {
          throw new IllegalStateException("Migration didn't properly handle Site(uk.co.velnelix.panacheapp.room.entity.Site).\n"
                  + " Expected:\n" + _infoSite + "\n"
                  + " Found:\n" + _existingSite);
        }
        // Expected shape of Survey. apiId is TEXT with key position 1, so a migration that made it
        // INTEGER would fail here even if the data converted cleanly.
        final HashMap<String, TableInfo.Column> _columnsSurvey = new HashMap<String, TableInfo.Column>(10);
        _columnsSurvey.put("apiId", new TableInfo.Column("apiId", "TEXT", true, 1));
        _columnsSurvey.put("generalNotes", new TableInfo.Column("generalNotes", "TEXT", false, 0));
        _columnsSurvey.put("siteApiId", new TableInfo.Column("siteApiId", "INTEGER", true, 0));
        _columnsSurvey.put("appointmentDate", new TableInfo.Column("appointmentDate", "INTEGER", false, 0));
        _columnsSurvey.put("surveyTypeApiId", new TableInfo.Column("surveyTypeApiId", "INTEGER", true, 0));
        _columnsSurvey.put("updatedRemotely", new TableInfo.Column("updatedRemotely", "INTEGER", false, 0));
        _columnsSurvey.put("updatedLocally", new TableInfo.Column("updatedLocally", "INTEGER", false, 0));
        _columnsSurvey.put("assignedToLocally", new TableInfo.Column("assignedToLocally", "INTEGER", true, 0));
        _columnsSurvey.put("initialSurveyComplete", new TableInfo.Column("initialSurveyComplete", "INTEGER", false, 0));
        _columnsSurvey.put("statusID", new TableInfo.Column("statusID", "INTEGER", true, 0));
        // Survey has three foreign keys, to Site, Option and User; sets compare without regard to
        // order, so only their content matters.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurvey = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysSurvey.add(new TableInfo.ForeignKey("Site", "NO ACTION", "NO ACTION", Arrays.asList("siteApiId"), Arrays.asList("apiId")));
        _foreignKeysSurvey.add(new TableInfo.ForeignKey("Option", "NO ACTION", "NO ACTION", Arrays.asList("surveyTypeApiId"), Arrays.asList("apiId")));
        _foreignKeysSurvey.add(new TableInfo.ForeignKey("User", "NO ACTION", "NO ACTION", Arrays.asList("assignedToLocally"), Arrays.asList("apiId")));
        final HashSet<TableInfo.Index> _indicesSurvey = new HashSet<TableInfo.Index>(4);
        _indicesSurvey.add(new TableInfo.Index("index_Survey_apiId", true, Arrays.asList("apiId")));
        _indicesSurvey.add(new TableInfo.Index("index_Survey_siteApiId", false, Arrays.asList("siteApiId")));
        _indicesSurvey.add(new TableInfo.Index("index_Survey_surveyTypeApiId", false, Arrays.asList("surveyTypeApiId")));
        _indicesSurvey.add(new TableInfo.Index("index_Survey_assignedToLocally", false, Arrays.asList("assignedToLocally")));
        final TableInfo _infoSurvey = new TableInfo("Survey", _columnsSurvey, _foreignKeysSurvey, _indicesSurvey);
        final TableInfo _existingSurvey = TableInfo.read(_db, "Survey");
        if (! _infoSurvey.equals(_existingSurvey)) {
          throw new IllegalStateException("Migration didn't properly handle Survey(uk.co.velnelix.panacheapp.room.entity.Survey).\n"
                  + " Expected:\n" + _infoSurvey + "\n"
                  + " Found:\n" + _existingSurvey);
        }
        // Expected shape of SurveyAssignment: six columns, with engineerApiID the only nullable
        // one.
        final HashMap<String, TableInfo.Column> _columnsSurveyAssignment = new HashMap<String, TableInfo.Column>(6);
        _columnsSurveyAssignment.put("apiId", new TableInfo.Column("apiId", "TEXT", true, 1));
        _columnsSurveyAssignment.put("assignedDate", new TableInfo.Column("assignedDate", "INTEGER", true, 0));
        _columnsSurveyAssignment.put("assignmentTypeApiId", new TableInfo.Column("assignmentTypeApiId", "INTEGER", true, 0));
        _columnsSurveyAssignment.put("engineerApiID", new TableInfo.Column("engineerApiID", "INTEGER", false, 0));
        _columnsSurveyAssignment.put("isCurrentAssignment", new TableInfo.Column("isCurrentAssignment", "INTEGER", true, 0));
        _columnsSurveyAssignment.put("surveyApiID", new TableInfo.Column("surveyApiID", "TEXT", true, 0));
        // Three foreign keys are expected, to Option, User and Survey, each with NO ACTION on
        // update and delete.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyAssignment = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysSurveyAssignment.add(new TableInfo.ForeignKey("Option", "NO ACTION", "NO ACTION", Arrays.asList("assignmentTypeApiId"), Arrays.asList("apiId")));
        _foreignKeysSurveyAssignment.add(new TableInfo.ForeignKey("User", "NO ACTION", "NO ACTION", Arrays.asList("engineerApiID"), Arrays.asList("apiId")));
        _foreignKeysSurveyAssignment.add(new TableInfo.ForeignKey("Survey", "NO ACTION", "NO ACTION", Arrays.asList("surveyApiID"), Arrays.asList("apiId")));
        final HashSet<TableInfo.Index> _indicesSurveyAssignment = new HashSet<TableInfo.Index>(4);
        _indicesSurveyAssignment.add(new TableInfo.Index("index_SurveyAssignment_apiId", true, Arrays.asList("apiId")));
        _indicesSurveyAssignment.add(new TableInfo.Index("index_SurveyAssignment_assignmentTypeApiId", false, Arrays.asList("assignmentTypeApiId")));
        _indicesSurveyAssignment.add(new TableInfo.Index("index_SurveyAssignment_engineerApiID", false, Arrays.asList("engineerApiID")));
        _indicesSurveyAssignment.add(new TableInfo.Index("index_SurveyAssignment_surveyApiID", false, Arrays.asList("surveyApiID")));
        final TableInfo _infoSurveyAssignment = new TableInfo("SurveyAssignment", _columnsSurveyAssignment, _foreignKeysSurveyAssignment, _indicesSurveyAssignment);
        final TableInfo _existingSurveyAssignment = TableInfo.read(_db, "SurveyAssignment");
        if (! _infoSurveyAssignment.equals(_existingSurveyAssignment)) {
          throw new IllegalStateException("Migration didn't properly handle SurveyAssignment(uk.co.velnelix.panacheapp.room.entity.SurveyAssignment).\n"
                  + " Expected:\n" + _infoSurveyAssignment + "\n"
                  + " Found:\n" + _existingSurveyAssignment);
        }
        // Expected shape of SurveyRisk: 35 columns, sized accordingly. Only apiId, surveyApiId,
        // location, labelNumber and engineersNote are NOT NULL; any change to a column's
        // nullability must be made both here and in the CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsSurveyRisk = new HashMap<String, TableInfo.Column>(35);
        _columnsSurveyRisk.put("apiId", new TableInfo.Column("apiId", "TEXT", true, 1));
        _columnsSurveyRisk.put("surveyApiId", new TableInfo.Column("surveyApiId", "TEXT", true, 0));
        _columnsSurveyRisk.put("location", new TableInfo.Column("location", "TEXT", true, 0));
        _columnsSurveyRisk.put("noAccess", new TableInfo.Column("noAccess", "INTEGER", false, 0));
        _columnsSurveyRisk.put("fireRatingApiId", new TableInfo.Column("fireRatingApiId", "INTEGER", false, 0));
        _columnsSurveyRisk.put("plugLabelID", new TableInfo.Column("plugLabelID", "INTEGER", false, 0));
        _columnsSurveyRisk.put("identificationLabelPresent", new TableInfo.Column("identificationLabelPresent", "INTEGER", false, 0));
        _columnsSurveyRisk.put("maintenanceLabelFitted", new TableInfo.Column("maintenanceLabelFitted", "INTEGER", false, 0));
        _columnsSurveyRisk.put("labelNumber", new TableInfo.Column("labelNumber", "INTEGER", true, 0));
        _columnsSurveyRisk.put("gradeLabelFittedApiId", new TableInfo.Column("gradeLabelFittedApiId", "INTEGER", false, 0));
        _columnsSurveyRisk.put("artNumberApiID", new TableInfo.Column("artNumberApiID", "INTEGER", false, 0));
        _columnsSurveyRisk.put("replace", new TableInfo.Column("replace", "INTEGER", false, 0));
        _columnsSurveyRisk.put("installationGuidanceUsedID", new TableInfo.Column("installationGuidanceUsedID", "INTEGER", false, 0));
        _columnsSurveyRisk.put("infillTypeID", new TableInfo.Column("infillTypeID", "INTEGER", false, 0));
        _columnsSurveyRisk.put("frameFixingDetailID", new TableInfo.Column("frameFixingDetailID", "INTEGER", false, 0));
        _columnsSurveyRisk.put("substrateConditionID", new TableInfo.Column("substrateConditionID", "INTEGER", false, 0));
        _columnsSurveyRisk.put("newDoorCertified", new TableInfo.Column("newDoorCertified", "INTEGER", false, 0));
        _columnsSurveyRisk.put("architraveSurvey", new TableInfo.Column("architraveSurvey", "INTEGER", false, 0));
        _columnsSurveyRisk.put("apertureSize", new TableInfo.Column("apertureSize", "TEXT", false, 0));
        _columnsSurveyRisk.put("positionVerification", new TableInfo.Column("positionVerification", "TEXT", false, 0));
        _columnsSurveyRisk.put("intendedFireResistancePeriodId", new TableInfo.Column("intendedFireResistancePeriodId", "INTEGER", false, 0));
        _columnsSurveyRisk.put("fireRatedRisk", new TableInfo.Column("fireRatedRisk", "TEXT", false, 0));
        _columnsSurveyRisk.put("approvedRemedialWork", new TableInfo.Column("approvedRemedialWork", "TEXT", false, 0));
        _columnsSurveyRisk.put("componentManufacturer", new TableInfo.Column("componentManufacturer", "TEXT", false, 0));
        _columnsSurveyRisk.put("updatedRemotely", new TableInfo.Column("updatedRemotely", "INTEGER", false, 0));
        _columnsSurveyRisk.put("updatedLocally", new TableInfo.Column("updatedLocally", "INTEGER", false, 0));
        _columnsSurveyRisk.put("localPhotoLabelPath", new TableInfo.Column("localPhotoLabelPath", "TEXT", false, 0));
        _columnsSurveyRisk.put("azurePhotoBeforePath", new TableInfo.Column("azurePhotoBeforePath", "TEXT", false, 0));
        _columnsSurveyRisk.put("localPhotoAfterPath", new TableInfo.Column("localPhotoAfterPath", "TEXT", false, 0));
        _columnsSurveyRisk.put("azurePhotoAfterPath", new TableInfo.Column("azurePhotoAfterPath", "TEXT", false, 0));
        _columnsSurveyRisk.put("engineersNote", new TableInfo.Column("engineersNote", "TEXT", true, 0));
        _columnsSurveyRisk.put("localIdentifyingPhotoBeforePath", new TableInfo.Column("localIdentifyingPhotoBeforePath", "TEXT", false, 0));
        _columnsSurveyRisk.put("azureIdentifyingPhotoBeforePath", new TableInfo.Column("azureIdentifyingPhotoBeforePath", "TEXT", false, 0));
        _columnsSurveyRisk.put("localIdentifyingPhotoAfterPath", new TableInfo.Column("localIdentifyingPhotoAfterPath", "TEXT", false, 0));
        _columnsSurveyRisk.put("azureIdentifyingPhotoAfterPath", new TableInfo.Column("azureIdentifyingPhotoAfterPath", "TEXT", false, 0));
        // Two of the three foreign keys point at Option from different columns, fireRatingApiId
        // and gradeLabelFittedApiId, so they stay distinct entries in the set.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyRisk = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysSurveyRisk.add(new TableInfo.ForeignKey("Survey", "NO ACTION", "NO ACTION", Arrays.asList("surveyApiId"), Arrays.asList("apiId")));
        _foreignKeysSurveyRisk.add(new TableInfo.ForeignKey("Option", "NO ACTION", "NO ACTION", Arrays.asList("fireRatingApiId"), Arrays.asList("apiId")));
        _foreignKeysSurveyRisk.add(new TableInfo.ForeignKey("Option", "NO ACTION", "NO ACTION", Arrays.asList("gradeLabelFittedApiId"), Arrays.asList("apiId")));
        // Six indices are expected under their UNIQ_ and IDX_ names, including artNumberApiID and
        // labelNumber, which have no foreign key.
        final HashSet<TableInfo.Index> _indicesSurveyRisk = new HashSet<TableInfo.Index>(6);
        _indicesSurveyRisk.add(new TableInfo.Index("UNIQ_SurveyRisk_apiId", true, Arrays.asList("apiId")));
        _indicesSurveyRisk.add(new TableInfo.Index("IDX_SurveyRisk_surveyApiId", false, Arrays.asList("surveyApiId")));
        _indicesSurveyRisk.add(new TableInfo.Index("IDX_SurveyRisk_fireRatingApiId", false, Arrays.asList("fireRatingApiId")));
        _indicesSurveyRisk.add(new TableInfo.Index("IDX_SurveyRisk_gradeLabelFittedApiId", false, Arrays.asList("gradeLabelFittedApiId")));
        _indicesSurveyRisk.add(new TableInfo.Index("IDX_SurveyRisk_artNumberApiID", false, Arrays.asList("artNumberApiID")));
        _indicesSurveyRisk.add(new TableInfo.Index("IDX_SurveyRisk_labelNumber", false, Arrays.asList("labelNumber")));
        final TableInfo _infoSurveyRisk = new TableInfo("SurveyRisk", _columnsSurveyRisk, _foreignKeysSurveyRisk, _indicesSurveyRisk);
        final TableInfo _existingSurveyRisk = TableInfo.read(_db, "SurveyRisk");
        if (! _infoSurveyRisk.equals(_existingSurveyRisk)) {
          throw new IllegalStateException("Migration didn't properly handle SurveyRisk(uk.co.velnelix.panacheapp.room.entity.SurveyRisk).\n"
                  + " Expected:\n" + _infoSurveyRisk + "\n"
                  + " Found:\n" + _existingSurveyRisk);
        }
        // Expected shape of SurveyRiskDetail: thirteen columns, where surveyRiskApiID, acceptable
        // and definitionApiId are NOT NULL besides apiId.
        final HashMap<String, TableInfo.Column> _columnsSurveyRiskDetail = new HashMap<String, TableInfo.Column>(13);
        _columnsSurveyRiskDetail.put("apiId", new TableInfo.Column("apiId", "TEXT", true, 1));
        _columnsSurveyRiskDetail.put("surveyRiskApiID", new TableInfo.Column("surveyRiskApiID", "TEXT", true, 0));
        _columnsSurveyRiskDetail.put("acceptable", new TableInfo.Column("acceptable", "INTEGER", true, 0));
        _columnsSurveyRiskDetail.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        _columnsSurveyRiskDetail.put("artNumberApiID", new TableInfo.Column("artNumberApiID", "INTEGER", false, 0));
        _columnsSurveyRiskDetail.put("repairDescription", new TableInfo.Column("repairDescription", "TEXT", false, 0));
        _columnsSurveyRiskDetail.put("definitionApiId", new TableInfo.Column("definitionApiId", "INTEGER", true, 0));
        _columnsSurveyRiskDetail.put("updatedRemotely", new TableInfo.Column("updatedRemotely", "INTEGER", false, 0));
        _columnsSurveyRiskDetail.put("updatedLocally", new TableInfo.Column("updatedLocally", "INTEGER", false, 0));
        _columnsSurveyRiskDetail.put("localPhotoBeforePath", new TableInfo.Column("localPhotoBeforePath", "TEXT", false, 0));
        _columnsSurveyRiskDetail.put("localPhotoAfterPath", new TableInfo.Column("localPhotoAfterPath", "TEXT", false, 0));
        _columnsSurveyRiskDetail.put("azurePhotoBeforePath", new TableInfo.Column("azurePhotoBeforePath", "TEXT", false, 0));
        _columnsSurveyRiskDetail.put("azurePhotoAfterPath", new TableInfo.Column("azurePhotoAfterPath", "TEXT", false, 0));
        // Foreign keys tie each detail to its SurveyRisk, an optional AcceptedRepairTechnique and
        // its SurveyRiskDetailDefn.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyRiskDetail = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysSurveyRiskDetail.add(new TableInfo.ForeignKey("SurveyRisk", "NO ACTION", "NO ACTION", Arrays.asList("surveyRiskApiID"), Arrays.asList("apiId")));
        _foreignKeysSurveyRiskDetail.add(new TableInfo.ForeignKey("AcceptedRepairTechnique", "NO ACTION", "NO ACTION", Arrays.asList("artNumberApiID"), Arrays.asList("apiId")));
        _foreignKeysSurveyRiskDetail.add(new TableInfo.ForeignKey("SurveyRiskDetailDefn", "NO ACTION", "NO ACTION", Arrays.asList("definitionApiId"), Arrays.asList("apiId")));
        final HashSet<TableInfo.Index> _indicesSurveyRiskDetail = new HashSet<TableInfo.Index>(4);
        _indicesSurveyRiskDetail.add(new TableInfo.Index("index_SurveyRiskDetail_apiId", true, Arrays.asList("apiId")));
        _indicesSurveyRiskDetail.add(new TableInfo.Index("index_SurveyRiskDetail_surveyRiskApiID", false, Arrays.asList("surveyRiskApiID")));
        _indicesSurveyRiskDetail.add(new TableInfo.Index("index_SurveyRiskDetail_artNumberApiID", false, Arrays.asList("artNumberApiID")));
        _indicesSurveyRiskDetail.add(new TableInfo.Index("index_SurveyRiskDetail_definitionApiId", false, Arrays.asList("definitionApiId")));
        final TableInfo _infoSurveyRiskDetail = new TableInfo("SurveyRiskDetail", _columnsSurveyRiskDetail, _foreignKeysSurveyRiskDetail, _indicesSurveyRiskDetail);
        final TableInfo _existingSurveyRiskDetail = TableInfo.read(_db, "SurveyRiskDetail");
        if (! _infoSurveyRiskDetail.equals(_existingSurveyRiskDetail)) {
          throw new IllegalStateException("Migration didn't properly handle SurveyRiskDetail(uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail).\n"
                  + " Expected:\n" + _infoSurveyRiskDetail + "\n"
                  + " Found:\n" + _existingSurveyRiskDetail);
        }
        // Expected shape of DatabaseLogLevel: thirteen NOT NULL INTEGER columns keyed by id.
        final HashMap<String, TableInfo.Column> _columnsDatabaseLogLevel = new HashMap<String, TableInfo.Column>(13);
        _columnsDatabaseLogLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDatabaseLogLevel.put("ART_DbLogID", new TableInfo.Column("ART_DbLogID", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("ART_Date", new TableInfo.Column("ART_Date", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("Option_DBLogID", new TableInfo.Column("Option_DBLogID", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("Option_Date", new TableInfo.Column("Option_Date", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("Site_DbLogID", new TableInfo.Column("Site_DbLogID", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("Site_Date", new TableInfo.Column("Site_Date", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("SurveyRiskDetailDefn_DbLogID", new TableInfo.Column("SurveyRiskDetailDefn_DbLogID", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("SurveyRiskDetailDefn_Date", new TableInfo.Column("SurveyRiskDetailDefn_Date", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("RemediationDefn_DbLogID", new TableInfo.Column("RemediationDefn_DbLogID", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("RemediationDefn_Date", new TableInfo.Column("RemediationDefn_Date", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("ArtRemediationDefn_DbLogID", new TableInfo.Column("ArtRemediationDefn_DbLogID", "INTEGER", true, 0));
        _columnsDatabaseLogLevel.put("ArtRemediationDefn_Date", new TableInfo.Column("ArtRemediationDefn_Date", "INTEGER", true, 0));
        // Both sets are empty because DatabaseLogLevel declares neither foreign keys nor indices;
        // adding either in the CREATE TABLE alone would fail this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatabaseLogLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatabaseLogLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatabaseLogLevel = new TableInfo("DatabaseLogLevel", _columnsDatabaseLogLevel, _foreignKeysDatabaseLogLevel, _indicesDatabaseLogLevel);
        final TableInfo _existingDatabaseLogLevel = TableInfo.read(_db, "DatabaseLogLevel");
        if (! _infoDatabaseLogLevel.equals(_existingDatabaseLogLevel)) {
          throw new IllegalStateException("Migration didn't properly handle DatabaseLogLevel(uk.co.velnelix.panacheapp.room.entity.DatabaseLogLevel).\n"
                  + " Expected:\n" + _infoDatabaseLogLevel + "\n"
                  + " Found:\n" + _existingDatabaseLogLevel);
        }
        // Expected shape of RemediationDefn: rate is REAL and nullable, while the other four
        // columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRemediationDefn = new HashMap<String, TableInfo.Column>(5);
        _columnsRemediationDefn.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsRemediationDefn.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsRemediationDefn.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        _columnsRemediationDefn.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsRemediationDefn.put("rate", new TableInfo.Column("rate", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemediationDefn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemediationDefn = new HashSet<TableInfo.Index>(2);
        _indicesRemediationDefn.add(new TableInfo.Index("index_RemediationDefn_code", false, Arrays.asList("code")));
        _indicesRemediationDefn.add(new TableInfo.Index("index_RemediationDefn_apiId", true, Arrays.asList("apiId")));
        final TableInfo _infoRemediationDefn = new TableInfo("RemediationDefn", _columnsRemediationDefn, _foreignKeysRemediationDefn, _indicesRemediationDefn);
        final TableInfo _existingRemediationDefn = TableInfo.read(_db, "RemediationDefn");
        if (! _infoRemediationDefn.equals(_existingRemediationDefn)) {
          throw new IllegalStateException("Migration didn't properly handle RemediationDefn(uk.co.velnelix.panacheapp.room.entity.RemediationDefn).\n"
                  + " Expected:\n" + _infoRemediationDefn + "\n"
                  + " Found:\n" + _existingRemediationDefn);
        }
        // Expected shape of ArtRemediationDefn: four NOT NULL INTEGER columns.
        final HashMap<String, TableInfo.Column> _columnsArtRemediationDefn = new HashMap<String, TableInfo.Column>(4);
        _columnsArtRemediationDefn.put("apiId", new TableInfo.Column("apiId", "INTEGER", true, 1));
        _columnsArtRemediationDefn.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsArtRemediationDefn.put("remediationDefnId", new TableInfo.Column("remediationDefnId", "INTEGER", true, 0));
        _columnsArtRemediationDefn.put("acceptedRepairTechniqueId", new TableInfo.Column("acceptedRepairTechniqueId", "INTEGER", true, 0));
        // Two foreign keys are expected, one to AcceptedRepairTechnique and one to
        // RemediationDefn.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtRemediationDefn = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysArtRemediationDefn.add(new TableInfo.ForeignKey("AcceptedRepairTechnique", "NO ACTION", "NO ACTION", Arrays.asList("acceptedRepairTechniqueId"), Arrays.asList("apiId")));
        _foreignKeysArtRemediationDefn.add(new TableInfo.ForeignKey("RemediationDefn", "NO ACTION", "NO ACTION", Arrays.asList("remediationDefnId"), Arrays.asList("apiId")));
        final HashSet<TableInfo.Index> _indicesArtRemediationDefn = new HashSet<TableInfo.Index>(3);
        _indicesArtRemediationDefn.add(new TableInfo.Index("index_ArtRemediationDefn_apiId", true, Arrays.asList("apiId")));
        _indicesArtRemediationDefn.add(new TableInfo.Index("index_ArtRemediationDefn_acceptedRepairTechniqueId", false, Arrays.asList("acceptedRepairTechniqueId")));
        _indicesArtRemediationDefn.add(new TableInfo.Index("index_ArtRemediationDefn_remediationDefnId", false, Arrays.asList("remediationDefnId")));
        final TableInfo _infoArtRemediationDefn = new TableInfo("ArtRemediationDefn", _columnsArtRemediationDefn, _foreignKeysArtRemediationDefn, _indicesArtRemediationDefn);
        final TableInfo _existingArtRemediationDefn = TableInfo.read(_db, "ArtRemediationDefn");
        if (! _infoArtRemediationDefn.equals(_existingArtRemediationDefn)) {
          throw new IllegalStateException("Migration didn't properly handle ArtRemediationDefn(uk.co.velnelix.panacheapp.room.entity.ArtRemediationDefn).\n"
                  + " Expected:\n" + _infoArtRemediationDefn + "\n"
                  + " Found:\n" + _existingArtRemediationDefn);
        }
        // Expected shape of SurveyRiskDetailRemediation: three NOT NULL columns, the last being
        // the INTEGER RemediationDefnID.
        final HashMap<String, TableInfo.Column> _columnsSurveyRiskDetailRemediation = new HashMap<String, TableInfo.Column>(3);
        _columnsSurveyRiskDetailRemediation.put("apiId", new TableInfo.Column("apiId", "TEXT", true, 1));
        _columnsSurveyRiskDetailRemediation.put("surveyRiskDetailApiID", new TableInfo.Column("surveyRiskDetailApiID", "TEXT", true, 0));
        _columnsSurveyRiskDetailRemediation.put("RemediationDefnID", new TableInfo.Column("RemediationDefnID", "INTEGER", true, 0));
        // Two foreign keys are expected, to SurveyRiskDetail and to RemediationDefn.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyRiskDetailRemediation = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSurveyRiskDetailRemediation.add(new TableInfo.ForeignKey("SurveyRiskDetail", "NO ACTION", "NO ACTION", Arrays.asList("surveyRiskDetailApiID"), Arrays.asList("apiId")));
        _foreignKeysSurveyRiskDetailRemediation.add(new TableInfo.ForeignKey("RemediationDefn", "NO ACTION", "NO ACTION", Arrays.asList("RemediationDefnID"), Arrays.asList("apiId")));
        final HashSet<TableInfo.Index> _indicesSurveyRiskDetailRemediation = new HashSet<TableInfo.Index>(3);
        _indicesSurveyRiskDetailRemediation.add(new TableInfo.Index("index_SurveyRiskDetailRemediation_apiId", true, Arrays.asList("apiId")));
        _indicesSurveyRiskDetailRemediation.add(new TableInfo.Index("index_SurveyRiskDetailRemediation_surveyRiskDetailApiID", false, Arrays.asList("surveyRiskDetailApiID")));
        _indicesSurveyRiskDetailRemediation.add(new TableInfo.Index("index_SurveyRiskDetailRemediation_RemediationDefnID", false, Arrays.asList("RemediationDefnID")));
        final TableInfo _infoSurveyRiskDetailRemediation = new TableInfo("SurveyRiskDetailRemediation", _columnsSurveyRiskDetailRemediation, _foreignKeysSurveyRiskDetailRemediation, _indicesSurveyRiskDetailRemediation);
        final TableInfo _existingSurveyRiskDetailRemediation = TableInfo.read(_db, "SurveyRiskDetailRemediation");
        if (! _infoSurveyRiskDetailRemediation.equals(_existingSurveyRiskDetailRemediation)) {
          throw new IllegalStateException("Migration didn't properly handle SurveyRiskDetailRemediation(uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation).\n"
                  + " Expected:\n" + _infoSurveyRiskDetailRemediation + "\n"
                  + " Found:\n" + _existingSurveyRiskDetailRemediation);
        }
      }
    }, "934f2784197d56b54d3405eaf2f920d8", "0fb4b5d99577206cb1a1fac05c007830");
    // Builds the helper configuration from the Room configuration's context and database name,
    // attaching the RoomOpenHelper callback so every open goes through the delegate above. A null
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration chooses the concrete helper; this class only supplies its
    // configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteBuilder);
    return _helper;
  }

  // Lists the thirteen table names that the tracker watches; they must match the tables in
  // createAllTables, since observers subscribe and are notified by these names, and a table left
  // out here would never report changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "User","Option","SurveyRiskDetailDefn","AcceptedRepairTechnique","Site","Survey","SurveyAssignment","SurveyRisk","SurveyRiskDetail","DatabaseLogLevel","RemediationDefn","ArtRemediationDefn","SurveyRiskDetailRemediation");
  }

  // Deletes every row from all thirteen tables in one transaction while leaving the schema in
  // place. It must not run on the main thread; assertNotMainThread throws there.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The SDK level selects one of two ways to keep foreign-key checks from failing part-way
    // through the deletes: API 21 (Lollipop) and newer defer checks to commit, older versions turn
    // them off.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With checks deferred or off, the delete order does not have to follow parent and child
      // order. All thirteen tables are listed once.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `SurveyRiskDetailDefn`");
      _db.execSQL("DELETE FROM `SurveyAssignment`");
      _db.execSQL("DELETE FROM `SurveyRisk`");
      _db.execSQL("DELETE FROM `Survey`");
      _db.execSQL("DELETE FROM `Option`");
      _db.execSQL("DELETE FROM `SurveyRiskDetailRemediation`");
      _db.execSQL("DELETE FROM `SurveyRiskDetail`");
      _db.execSQL("DELETE FROM `AcceptedRepairTechnique`");
      _db.execSQL("DELETE FROM `Site`");
      _db.execSQL("DELETE FROM `DatabaseLogLevel`");
      _db.execSQL("DELETE FROM `ArtRemediationDefn`");
      _db.execSQL("DELETE FROM `RemediationDefn`");
      // Only after all deletes succeed is the transaction marked successful; if any execSQL
      // throws, endTransaction rolls every table back and the exception propagates after the
      // finally block.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on both success and failure, so foreign keys are always switched
      // back on for older SDKs even when a delete throws.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log back into the main file so the deleted rows
      // leave the log; the returned cursor is closed at once because only the side effect is
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction in SQLite, so it is skipped when an outer
      // transaction is still open; otherwise it rebuilds the file to reclaim the space freed by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds one SurveyRiskDaoImpl on first call and keeps it in surveyRiskDao. The first null check
  // runs without a lock so later calls pay nothing; the second check inside synchronized(this)
  // stops two threads that both saw null from each building an instance. Every getter locks the
  // same monitor, so concurrent first calls to different getters wait on one another briefly.
  @Override
  public SurveyRiskDao getSurveyRiskDao() {
    if (surveyRiskDao != null) {
      return surveyRiskDao;
    } else {
      synchronized(this) {
        if(surveyRiskDao == null) {
          surveyRiskDao = new SurveyRiskDaoImpl(this);
        }
        return surveyRiskDao;
      }
    }
  }

  // Builds one SurveyRiskDetailDao2 on first call and keeps it in surveyRiskDetailDao; later calls
  // return that instance.
  @Override
  public SurveyRiskDetailDao getSurveyRiskDetailDao() {
    if (surveyRiskDetailDao != null) {
      return surveyRiskDetailDao;
    } else {
      // Two threads can both pass the outer null check; the lock lets only one construct, and the
      // other finds the field set when it enters.
      synchronized(this) {
        if(surveyRiskDetailDao == null) {
          surveyRiskDetailDao = new SurveyRiskDetailDao2(this);
        }
        return surveyRiskDetailDao;
      }
    }
  }

  // Builds one SurveyRiskDetailDefnDao2 on first call and keeps it in surveyRiskDetailDefnDao.
  @Override
  public SurveyRiskDetailDefnDao getSurveyRiskDetailDefnDao() {
    if (surveyRiskDetailDefnDao != null) {
      return surveyRiskDetailDefnDao;
    } else {
      // The lock is on this database object, the same monitor used by every other DAO getter.
      synchronized(this) {
        if(surveyRiskDetailDefnDao == null) {
          surveyRiskDetailDefnDao = new SurveyRiskDetailDefnDao2(this);
        }
        return surveyRiskDetailDefnDao;
      }
    }
  }

  // Builds one SurveyRiskDetailRemediationDao on first call and keeps it in
  // surveyRiskDetailRemediationDao.
  @Override
  public RemediationBaseDao getSurveyRiskDetailRemediationDao() {
    if (surveyRiskDetailRemediationDao != null) {
      return surveyRiskDetailRemediationDao;
    } else {
      // The recheck inside the lock is what keeps this to one instance; without it, a thread that
      // waited on the lock would replace the stored object.
      synchronized(this) {
        if(surveyRiskDetailRemediationDao == null) {
          surveyRiskDetailRemediationDao = new SurveyRiskDetailRemediationDao(this);
        }
        return surveyRiskDetailRemediationDao;
      }
    }
  }

  // Builds one UserDao on first call and keeps it in userDao.
  @Override
  public RemediationDefnDao2 getUserDao() {
    if (userDao != null) {
      return userDao;
    } else {
      // The returned object is the one stored in the volatile field, so all callers share the same
      // UserDao built with this database.
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDao(this);
        }
        return userDao;
      }
    }
  }

  // Builds one OptionDaoImpl on first call and keeps it in optionDao, using the same unlocked
  // check, then a locked recheck, as the other getters.
  @Override
  public OptionDao getOptionDao() {
    if (optionDao != null) {
      return optionDao;
    } else {
      synchronized(this) {
        if(optionDao == null) {
          optionDao = new OptionDaoImpl(this);
        }
        return optionDao;
      }
    }
  }

  // Builds one SurveyDao2 on first call and keeps it in surveyDao.
  @Override
  public SurveyDao getSurveyDao() {
    if (surveyDao != null) {
      return surveyDao;
    } else {
      // The lock is taken only when the field is still null, so after the first call this getter
      // returns without synchronising.
      synchronized(this) {
        if(surveyDao == null) {
          surveyDao = new SurveyDao2(this);
        }
        return surveyDao;
      }
    }
  }

  // Builds one AssignmentDaoImpl on first call and keeps it in assignmentDao.
  @Override
  public AssignmentDao getAssignmentDao() {
    if (assignmentDao != null) {
      return assignmentDao;
    } else {
      // The AssignmentDaoImpl is constructed with this database, so it shares the open helper and
      // invalidation tracker set up above.
      synchronized(this) {
        if(assignmentDao == null) {
          assignmentDao = new AssignmentDaoImpl(this);
        }
        return assignmentDao;
      }
    }
  }

  // Builds one AcceptedRepairTechniqueDaoImpl on first call and keeps it in
  // acceptedRepairTechniqueDao; later calls return that instance without locking.
  @Override
  public AcceptedRepairTechniqueDao getAcceptedRepairTechniqueDao() {
    if (acceptedRepairTechniqueDao != null) {
      return acceptedRepairTechniqueDao;
    } else {
      synchronized(this) {
        if(acceptedRepairTechniqueDao == null) {
          acceptedRepairTechniqueDao = new AcceptedRepairTechniqueDaoImpl(this);
        }
        return acceptedRepairTechniqueDao;
      }
    }
  }

  // Builds one SiteDaoImpl on first call and returns it as a RepairDao; the object is cached in
  // siteDao, so every caller shares it.
  @Override
  public RepairDao getSiteDao() {
    if (siteDao != null) {
      return siteDao;
    } else {
      synchronized(this) {
        if(siteDao == null) {
          siteDao = new SiteDaoImpl(this);
        }
        return siteDao;
      }
    }
  }

  // Builds one DatabaseLogLevelDaoImpl on first call and keeps it in databaseLogLevelDao;
  // getDateSettingsDao is the only method that reads or writes that field.
  @Override
  public DateSettingsDao getDateSettingsDao() {
    if (databaseLogLevelDao != null) {
      return databaseLogLevelDao;
    } else {
      synchronized(this) {
        if(databaseLogLevelDao == null) {
          databaseLogLevelDao = new DatabaseLogLevelDaoImpl(this);
        }
        return databaseLogLevelDao;
      }
    }
  }

  // Builds one ArtRemediationDaoImpl on first call and keeps it in artRemediationDao, with a
  // locked recheck so concurrent first calls create only one.
  @Override
  public ArtRemediationDao getArtRemediationDao() {
    if (artRemediationDao != null) {
      return artRemediationDao;
    } else {
      synchronized(this) {
        if(artRemediationDao == null) {
          artRemediationDao = new ArtRemediationDaoImpl(this);
        }
        return artRemediationDao;
      }
    }
  }

  // Builds one RemediationDefnDaoImpl on first call and keeps it in remediationDefnDao; like the
  // other getters, it never replaces an instance once stored.
  @Override
  public RemediationDefnDao getRemediationDefnDao() {
    if (remediationDefnDao != null) {
      return remediationDefnDao;
    } else {
      synchronized(this) {
        if(remediationDefnDao == null) {
          remediationDefnDao = new RemediationDefnDaoImpl(this);
        }
        return remediationDefnDao;
      }
    }
  }
}
