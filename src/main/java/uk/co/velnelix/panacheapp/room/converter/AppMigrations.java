/*
 * Supplies the Room migrations that carry the app's SQLite database from version 1 up to version
 * 9, one step per version. getMigrations builds eight anonymous Migration objects, and each one
 * runs plain SQL against the SupportSQLiteDatabase it is handed. Most steps add nullable or
 * defaulted columns to SurveyRisk. The step from 6 to 7 creates the remediation tables, and the
 * step from 4 to 5 rebuilds SurveyRisk inside a transaction. A database at version 6 runs 6 to 7,
 * then 7 to 8, then 8 to 9.
 */
package uk.co.velnelix.panacheapp.room.converter;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

/**
 * Has no state; the static getMigrations is its only member.
 */
public final class AppMigrations {

    /**
     * Builds a new array of new Migration objects on each call.
     */
    public static final Migration[] getMigrations() {
        // The array lists the newest step first. Room looks steps up by their start and end
        // versions, so this order does not change which steps run or the order they run in.
        return new Migration[]{
                new Migration(8, 9) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // The column has no default, so every existing row gets NULL in it.
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN maintenanceLabelFitted INTEGER;");
                    }
                },
                new Migration(7, 8) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // SQLite's ALTER TABLE adds one column per statement, so the six new
                        // SurveyRisk columns take six calls. All six are nullable and start as
                        // NULL on existing rows.
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN plugLabelID INTEGER;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN architraveSurvey INTEGER;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN positionVerification TEXT;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN infillTypeID INTEGER;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN frameFixingDetailID INTEGER;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN substrateConditionID INTEGER;");
                    }
                },
                new Migration(6, 7) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // The integer apiId is the primary key and also gets its own unique index
                        // below; code gets a separate non-unique index.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `RemediationDefn` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `code` TEXT NOT NULL, `description` TEXT NOT NULL, `rate` REAL, PRIMARY KEY(`apiId`))");
                        // Unlike the tables, the indexes in this step have no IF NOT EXISTS, so
                        // the step throws if any of these index names already exists.
                        database.execSQL("CREATE  INDEX `index_RemediationDefn_code` ON `RemediationDefn` (`code`)");
                        database.execSQL("CREATE UNIQUE INDEX `index_RemediationDefn_apiId` ON `RemediationDefn` (`apiId`)");
                        // Joins AcceptedRepairTechnique rows to RemediationDefn rows and has its
                        // own apiId key. Both foreign keys take no action on update or delete, so
                        // removing a referenced row never cascades into this table.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `ArtRemediationDefn` (`apiId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `remediationDefnId` INTEGER NOT NULL, `acceptedRepairTechniqueId` INTEGER NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`acceptedRepairTechniqueId`) REFERENCES `AcceptedRepairTechnique`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`remediationDefnId`) REFERENCES `RemediationDefn`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                        database.execSQL("CREATE UNIQUE INDEX `index_ArtRemediationDefn_apiId` ON `ArtRemediationDefn` (`apiId`)");
                        // Indexing each foreign key column lets lookups by either parent avoid a
                        // full table scan.
                        database.execSQL("CREATE  INDEX `index_ArtRemediationDefn_acceptedRepairTechniqueId` ON `ArtRemediationDefn` (`acceptedRepairTechniqueId`)");
                        database.execSQL("CREATE  INDEX `index_ArtRemediationDefn_remediationDefnId` ON `ArtRemediationDefn` (`remediationDefnId`)");
                        // Ties one SurveyRiskDetail, by its TEXT apiId, to one RemediationDefn.
                        // The keys are TEXT to hold the UUID ids that the
                        // SurveyRiskDetailRemediation entity uses.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `SurveyRiskDetailRemediation` (`apiId` TEXT NOT NULL, `surveyRiskDetailApiID` TEXT NOT NULL, `RemediationDefnID` INTEGER NOT NULL, PRIMARY KEY(`apiId`), FOREIGN KEY(`surveyRiskDetailApiID`) REFERENCES `SurveyRiskDetail`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`RemediationDefnID`) REFERENCES `RemediationDefn`(`apiId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                        database.execSQL("CREATE UNIQUE INDEX `index_SurveyRiskDetailRemediation_apiId` ON `SurveyRiskDetailRemediation` (`apiId`)");
                        database.execSQL("CREATE  INDEX `index_SurveyRiskDetailRemediation_surveyRiskDetailApiID` ON `SurveyRiskDetailRemediation` (`surveyRiskDetailApiID`)");
                        database.execSQL("CREATE  INDEX `index_SurveyRiskDetailRemediation_RemediationDefnID` ON `SurveyRiskDetailRemediation` (`RemediationDefnID`)");
                    }
                },
                new Migration(5, 6) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // The column is nullable, so existing surveys read NULL here rather than
                        // false.
                        database.execSQL("ALTER TABLE Survey ADD COLUMN initialSurveyComplete INTEGER;");
                        // SQLite will not add a NOT NULL column without a non-null default, so
                        // DEFAULT 0 is required. Every existing row holds 0 until the update below
                        // fills it in.
                        database.execSQL("ALTER TABLE Survey ADD COLUMN statusID INTEGER NOT NULL DEFAULT 0;");
                        // Backfills statusID from the assignment type of the survey's current
                        // assignment. LIMIT 1 keeps the subquery to one value if several
                        // assignments are flagged current, and a survey with none keeps 0.
                        database.execSQL("UPDATE Survey SET statusID=IFNULL((SELECT assignmentTypeApiId FROM SurveyAssignment WHERE Survey.apiId=surveyApiID and isCurrentAssignment=1 LIMIT 1), 0);");
                        // These three SurveyRisk columns are nullable integers and start as NULL
                        // on existing rows.
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN noAccess INTEGER;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN installationGuidanceUsedID INTEGER;");
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN newDoorCertified INTEGER;");
                    }
                },
                new Migration(4, 5) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // rebuild SurveyRisk with the new columns and copy the existing rows across
                        database.beginTransaction();
                        // If any statement throws, the finally ends the transaction before
                        // setTransactionSuccessful has run, so the rename, the copy and the drop
                        // all roll back together.
                        try {
                            // Renaming first keeps the old rows available for copying into a new
                            // table with the same name. SQLite moves the old indexes, under their
                            // existing names, with the renamed table.
                            database.execSQL("ALTER TABLE SurveyRisk RENAME TO tmp_SurveyRisk;");
                            // The new table adds apertureSize, intendedFireResistancePeriodId,
                            // fireRatedRisk, approvedRemedialWork, componentManufacturer and the
                            // identifying photo path columns. engineersNote stays NOT NULL with an
                            // empty default, and replace is quoted because REPLACE is an SQL
                            // keyword.
                            database.execSQL("CREATE TABLE SurveyRisk (apiId TEXT NOT NULL PRIMARY KEY," +
                                    "surveyApiId TEXT NOT NULL," +
                                    "location TEXT NOT NULL," +
                                    "fireRatingApiId INTEGER," +
                                    "plugsLabelsPresent INTEGER," +
                                    "identificationLabelPresent INTEGER," +
                                    "labelNumber INTEGER NOT NULL," +
                                    "gradeLabelFittedApiId INTEGER," +
                                    "artNumberApiID INTEGER," +
                                    "`replace` INTEGER," +
                                    "engineersNote TEXT NOT NULL DEFAULT ''," +
                                    "apertureSize TEXT," +
                                    "intendedFireResistancePeriodId INTEGER," +
                                    "fireRatedRisk TEXT," +
                                    "approvedRemedialWork TEXT," +
                                    "componentManufacturer TEXT," +
                                    "updatedRemotely INTEGER," +
                                    "updatedLocally INTEGER," +
                                    "localPhotoLabelPath TEXT," +
                                    "azurePhotoBeforePath TEXT," +
                                    "localPhotoAfterPath TEXT," +
                                    "azurePhotoAfterPath TEXT," +
                                    "localIdentifyingPhotoBeforePath TEXT," +
                                    "azureIdentifyingPhotoBeforePath TEXT," +
                                    "localIdentifyingPhotoAfterPath TEXT," +
                                    "azureIdentifyingPhotoAfterPath TEXT," +
                                    "FOREIGN KEY (surveyApiId) REFERENCES Survey(apiId)," +
                                    "FOREIGN KEY (fireRatingApiId) REFERENCES Option(apiId)," +
                                    "FOREIGN KEY (gradeLabelFittedApiId) REFERENCES Option(apiId));");
                            // The column list names only columns that existed at version 4, such
                            // as artNumberApiID from step 1 to 2 and engineersNote from step 3 to
                            // 4. The columns new in this step are NULL on every copied row.
                            database.execSQL("INSERT INTO SurveyRisk(" +
                                    "apiId," +
                                    "surveyApiId," +
                                    "location," +
                                    "fireRatingApiId," +
                                    "plugsLabelsPresent," +
                                    "identificationLabelPresent," +
                                    "labelNumber," +
                                    "gradeLabelFittedApiId," +
                                    "artNumberApiID," +
                                    "`replace`," +
                                    "engineersNote," +
                                    "updatedRemotely," +
                                    "updatedLocally," +
                                    "localPhotoLabelPath," +
                                    "azurePhotoBeforePath," +
                                    "localPhotoAfterPath," +
                                    "azurePhotoAfterPath" +
                                    ") SELECT " +
                                    "apiId," +
                                    "surveyApiId," +
                                    "location," +
                                    "fireRatingApiId," +
                                    "plugsLabelsPresent," +
                                    "identificationLabelPresent," +
                                    "labelNumber," +
                                    "gradeLabelFittedApiId," +
                                    "artNumberApiID," +
                                    "`replace`," +
                                    "engineersNote," +
                                    "updatedRemotely," +
                                    "updatedLocally," +
                                    "localPhotoLabelPath," +
                                    "azurePhotoBeforePath," +
                                    "localPhotoAfterPath," +
                                    "azurePhotoAfterPath FROM tmp_SurveyRisk;");
                            // Dropping the old table also drops its indexes. That frees names such
                            // as IDX_SurveyRisk_labelNumber and IDX_SurveyRisk_artNumberApiID for
                            // the CREATE INDEX statements that follow, which would fail on a name
                            // clash if run before the drop.
                            database.execSQL("DROP TABLE tmp_SurveyRisk;");
                            database.execSQL("CREATE UNIQUE INDEX UNIQ_SurveyRisk_apiId ON SurveyRisk(apiId);");
                            database.execSQL("CREATE INDEX IDX_SurveyRisk_surveyApiId ON SurveyRisk(surveyApiId);");
                            database.execSQL("CREATE INDEX IDX_SurveyRisk_fireRatingApiId ON SurveyRisk(fireRatingApiId);");
                            database.execSQL("CREATE INDEX IDX_SurveyRisk_gradeLabelFittedApiId ON SurveyRisk(gradeLabelFittedApiId);");
                            database.execSQL("CREATE INDEX IDX_SurveyRisk_artNumberApiID ON SurveyRisk(artNumberApiID);");
                            database.execSQL("CREATE INDEX IDX_SurveyRisk_labelNumber ON SurveyRisk(labelNumber);");
                            // Marks the work for commit when endTransaction runs in the finally.
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }
                },
                new Migration(3, 4) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // A NOT NULL column can only be added to a table with rows if it has a
                        // default, so every existing risk gets an empty note.
                        database.execSQL("ALTER TABLE SurveyRisk ADD COLUMN engineersNote TEXT NOT NULL DEFAULT '';");
                    }
                },
                new Migration(2, 3) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // Adds only an index on the existing labelNumber column, so no row data
                        // changes in this step.
                        database.execSQL("CREATE INDEX IDX_SurveyRisk_labelNumber ON SurveyRisk(labelNumber);");
                    }
                },
                new Migration(1, 2) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // The new column is nullable, so existing risks start with no ART number;
                        // the column's index is added in the same step.
                        database.execSQL("ALTER TABLE SurveyRisk  ADD COLUMN artNumberApiID INTEGER;");
                        database.execSQL("CREATE INDEX IDX_SurveyRisk_artNumberApiID ON SurveyRisk(artNumberApiID);");
                    }
                }
        };
    }

}
