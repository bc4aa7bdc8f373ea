/*
 * Room DAO for the Option table. Inserts and updates go through Room adapters that bind the same
 * six columns. Single-row lookups share readOne. Option lists come from the query string inherited
 * from OptionDao and are read either once or as LiveData that reruns whenever Room reports a
 * change to Option. Each write runs in its own transaction. Each acquired RoomSQLiteQuery is
 * released after a one-off read or, for the LiveData ones, when the LiveData object is finalized.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import app.common.lib.core.model.DropdownOption;
import app.common.lib.core.model.OptionValidValue;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;

/**
 * Implementation of OptionDao over the Option table. Every lookup and update is keyed on apiId.
 */
@SuppressWarnings("unchecked")
public class OptionDaoImpl extends OptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChoiceOption;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChoiceOption;

  public OptionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChoiceOption = new EntityInsertionAdapter<ChoiceOption>(__db) {
      @Override
      public String createQuery() {
        // OR FAIL stops at the first constraint violation and throws; insertAll then never reaches
        // setTransactionSuccessful, so the whole batch is rolled back.
        return "INSERT OR FAIL INTO `Option`(`apiId`,`deleted`,`displayName`,`symbol`,`optionType`,`sequenceNo`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChoiceOption value) {
        bindChoiceOption(stmt, value);
      }
    };
    this.__updateAdapterOfChoiceOption = new EntityDeletionOrUpdateAdapter<ChoiceOption>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR FAIL `Option` SET `apiId` = ?,`deleted` = ?,`displayName` = ?,`symbol` = ?,`optionType` = ?,`sequenceNo` = ? WHERE `apiId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChoiceOption value) {
        bindChoiceOption(stmt, value);
        // Parameter 7 is the WHERE key and repeats the id from parameter 1.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
  }

  // Both adapters list the six columns in the same order.
  private static void bindChoiceOption(SupportSQLiteStatement stmt, ChoiceOption value) {
    // Null wrappers become SQL NULL; a non-null deleted flag is stored as 1 or 0.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getDeleted() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.getDeleted() ? 1 : 0);
    }
    bindText(stmt, 3, value.getDisplayName());
    bindText(stmt, 4, value.getSymbol());
    bindText(stmt, 5, value.getOptionType());
    if (value.getSequenceNo() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getSequenceNo());
    }
  }

  private static void bindText(SupportSQLiteProgram stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  protected ChoiceOption findById(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Option WHERE apiId = ?", 1);
    _statement.bindLong(1, id);
    // Null when no row has this apiId.
    return readOne(_statement);
  }

  // upsertAll sends the options that already exist here, so this writes over the stored row.
  @Override
  protected void update(ChoiceOption option) {
    __db.beginTransaction();
    try {
      // handle changes the row whose apiId equals the option's id; when no such row exists nothing
      // is written and no error is raised.
      __updateAdapterOfChoiceOption.handle(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertAll(ChoiceOption... options) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChoiceOption.insert(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChoiceOption findBySymbol(String type, String symbol) {
    // Rows marked deleted are skipped, and LIMIT 1 means that of two live options sharing type and
    // symbol just one is returned, in whatever order SQLite reads them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Option WHERE optionType = ? AND symbol = ? AND deleted = 0 LIMIT 1", 2);
    bindText(_statement, 1, type);
    bindText(_statement, 2, symbol);
    return readOne(_statement);
  }

  private ChoiceOption readOne(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      ChoiceOption _result = null;
      // Only the first row is read; columns are looked up by name, so the column order of SELECT *
      // does not matter here.
      if (_cursor.moveToFirst()) {
        _result = new ChoiceOption();
        _result.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("apiId")));
        // Any non-zero deleted value reads back as true.
        _result.setDeleted(_cursor.getInt(_cursor.getColumnIndexOrThrow("deleted")) != 0);
        _result.setDisplayName(_cursor.getString(_cursor.getColumnIndexOrThrow("displayName")));
        _result.setSymbol(_cursor.getString(_cursor.getColumnIndexOrThrow("symbol")));
        _result.setOptionType(_cursor.getString(_cursor.getColumnIndexOrThrow("optionType")));
        _result.setSequenceNo(_cursor.getInt(_cursor.getColumnIndexOrThrow("sequenceNo")));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<DropdownOption>> observeOptions(String type) {
    // The identity mapper keeps the DropdownOption list as read.
    return observe(type, options -> options);
  }

  @Override
  public List<DropdownOption> loadOptions(String type) {
    // The inherited query uses a named :type placeholder; swapping it for ? lets the type be bound
    // by position as parameter 1. The statement is released once the rows are copied out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query.replace(":type", "?"), 1);
    bindText(_statement, 1, type);
    try {
      return readOptions(_statement);
    } finally {
      _statement.release();
    }
  }

  private List<DropdownOption> readOptions(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are read by position, so the query's first three columns must be the id, the label
      // and the symbol, in that order.
      final List<DropdownOption> _result = new ArrayList<DropdownOption>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DropdownOption _item = new DropdownOption(_cursor.getInt(0), _cursor.getString(1));
        _item.setSymbol(_cursor.getString(2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // The display names of the options of a type, stored as the chosen text.
  @Override
  public LiveData<List<OptionValidValue>> observeOptionsByType(String type) {
    return observe(type, options -> {
      final List<OptionValidValue> _result = new ArrayList<OptionValidValue>();
      for (DropdownOption option : options) {
        _result.add(new OptionValidValue(option.getLabel(), true));
      }
      return _result;
    });
  }

  // The options of a type, read again whenever the Option table changes, in the form mapper gives.
  private <T> LiveData<T> observe(String type, Function<List<DropdownOption>, T> mapper) {
    // Acquired and bound once here, then reused for every recompute, so it is released only in
    // finalize rather than after a read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query.replace(":type", "?"), 1);
    bindText(_statement, 1, type);
    return new ComputableLiveData<T>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      protected T compute() {
        // The observer is created on the first compute and kept in this field; the tracker holds
        // it only weakly, so this reference is what keeps change notices arriving while the
        // LiveData lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Option") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate makes ComputableLiveData run compute again, so active observers get a
              // fresh list after any write to Option.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // This read runs on the executor ComputableLiveData uses for compute, not on the caller's
        // thread.
        return mapper.apply(readOptions(_statement));
      }
    }.getLiveData();
  }
}
