/*
 * Implements the FaultCode DAO against the AcceptedRepairTechnique table. Two prepared adapters
 * bind a FaultCode's four fields as positional SQL parameters for insert and update, and
 * findByApiId maps one cursor row back into a FaultCode. The list queries build a RoomSQLiteQuery
 * once and wrap it in ComputableLiveData. That LiveData re-runs the query whenever Room's
 * invalidation tracker reports a change to a table it reads. All writes and reads go through the
 * single RoomDatabase passed to the constructor.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.util.StringUtil;
import app.common.lib.core.model.DropdownOption;
import uk.co.velnelix.panacheapp.room.entity.FaultCode;

@SuppressWarnings("unchecked")
public class AcceptedRepairTechniqueDaoImpl extends AcceptedRepairTechniqueDao {
  /**
   * Shared by every method here for transactions, queries and invalidation tracking.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFaultCode;

  /**
   * Built once in the constructor and reused for every updateOne call.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFaultCode;

  public AcceptedRepairTechniqueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaultCode = new EntityInsertionAdapter<FaultCode>(__db) {
      @Override
      public String createQuery() {
        // With OR FAIL, a row whose apiId already exists fails with a constraint error instead of
        // replacing the stored row, which is why upsert checks first.
        return "INSERT OR FAIL INTO `AcceptedRepairTechnique`(`apiId`,`deleted`,`art_number`,`description`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaultCode entity) {
        // Null wrapper values bind as SQL NULL, so each column can hold NULL.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          // The Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays
          // NULL.
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (entity.getArtNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, entity.getArtNumber());
        }
        if (entity.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getDescription());
        }
      }
    };
    this.__updateAdapterOfFaultCode = new EntityDeletionOrUpdateAdapter<FaultCode>(__db) {
      @Override
      public String createQuery() {
        // The fifth parameter repeats the apiId for the WHERE clause. An update therefore changes
        // the row with the same apiId, and if no such row exists it changes nothing.
        return "UPDATE OR FAIL `AcceptedRepairTechnique` SET `apiId` = ?,`deleted` = ?,`art_number` = ?,`description` = ? WHERE `apiId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaultCode entity) {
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
        if (entity.getArtNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, entity.getArtNumber());
        }
        if (entity.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getDescription());
        }
        // A null id binds NULL in the WHERE clause, and because NULL never equals anything, the
        // update matches no row.
        if (entity.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getId());
        }
      }
    };
  }

  @Override
  protected void insertAll(FaultCode... items) {
    // The begin, mark successful and end sequence commits only when insert returns normally. An
    // exception skips setTransactionSuccessful, so endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFaultCode.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void updateOne(FaultCode item) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and this method ignores it.
      __updateAdapterOfFaultCode.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected FaultCode findByApiId(int itemId) {
    // Returns null when no row has this apiId. upsert uses that null to choose insert over update.
    final String _sql = "SELECT * FROM AcceptedRepairTechnique WHERE apiId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfArtNumber = _cursor.getColumnIndexOrThrow("art_number");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      FaultCode _result = null;
      // Only the first matching row is read. With no rows the cursor cannot move, and the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new FaultCode();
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
        // Reverses the binding: 0 becomes false, any other integer becomes true, and NULL stays
        // null.
        _result.setDeleted(_tmp == null ? null : _tmp != 0);
        final Integer _tmpArtNumber;
        if (_cursor.isNull(_cursorIndexOfArtNumber)) {
          _tmpArtNumber = null;
        } else {
          _tmpArtNumber = _cursor.getInt(_cursorIndexOfArtNumber);
        }
        _result.setArtNumber(_tmpArtNumber);
        final String _tmpDescription;
        // No null check is needed, because getString already gives null for a NULL column.
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled statement are freed even if reading a column throws.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<DropdownOption>> getByArtNumbers(List<Integer> artNumbers) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Each row becomes a dropdown entry: art_number 12 with description 'Patch' gives the text '12
    // - Patch'. If either column is NULL, the || concatenation gives NULL text. The symbol column
    // is always NULL.
    _stringBuilder.append("SELECT apiId as id, art_number || ' - ' || description as text, null as symbol FROM AcceptedRepairTechnique WHERE art_number IN (");
    final int _inputSize = artNumbers.size();
    // Adds one placeholder per list element. For the list [3, 7] the SQL reads IN (?,?) AND
    // deleted = 0, and an empty list gives IN (), which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows whose deleted flag is 1 or NULL are left out, because NULL = 0 is not true in SQL.
    _stringBuilder.append(") AND deleted = 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : artNumbers) {
      // A null list element binds NULL, which never matches inside IN, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is bound once and re-run on every recompute, so the argument list is fixed
    // when this method is called.
    return new ComputableLiveData<List<DropdownOption>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected void finalize() {
        // The statement is reused for each recompute, so it goes back to the pool only when this
        // object is finalized.
        _statement.release();
      }

      @Override
      protected List<DropdownOption> compute() {
        // The observer is registered lazily on the first compute, and only once. The tracker holds
        // it weakly, so the field keeps it alive as long as this ComputableLiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("AcceptedRepairTechnique") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to the table marks the data stale, so the query runs again and the
              // LiveData emits a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
          // Sizing the list to the row count avoids resizing while rows are added.
          final List<DropdownOption> _result = new ArrayList<DropdownOption>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final DropdownOption _item;
            _item = new DropdownOption(_tmpId, _tmpText);
            final String _tmpSymbol;
            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            _item.setSymbol(_tmpSymbol);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DropdownOption>> getRiskReplaceList() {
    // Keeps only techniques whose art_number appears in the symbol of a live Option of type
    // RiskReplaceARTList. The symbol is cast to an integer, so the symbol '12' selects art_number
    // 12.
    final String _sql = "SELECT ART.apiId as id, ART.art_number || ' - ' || ART.description as text, null as symbol FROM AcceptedRepairTechnique ART WHERE ART.art_number IN (SELECT CAST(O.symbol AS INTEGER) FROM Option O WHERE O.deleted =0 AND O.optionType = 'RiskReplaceARTList') AND ART.deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<DropdownOption>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      protected List<DropdownOption> compute() {
        if (_observer == null) {
          // Watches both tables the query reads, so changing an Option row also refreshes the
          // list.
          _observer = new InvalidationTracker.Observer("AcceptedRepairTechnique", "Option") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
          final List<DropdownOption> _result = new ArrayList<DropdownOption>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final DropdownOption _item;
            _item = new DropdownOption(_tmpId, _tmpText);
            final String _tmpSymbol;
            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            _item.setSymbol(_tmpSymbol);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }
}
