/*
 * Persists assignments in the SurveyAssignment table through Room's SQLite wrappers. UUIDs and
 * Dates are converted with TypeConverters, and Booleans are stored as 1 or 0 integers. The
 * constructor builds the insertion adapter and the shared UPDATE statement once, and insertAll and
 * deleteBySurveyId reuse them on every call. getCurrentBySurvey acquires a fresh pooled query on
 * each call. setAssignment wraps the inherited check-then-write logic in one transaction, so the
 * read, the flag clearing and the insert commit or roll back together.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.database.Cursor;

import java.util.Date;
import java.util.UUID;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entity.Assignment;

public class AssignmentDaoImpl extends AssignmentDao {
    /**
     * The database, the insertion adapter and the update statement are all created in the
     * constructor and shared by every call on this instance.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfAssignment;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySurveyId;
    public AssignmentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAssignment = new EntityInsertionAdapter<Assignment>(__db) {
            @Override
            public String createQuery() {
                // OR FAIL makes a constraint violation throw. insertAll then never reaches
                // setTransactionSuccessful, so its transaction is rolled back.
                return "INSERT OR FAIL INTO `SurveyAssignment`(`apiId`,`assignedDate`,`assignmentTypeApiId`,`engineerApiID`,`isCurrentAssignment`,`surveyApiID`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Assignment value) {
                final String _tmp;
                _tmp = TypeConverters.fromUuid(value.getId());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = TypeConverters.fromDate(value.getAssignedTime());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp_1);
                }
                if (value.getAssignmentTypeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getAssignmentTypeId());
                }
                if (value.getEngineerId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getEngineerId());
                }
                final Integer _tmp_2;
                // The Boolean maps to three states: true to 1, false to 0, and null to SQL NULL.
                _tmp_2 = value.getCurrentAssignment() == null ? null : (value.getCurrentAssignment() ? 1 : 0);
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = TypeConverters.fromUuid(value.getSurveyId());
                if (_tmp_3 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_3);
                }
            }
        };
        this.__preparedStmtOfDeleteBySurveyId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement only sets isCurrentAssignment to 0, so earlier assignment rows
                // stay in the table but are no longer picked up by getCurrentBySurvey.
                final String _query = "UPDATE SurveyAssignment SET isCurrentAssignment = 0 WHERE surveyApiID = ?";
                return _query;
            }
        };
    }

    @Override
    public void setAssignment(UUID surveyId, int assignmentTypeId, Integer engineerId,
            Date assignedTime, UUID apiId) {
        // The transactions opened by deleteBySurveyId and insertAll nest inside this one. Nothing
        // is committed until this outer transaction ends successfully. An exception skips
        // setTransactionSuccessful and discards the flag clearing and the insert together.
        __db.beginTransaction();
        try {
            super.setAssignment(surveyId,assignmentTypeId,engineerId,assignedTime,apiId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Assignment getCurrentBySurvey(UUID surveyId) {
        // Only the first matching row is mapped. If several rows for a survey are flagged current,
        // the rest are ignored.
        final String _sql = "SELECT * FROM SurveyAssignment WHERE isCurrentAssignment = 1 and surveyApiID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = TypeConverters.fromUuid(surveyId);
        // A null surveyId binds NULL, and "surveyApiID = NULL" matches no row in SQL, so the
        // method returns null.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name, and getColumnIndexOrThrow throws if the result
            // set lacks one of these columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
            final int _cursorIndexOfAssignedTime = _cursor.getColumnIndexOrThrow("assignedDate");
            final int _cursorIndexOfAssignmentTypeId = _cursor.getColumnIndexOrThrow("assignmentTypeApiId");
            final int _cursorIndexOfEngineerId = _cursor.getColumnIndexOrThrow("engineerApiID");
            final int _cursorIndexOfCurrentAssignment = _cursor.getColumnIndexOrThrow("isCurrentAssignment");
            final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("surveyApiID");
            final Assignment _result;
            // With no row the result is null, which setAssignment treats as "no current
            // assignment" and answers by inserting one.
            if(_cursor.moveToFirst()) {
                _result = new Assignment();
                final UUID _tmpId;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfId);
                _tmpId = TypeConverters.toUuid(_tmp_1);
                _result.setId(_tmpId);
                final Date _tmpAssignedTime;
                final Long _tmp_2;
                // The isNull checks keep a NULL column as a null field instead of reading it as a
                // number.
                if (_cursor.isNull(_cursorIndexOfAssignedTime)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfAssignedTime);
                }
                _tmpAssignedTime = TypeConverters.toDate(_tmp_2);
                _result.setAssignedTime(_tmpAssignedTime);
                final Integer _tmpAssignmentTypeId;
                if (_cursor.isNull(_cursorIndexOfAssignmentTypeId)) {
                    _tmpAssignmentTypeId = null;
                } else {
                    _tmpAssignmentTypeId = _cursor.getInt(_cursorIndexOfAssignmentTypeId);
                }
                _result.setAssignmentTypeId(_tmpAssignmentTypeId);
                final Integer _tmpEngineerId;
                if (_cursor.isNull(_cursorIndexOfEngineerId)) {
                    _tmpEngineerId = null;
                } else {
                    _tmpEngineerId = _cursor.getInt(_cursorIndexOfEngineerId);
                }
                _result.setEngineerId(_tmpEngineerId);
                final Boolean _tmpCurrentAssignment;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCurrentAssignment)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentAssignment);
                }
                // Any non-zero integer reads as true. For example, 1 gives true, 0 gives false,
                // and NULL gives null.
                _tmpCurrentAssignment = _tmp_3 == null ? null : _tmp_3 != 0;
                _result.setCurrentAssignment(_tmpCurrentAssignment);
                final UUID _tmpSurveyId;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfSurveyId);
                _tmpSurveyId = TypeConverters.toUuid(_tmp_4);
                _result.setSurveyId(_tmpSurveyId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to Room's pool even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    protected void insertAll(Assignment... assignments) {
        // Every assignment passed in is inserted in one transaction, so one failing row rolls back
        // all of them. An empty array inserts nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAssignment.insert(assignments);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void deleteBySurveyId(UUID surveyId) {
        // The shared statement is acquired before the transaction and released in the finally
        // block, so it goes back for reuse even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySurveyId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final String _tmp;
            _tmp = TypeConverters.fromUuid(surveyId);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            // The number of affected rows is not used, so a survey with no rows passes silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBySurveyId.release(_stmt);
        }
    }
}
