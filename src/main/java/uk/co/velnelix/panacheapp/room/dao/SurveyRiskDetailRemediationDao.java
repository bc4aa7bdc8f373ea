/*
 * Stores remediation records on a Room database, converting UUIDs to strings with TypeConverters
 * for both binding and reading. A prepared insert adapter, an update adapter and a shared delete
 * statement are built once in the constructor. insertAll and update wrap those adapters in a
 * transaction and serve as the write hooks for the inherited upsert, which calls findByApiId first
 * to choose between them. Reads acquire a pooled query, map cursor rows into
 * SurveyRiskDetailRemediation objects, then close the cursor and release the query in finally.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;

public class SurveyRiskDetailRemediationDao extends RemediationBaseDao {

    private final RoomDatabase database;
    /**
     * Binds apiId, surveyRiskDetailApiID and RemediationDefnID in the order of the INSERT column
     * list.
     */
    private final EntityInsertionAdapter<SurveyRiskDetailRemediation> insertionAdapter;
    /**
     * Binds the three SET values, then the apiId again as the fourth parameter for the WHERE
     * clause.
     */
    private final EntityDeletionOrUpdateAdapter<SurveyRiskDetailRemediation> updateAdapter;
    /**
     * One reusable DELETE statement, so every acquire must be paired with a release.
     */
    private final SharedSQLiteStatement deleteStatement;

    public SurveyRiskDetailRemediationDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SurveyRiskDetailRemediation>(database) {
            @Override
            public String createQuery() {
                // OR FAIL makes a constraint conflict throw, which leaves the insertAll
                // transaction unmarked, so it is rolled back.
                return "INSERT OR FAIL INTO `SurveyRiskDetailRemediation`(`apiId`,`surveyRiskDetailApiID`,`RemediationDefnID`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SurveyRiskDetailRemediation remediation) {
                // UUIDs are stored as the strings returned by TypeConverters.fromUuid; a null
                // result is bound as NULL.
                String fromUuid = TypeConverters.fromUuid(remediation.getId());
                if (fromUuid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, fromUuid);
                }
                String fromUuid2 = TypeConverters.fromUuid(remediation.getSurveyRiskDetailApiId());
                if (fromUuid2 == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, fromUuid2);
                }
                if (remediation.getRemediationDefnId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    // The Integer definition id is bound as a long, or as NULL when absent.
                    supportSQLiteStatement.bindLong(3, remediation.getRemediationDefnId().intValue());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SurveyRiskDetailRemediation>(database) {
            @Override
            public String createQuery() {
                // The row is found by the apiId bound at parameter 4, the same id as in the SET
                // clause, so apiId is rewritten with its current value.
                return "UPDATE OR FAIL `SurveyRiskDetailRemediation` SET `apiId` = ?,`surveyRiskDetailApiID` = ?,`RemediationDefnID` = ? WHERE `apiId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SurveyRiskDetailRemediation remediation) {
                String fromUuid = TypeConverters.fromUuid(remediation.getId());
                if (fromUuid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, fromUuid);
                }
                String fromUuid2 = TypeConverters.fromUuid(remediation.getSurveyRiskDetailApiId());
                if (fromUuid2 == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, fromUuid2);
                }
                if (remediation.getRemediationDefnId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, remediation.getRemediationDefnId().intValue());
                }
                // A null id compares apiId with NULL in the WHERE clause, so the update changes no
                // rows.
                String fromUuid3 = TypeConverters.fromUuid(remediation.getId());
                if (fromUuid3 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, fromUuid3);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SurveyRiskDetailRemediation WHERE surveyRiskDetailApiID = ?";
            }
        };
    }

    @Override
    public void deleteByApiId(UUID surveyRiskDetailApiId) {
        // Deletes every row whose surveyRiskDetailApiID equals the argument, removing all
        // remediations of that risk detail at once. The statement is acquired before the
        // transaction and released in finally after it ends, so it returns to the pool even if the
        // delete throws.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            String fromUuid = TypeConverters.fromUuid(surveyRiskDetailApiId);
            // A null argument binds NULL, which matches no row, so nothing is deleted.
            if (fromUuid == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, fromUuid);
            }
            // The affected row count returned here is not used.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    protected SurveyRiskDetailRemediation findByApiId(UUID id) {
        // Returns the first row with this apiId, or null. The inherited upsert relies on that null
        // to choose insert over update.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM SurveyRiskDetailRemediation WHERE apiId = ?", 1);
        String fromUuid = TypeConverters.fromUuid(id);
        // A null id binds NULL, which matches no row, so upsert treats such a remediation as new
        // and inserts it.
        if (fromUuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, fromUuid);
        }
        Cursor query = this.database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("apiId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("surveyRiskDetailApiID");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("RemediationDefnID");
            SurveyRiskDetailRemediation remediation = null;
            if (query.moveToFirst()) {
                remediation = new SurveyRiskDetailRemediation();
                // Stored strings are turned back into UUIDs by TypeConverters, the inverse of
                // fromUuid on write.
                remediation.setId(TypeConverters.toUuid(query.getString(columnIndexOrThrow)));
                remediation.setSurveyRiskDetailApiId(TypeConverters.toUuid(query.getString(columnIndexOrThrow2)));
                // A NULL RemediationDefnID stays null instead of becoming 0.
                remediation.setRemediationDefnId(query.isNull(columnIndexOrThrow3) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow3)));
            }
            return remediation;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<SurveyRiskDetailRemediation> findBySurveyRiskDetailApiId(UUID surveyRiskDetailApiId) {
        // Returns every remediation for one risk detail, or an empty list when none match. There
        // is no ORDER BY, so rows come in whatever order SQLite yields.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM SurveyRiskDetailRemediation WHERE surveyRiskDetailApiID = ?", 1);
        String fromUuid = TypeConverters.fromUuid(surveyRiskDetailApiId);
        if (fromUuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, fromUuid);
        }
        Cursor query = this.database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("apiId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("surveyRiskDetailApiID");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("RemediationDefnID");
            List<SurveyRiskDetailRemediation> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                SurveyRiskDetailRemediation remediation = new SurveyRiskDetailRemediation();
                remediation.setId(TypeConverters.toUuid(query.getString(columnIndexOrThrow)));
                remediation.setSurveyRiskDetailApiId(TypeConverters.toUuid(query.getString(columnIndexOrThrow2)));
                remediation.setRemediationDefnId(query.isNull(columnIndexOrThrow3) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow3)));
                list.add(remediation);
            }
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    protected void insertAll(SurveyRiskDetailRemediation... remediations) {
        this.database.beginTransaction();
        try {
            // All given remediations are inserted in one transaction, so one failure rolls back
            // the whole call. upsert passes one remediation at a time.
            this.insertionAdapter.insert(remediations);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    protected void update(SurveyRiskDetailRemediation remediation) {
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE for this entity inside its own transaction.
            this.updateAdapter.handle(remediation);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
