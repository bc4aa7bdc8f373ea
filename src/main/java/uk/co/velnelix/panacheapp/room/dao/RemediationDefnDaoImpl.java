/*
 * Room DAO for the RemediationDefn table. It serves the upsert in RemediationDefnDao: findByApiId
 * tells whether a row exists, then insertAll or updateOne writes it, each in its own transaction.
 * Both adapters bind the same five columns through bindRateCode, and the update adds the apiId
 * again as its WHERE key. findByArtNumbers builds its IN list at run time and returns LiveData
 * that reruns the three-table join whenever any of those tables changes.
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
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import uk.co.velnelix.panacheapp.room.entities.ItemCode;
import uk.co.velnelix.panacheapp.room.entity.RateCode;

/**
 * Implementation of RemediationDefnDao over the RemediationDefn table. Every lookup and update is
 * keyed on apiId.
 */
@SuppressWarnings("unchecked")
public class RemediationDefnDaoImpl extends RemediationDefnDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRateCode;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRateCode;

  public RemediationDefnDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRateCode = new EntityInsertionAdapter<RateCode>(__db) {
      @Override
      public String createQuery() {
        // OR FAIL throws on a constraint violation; insertAll then skips setTransactionSuccessful,
        // so nothing from the batch is kept.
        return "INSERT OR FAIL INTO `RemediationDefn`(`apiId`,`deleted`,`code`,`description`,`rate`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RateCode entity) {
        bindRateCode(stmt, entity);
      }
    };
    this.__updateAdapterOfRateCode = new EntityDeletionOrUpdateAdapter<RateCode>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR FAIL `RemediationDefn` SET `apiId` = ?,`deleted` = ?,`code` = ?,`description` = ?,`rate` = ? WHERE `apiId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RateCode entity) {
        bindRateCode(stmt, entity);
        // Parameter 6 is the WHERE key and repeats the id from parameter 1.
        if (entity.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, entity.getId());
        }
      }
    };
  }

  // Both adapters list the five columns in the same order.
  private static void bindRateCode(SupportSQLiteStatement stmt, RateCode entity) {
    // Null wrappers become SQL NULL; deleted is stored as 1 or 0 and rate as a double.
    if (entity.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, entity.getId());
    }
    if (entity.getDeleted() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, entity.getDeleted() ? 1 : 0);
    }
    if (entity.getCode() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, entity.getCode());
    }
    if (entity.getDescription() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, entity.getDescription());
    }
    if (entity.getRate() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindDouble(5, entity.getRate());
    }
  }

  @Override
  protected void insertAll(RateCode... items) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRateCode.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void updateOne(RateCode item) {
    __db.beginTransaction();
    try {
      // Matches the stored apiId equal to the item's id; with no such row nothing changes and no
      // error is raised.
      __updateAdapterOfRateCode.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected RateCode findByApiId(int itemId) {
    final String _sql = "SELECT * FROM RemediationDefn WHERE apiId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, itemId);
    final Cursor _cursor = __db.query(_statement);
    try {
      RateCode _result = null;
      // Only the first row is used; null means no row has this apiId, which upsert takes as the
      // cue to insert.
      if(_cursor.moveToFirst()) {
        _result = new RateCode();
        _result.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("apiId")));
        // deleted reads as true for any non-zero value.
        _result.setDeleted(_cursor.getInt(_cursor.getColumnIndexOrThrow("deleted")) != 0);
        _result.setCode(_cursor.getString(_cursor.getColumnIndexOrThrow("code")));
        _result.setDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("description")));
        final int _cursorIndexOfRate = _cursor.getColumnIndexOrThrow("rate");
        // rate is checked for NULL so a missing rate stays null instead of being read as a number.
        _result.setRate(_cursor.isNull(_cursorIndexOfRate) ? null : _cursor.getDouble(_cursorIndexOfRate));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ItemCode>> findByArtNumbers(List<Integer> artNumbers) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The join keeps a row only when the remediation, its link row and the technique are all
    // undeleted, so a remediation linked to two matching techniques appears twice, once per
    // artNumberId.
    _stringBuilder.append("SELECT R.apiId as id, R.code as code, R.description as description, ART.apiId as artNumberId FROM RemediationDefn R INNER JOIN ArtRemediationDefn AR ON AR.remediationDefnId = R.apiId INNER JOIN AcceptedRepairTechnique ART ON ART.apiId = AR.acceptedRepairTechniqueId WHERE ART.art_number IN (");
    final int _inputSize = artNumbers.size();
    // One ? per list element: for [12, 40] the clause becomes IN (?,?), with 12 bound to parameter
    // 1 and 40 to parameter 2. An empty list gives IN (), which SQLite accepts and which matches
    // no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND R.deleted = 0 AND AR.deleted = 0 AND ART.deleted = 0");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Integer _item : artNumbers) {
      // A null element is bound as NULL, which equals nothing in SQL, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return new ComputableLiveData<List<ItemCode>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected void finalize() {
        // The statement is reused by each compute, so it is released only when this object is
        // finalized.
        _statement.release();
      }

      @Override
      protected List<ItemCode> compute() {
        // Created once and held in the field, because the tracker keeps only a weak reference to
        // it.
        if (_observer == null) {
          // The three tables of the join.
          _observer = new InvalidationTracker.Observer("RemediationDefn", "ArtRemediationDefn", "AcceptedRepairTechnique") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A change to any of the three tables queues a fresh compute, so observers see an
              // updated list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<ItemCode> _result = new ArrayList<ItemCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemCode _item = new ItemCode();
            // Columns are found by the aliases in the SELECT, so renaming an alias there needs the
            // same change here.
            _item.id = _cursor.getInt(_cursor.getColumnIndexOrThrow("id"));
            _item.code = _cursor.getString(_cursor.getColumnIndexOrThrow("code"));
            _item.description = _cursor.getString(_cursor.getColumnIndexOrThrow("description"));
            _item.artNumberId = _cursor.getInt(_cursor.getColumnIndexOrThrow("artNumberId"));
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
