/*
 * Stores and reads the settings rows of the DatabaseLogLevel table and maps them to and from
 * SurveyDates. The constructor builds one insertion adapter and seven shared statements on the
 * given RoomDatabase, and later calls reuse them. getSettings reads the first row into a
 * SurveyDates, and insertSettings writes a whole row. Each public set*Log method wraps the
 * base-class call in a transaction. Each protected store*Log method binds an id and a date into
 * its own UPDATE statement and runs it in a transaction of its own. On both the read and the write
 * path, dates pass through TypeConverters as Long values.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.database.Cursor;

import java.util.Date;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entity.SurveyDates;

public class DatabaseLogLevelDaoImpl extends DateSettingsDao {
  /**
   * Every query and statement in this class runs against this database, and its beginTransaction
   * and endTransaction calls bracket all the writes.
   */
  private final RoomDatabase __db;

  /**
   * Reused for each insertSettings call. It binds the thirteen SurveyDates values in the column
   * order of its INSERT.
   */
  private final EntityInsertionAdapter<SurveyDates> __insertionAdapterOfSurveyDates;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each shared statement holds one UPDATE of an id and date column pair. Each acquire() in a
   * store method must be paired with release() so that the compiled statement can be handed out
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOption;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSite;

  private final SharedSQLiteStatement __preparedStmtOfUpdateArt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSurveyRisk;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemediation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateArtRemediation;

  /**
   * Only builds the adapter and the statements here. Room compiles each SQL text from createQuery
   * when the statement is first acquired or used.
   */
  public DatabaseLogLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSurveyDates = new EntityInsertionAdapter<SurveyDates>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a conflict with a uniqueness constraint aborts the statement and
        // throws instead of replacing the row. The column order here fixes the bind indexes 1 to
        // 13 used in bind below.
        return "INSERT OR ABORT INTO `DatabaseLogLevel`(`id`,`ART_DbLogID`,`ART_Date`,`Option_DBLogID`,`Option_Date`,`Site_DbLogID`,`Site_Date`,`SurveyRiskDetailDefn_DbLogID`,`SurveyRiskDetailDefn_Date`,`RemediationDefn_DbLogID`,`RemediationDefn_Date`,`ArtRemediationDefn_DbLogID`,`ArtRemediationDefn_Date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurveyDates value) {
        // Each nullable Integer is checked before binding because bindLong takes a primitive long,
        // and unboxing a null would throw NullPointerException.
        if (value.reviewerId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.reviewerId);
        }
        if (value.surveyorId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.surveyorId);
        }
        // Dates are bound as the Long from TypeConverters.fromDate. A null Long takes the bindNull branch
        // so the column is stored as NULL.
        final Long _tmp = TypeConverters.fromDate(value.surveyDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.siteId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.siteId);
        }
        final Long _tmp_1 = TypeConverters.fromDate(value.visitDate);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.assessorId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.assessorId);
        }
        final Long _tmp_2 = TypeConverters.fromDate(value.reportDate);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.planId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.planId);
        }
        final Long _tmp_3 = TypeConverters.fromDate(value.inspectionDate);
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        if (value.contractId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.contractId);
        }
        final Long _tmp_4 = TypeConverters.fromDate(value.completionDate);
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        if (value.typeId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.typeId);
        }
        final Long _tmp_5 = TypeConverters.fromDate(value.closedDate);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseLogLevel";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOption = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This UPDATE and each one below has no WHERE clause, so it sets the pair on every row of
        // the table. An empty table updates nothing and raises no error.
        final String _query = "UPDATE DatabaseLogLevel SET Option_DBLogID = ?, Option_Date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DatabaseLogLevel SET Site_DBLogID = ?, Site_Date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateArt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DatabaseLogLevel SET ART_DBLogID = ?, ART_Date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSurveyRisk = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DatabaseLogLevel SET SurveyRiskDetailDefn_DBLogID = ?, SurveyRiskDetailDefn_Date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemediation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DatabaseLogLevel SET RemediationDefn_DbLogID = ?, RemediationDefn_Date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateArtRemediation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DatabaseLogLevel SET ArtRemediationDefn_DbLogID = ?, ArtRemediationDefn_Date = ?";
        return _query;
      }
    };
  }

  @Override
  public SurveyDates getSettings() {
    // LIMIT 1 together with moveToFirst means an empty table gives null. If several rows exist,
    // only one is read, and without an ORDER BY SQLite does not fix which one.
    final String _sql = "SELECT * FROM DatabaseLogLevel LIMIT 1";
    // The query takes zero bind arguments. The pooled query object is handed back with release()
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column, before
      // any row is read. The finally block still closes the cursor in that case.
      final int _cursorIndexOfReviewerId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSurveyorId = _cursor.getColumnIndexOrThrow("ART_DbLogID");
      final int _cursorIndexOfSurveyDate = _cursor.getColumnIndexOrThrow("ART_Date");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("Option_DBLogID");
      final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("Option_Date");
      final int _cursorIndexOfAssessorId = _cursor.getColumnIndexOrThrow("Site_DbLogID");
      final int _cursorIndexOfReportDate = _cursor.getColumnIndexOrThrow("Site_Date");
      final int _cursorIndexOfPlanId = _cursor.getColumnIndexOrThrow("SurveyRiskDetailDefn_DbLogID");
      final int _cursorIndexOfInspectionDate = _cursor.getColumnIndexOrThrow("SurveyRiskDetailDefn_Date");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("RemediationDefn_DbLogID");
      final int _cursorIndexOfCompletionDate = _cursor.getColumnIndexOrThrow("RemediationDefn_Date");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("ArtRemediationDefn_DbLogID");
      final int _cursorIndexOfClosedDate = _cursor.getColumnIndexOrThrow("ArtRemediationDefn_Date");
      final SurveyDates _result;
      if(_cursor.moveToFirst()) {
        _result = new SurveyDates();
        // Each column is checked with isNull before it is read, so a NULL column becomes a null
        // field and not a number returned by getInt or getLong.
        if (_cursor.isNull(_cursorIndexOfReviewerId)) {
          _result.reviewerId = null;
        } else {
          _result.reviewerId = _cursor.getInt(_cursorIndexOfReviewerId);
        }
        if (_cursor.isNull(_cursorIndexOfSurveyorId)) {
          _result.surveyorId = null;
        } else {
          _result.surveyorId = _cursor.getInt(_cursorIndexOfSurveyorId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSurveyDate)) {
          _tmp = null;
        } else {
          // A date column comes back as the Long that fromDate stored and is turned back into a
          // Date by toDate. A NULL column hands a null Long to toDate.
          _tmp = _cursor.getLong(_cursorIndexOfSurveyDate);
        }
        _result.surveyDate = TypeConverters.toDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfSiteId)) {
          _result.siteId = null;
        } else {
          _result.siteId = _cursor.getInt(_cursorIndexOfSiteId);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVisitDate);
        }
        _result.visitDate = TypeConverters.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfAssessorId)) {
          _result.assessorId = null;
        } else {
          _result.assessorId = _cursor.getInt(_cursorIndexOfAssessorId);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReportDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfReportDate);
        }
        _result.reportDate = TypeConverters.toDate(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfPlanId)) {
          _result.planId = null;
        } else {
          _result.planId = _cursor.getInt(_cursorIndexOfPlanId);
        }
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfInspectionDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfInspectionDate);
        }
        _result.inspectionDate = TypeConverters.toDate(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfContractId)) {
          _result.contractId = null;
        } else {
          _result.contractId = _cursor.getInt(_cursorIndexOfContractId);
        }
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCompletionDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCompletionDate);
        }
        _result.completionDate = TypeConverters.toDate(_tmp_4);
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _result.typeId = null;
        } else {
          _result.typeId = _cursor.getInt(_cursorIndexOfTypeId);
        }
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfClosedDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfClosedDate);
        }
        _result.closedDate = TypeConverters.toDate(_tmp_5);
      } else {
        // No row means the caller gets null, not an empty SurveyDates, so callers must check for
        // null before reading fields.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw from a column lookup, so neither the cursor nor the
      // pooled query object is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  protected void insertSettings(SurveyDates settings) {
    // The adapter call sits between __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is reached only if the insert
    // returns without throwing, and __db.endTransaction() always runs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSurveyDates.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the base class logic in one transaction, so any store call it makes runs
   * inside that bracket.
   */
  @Override
  public void setArtLog(int id, Date date) {
    // If the base-class call throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back everything written inside this bracket.
    __db.beginTransaction();
    try {
      super.setArtLog(id, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void storeArtLog(int id, Date date) {
    // The shared statement is taken before __db.beginTransaction() and handed back with release() in the finally block,
    // after __db.endTransaction(), so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateArt.acquire();
    // If a transaction is already open, such as one opened by a set*Log wrapper, this one nests
    // inside it. The write then commits only when the outermost transaction ends successfully.
    __db.beginTransaction();
    try {
      // Parameter 1 is the id column and parameter 2 is the date column. For example, id 7 with a
      // date that fromDate turns into a Long L sets ART_DBLogID to 7 and ART_Date to L on every
      // row.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      final Long _tmp = TypeConverters.fromDate(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // executeUpdateDelete returns the number of changed rows, which this method ignores, so a
      // count of zero is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateArt.release(_stmt);
    }
  }

  @Override
  public void setArtRemediationDefnLog(int id, Date date) {
    // Uses the same transaction bracket as setArtLog, this time around the base-class
    // setArtRemediationDefnLog.
    __db.beginTransaction();
    try {
      super.setArtRemediationDefnLog(id, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void storeArtRemediationDefnLog(int id, Date date) {
    // Follows the same acquire, bind, execute and release sequence as storeArtLog, writing
    // ArtRemediationDefn_DbLogID and ArtRemediationDefn_Date.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateArtRemediation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      final Long _tmp = TypeConverters.fromDate(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateArtRemediation.release(_stmt);
    }
  }

  @Override
  public void setOptionLog(int id, Date date) {
    // Uses the same transaction bracket as setArtLog, this time around the base-class
    // setOptionLog.
    __db.beginTransaction();
    try {
      super.setOptionLog(id, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void storeOptionLog(int id, Date date) {
    // Follows the same sequence as storeArtLog, writing Option_DBLogID and Option_Date.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOption.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      final Long _tmp = TypeConverters.fromDate(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOption.release(_stmt);
    }
  }

  @Override
  public void setRemediationDefnLog(int id, Date date) {
    // Uses the same transaction bracket as setArtLog, this time around the base-class
    // setRemediationDefnLog.
    __db.beginTransaction();
    try {
      super.setRemediationDefnLog(id, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void storeRemediationDefnLog(int id, Date date) {
    // Follows the same sequence as storeArtLog, writing RemediationDefn_DbLogID and
    // RemediationDefn_Date.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemediation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      final Long _tmp = TypeConverters.fromDate(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemediation.release(_stmt);
    }
  }

  @Override
  public void setSiteLog(int id, Date date) {
    // Uses the same transaction bracket as setArtLog, this time around the base-class setSiteLog.
    __db.beginTransaction();
    try {
      super.setSiteLog(id, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void storeSiteLog(int id, Date date) {
    // Follows the same sequence as storeArtLog, writing Site_DBLogID and Site_Date.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      final Long _tmp = TypeConverters.fromDate(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSite.release(_stmt);
    }
  }

  @Override
  public void setSurveyRiskDetailDefnLog(int id, Date date) {
    // Uses the same transaction bracket as setArtLog, this time around the base-class
    // setSurveyRiskDetailDefnLog.
    __db.beginTransaction();
    try {
      super.setSurveyRiskDetailDefnLog(id, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void storeSurveyRiskDetailDefnLog(int id, Date date) {
    // Follows the same sequence as storeArtLog, writing SurveyRiskDetailDefn_DBLogID and
    // SurveyRiskDetailDefn_Date.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSurveyRisk.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      final Long _tmp = TypeConverters.fromDate(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSurveyRisk.release(_stmt);
    }
  }
}
