/*
 * Implements the RemediationRecord DAO against the ArtRemediationDefn table. An insertion adapter
 * and an update adapter bind a record's fields as positional parameters, and findByApiId turns the
 * first matching cursor row back into a record. Each write runs in its own transaction on the
 * shared RoomDatabase.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.database.Cursor;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import uk.co.velnelix.panacheapp.room.entity.RemediationRecord;

@SuppressWarnings("unchecked")
public class ArtRemediationDaoImpl extends ArtRemediationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRemediationRecord;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRemediationRecord;

  public ArtRemediationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemediationRecord = new EntityInsertionAdapter<RemediationRecord>(__db) {
      @Override
      public String createQuery() {
        // OR FAIL makes an insert with an existing apiId fail rather than overwrite, so callers go
        // through upsert.
        return "INSERT OR FAIL INTO `ArtRemediationDefn`(`apiId`,`deleted`,`remediationDefnId`,`acceptedRepairTechniqueId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemediationRecord entity) {
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          // Stored as an integer: true is 1, false is 0, and null is NULL.
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Both link ids are primitives, bound directly, so these two columns never receive NULL
        // from this adapter.
        stmt.bindLong(3, entity.getRemediationDefnId());
        stmt.bindLong(4, entity.getAcceptedRepairTechniqueId());
      }
    };
    this.__updateAdapterOfRemediationRecord = new EntityDeletionOrUpdateAdapter<RemediationRecord>(__db) {
      @Override
      public String createQuery() {
        // apiId is both set and used in the WHERE clause. The row changes in place, and nothing
        // happens when no row has that apiId.
        return "UPDATE OR FAIL `ArtRemediationDefn` SET `apiId` = ?,`deleted` = ?,`remediationDefnId` = ?,`acceptedRepairTechniqueId` = ? WHERE `apiId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemediationRecord entity) {
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, entity.getRemediationDefnId());
        stmt.bindLong(4, entity.getAcceptedRepairTechniqueId());
        // A null id binds NULL in the WHERE clause, which matches no row.
        if (entity.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getId());
        }
      }
    };
  }

  @Override
  protected void insertAll(RemediationRecord... items) {
    // The insert commits only if it returns normally; an exception skips setTransactionSuccessful
    // and the transaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRemediationRecord.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void updateOne(RemediationRecord item) {
    __db.beginTransaction();
    try {
      // The count of updated rows returned by handle is ignored.
      __updateAdapterOfRemediationRecord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected RemediationRecord findByApiId(int itemId) {
    final String _sql = "SELECT * FROM ArtRemediationDefn WHERE apiId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfRemediationDefnId = _cursor.getColumnIndexOrThrow("remediationDefnId");
      final int _cursorIndexOfAcceptedRepairTechniqueId = _cursor.getColumnIndexOrThrow("acceptedRepairTechniqueId");
      RemediationRecord _result = null;
      // Only the first matching row is read. If no row matches, null is returned, and upsert then
      // inserts.
      if(_cursor.moveToFirst()) {
        _result = new RemediationRecord();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        }
        // 0 maps to false, any other integer to true, and NULL to null.
        _result.setDeleted(_tmp == null ? null : _tmp != 0);
        final int _tmpRemediationDefnId;
        _tmpRemediationDefnId = _cursor.getInt(_cursorIndexOfRemediationDefnId);
        _result.setRemediationDefnId(_tmpRemediationDefnId);
        final int _tmpAcceptedRepairTechniqueId;
        _tmpAcceptedRepairTechniqueId = _cursor.getInt(_cursorIndexOfAcceptedRepairTechniqueId);
        _result.setAcceptedRepairTechniqueId(_tmpAcceptedRepairTechniqueId);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled statement are freed even when reading a column throws.
      _statement.release();
    }
  }
}
