package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import a.a.b.a.SupportSQLiteStatement;
import a.a.b.b.EntityDeletionOrUpdateAdapter;
import a.a.b.b.EntityInsertionAdapter;
import a.a.b.b.RoomDatabase;
import a.a.b.b.RoomSQLiteQuery;
import a.a.b.b.d.c_2;
import a.a.b.b.l.StringUtil;
import com.app.common.data.model.DropdownOption;
import uk.co.velnelix.panacheapp.room.entity.FaultCode;

/**
 * Implementation of AcceptedRepairTechniqueDao over the AcceptedRepairTechnique table. Every
 * lookup and update is keyed on apiId.
 */
@SuppressWarnings("unchecked")
public class AcceptedRepairTechniqueDaoImpl extends AcceptedRepairTechniqueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFaultCode;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFaultCode;

  public AcceptedRepairTechniqueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaultCode = new EntityInsertionAdapter<FaultCode>(__db) {
      @Override
      public String d() {
        // OR FAIL aborts this statement with an error when a constraint rejects the row. It never
        // replaces an existing row, so upsert looks the id up first.
        return "INSERT OR FAIL INTO `AcceptedRepairTechnique`(`apiId`,`deleted`,`art_number`,`description`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(SupportSQLiteStatement stmt, FaultCode entity) {
        if (entity.getId() == null) {
          stmt.q(1);
        } else {
          stmt.j(1, entity.getId());
        }
        // Boolean deleted is stored as 1 or 0, and null stays null. findByApiId reads it back with
        // any non-zero value as true.
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.q(2);
        } else {
          stmt.j(2, _tmp);
        }
        if (entity.getArtNumber() == null) {
          stmt.q(3);
        } else {
          stmt.j(3, entity.getArtNumber());
        }
        if (entity.getDescription() == null) {
          stmt.q(4);
        } else {
          stmt.i(4, entity.getDescription());
        }
      }
    };
    this.__updateAdapterOfFaultCode = new EntityDeletionOrUpdateAdapter<FaultCode>(__db) {
      @Override
      public String d() {
        // apiId is both a SET value and the WHERE key, so an update cannot move a row to a
        // different id.
        return "UPDATE OR FAIL `AcceptedRepairTechnique` SET `apiId` = ?,`deleted` = ?,`art_number` = ?,`description` = ? WHERE `apiId` = ?";
      }

      @Override
      public void g(SupportSQLiteStatement stmt, FaultCode entity) {
        if (entity.getId() == null) {
          stmt.q(1);
        } else {
          stmt.j(1, entity.getId());
        }
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.q(2);
        } else {
          stmt.j(2, _tmp);
        }
        if (entity.getArtNumber() == null) {
          stmt.q(3);
        } else {
          stmt.j(3, entity.getArtNumber());
        }
        if (entity.getDescription() == null) {
          stmt.q(4);
        } else {
          stmt.i(4, entity.getDescription());
        }
        // Parameter 5 fills WHERE apiId = ? and must repeat the id from parameter 1. A null id
        // gives WHERE apiId = NULL, which matches no row.
        if (entity.getId() == null) {
          stmt.q(5);
        } else {
          stmt.j(5, entity.getId());
        }
      }
    };
  }

  @Override
  protected void insertAll(FaultCode... items) {
    __db.b();
    try {
      __insertionAdapterOfFaultCode.i(items);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  protected void updateOne(FaultCode item) {
    __db.b();
    try {
      __updateAdapterOfFaultCode.h(item);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  protected FaultCode findByApiId(int itemId) {
    final String _sql = "SELECT * FROM AcceptedRepairTechnique WHERE apiId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.l(_sql, 1);
    int _argIndex = 1;
    _statement.j(_argIndex, itemId);
    final Cursor _cursor = __db.o(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfArtNumber = _cursor.getColumnIndexOrThrow("art_number");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      FaultCode _result = null;
      // Only the first matching row is read. With no match the method returns null, and upsert
      // treats that as absent.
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
        _result.setDeleted(_tmp == null ? null : _tmp != 0);
        final Integer _tmpArtNumber;
        if (_cursor.isNull(_cursorIndexOfArtNumber)) {
          _tmpArtNumber = null;
        } else {
          _tmpArtNumber = _cursor.getInt(_cursorIndexOfArtNumber);
        }
        _result.setArtNumber(_tmpArtNumber);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public LiveData<List<DropdownOption>> getByArtNumbers(List<Integer> artNumbers) {
    final StringBuilder _stringBuilder = StringUtil.b();
    // text joins the number and the description. For example, 12 and 'Seal gap' give '12 - Seal
    // gap'. A NULL description makes the whole text NULL. symbol is always null.
    _stringBuilder.append("SELECT apiId as id, art_number || ' - ' || description as text, null as symbol FROM AcceptedRepairTechnique WHERE art_number IN (");
    final int _inputSize = artNumbers.size();
    StringUtil.a(_stringBuilder, _inputSize);
    // deleted = 0 also drops rows whose deleted is NULL, since NULL never equals 0.
    _stringBuilder.append(") AND deleted = 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.l(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order, starting at 1. A null entry can never match, because NULL
    // in an IN list equals no value.
    for (Integer _item : artNumbers) {
      if (_item == null) {
        _statement.q(_argIndex);
      } else {
        _statement.j(_argIndex, _item);
      }
      _argIndex++;
    }
    return new ComputableLiveData<List<DropdownOption>>() {
      private c_2 _observer;

      @Override
      protected void finalize() {
        _statement.x();
      }

      @Override
      protected List<DropdownOption> e() {
        if (_observer == null) {
          _observer = new c_2("AcceptedRepairTechnique") {
            @Override
            public void a(Set<String> tables) {
              g();
            }
          };
          __db.i().h(_observer);
        }
        final Cursor _cursor = __db.o(_statement);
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
    }.f();
  }

  @Override
  public LiveData<List<DropdownOption>> getRiskReplaceList() {
    // Keeps only live techniques whose art_number appears, cast to an integer, in the symbol of a
    // live RiskReplaceARTList option. For example, a symbol of '12' selects art_number 12. In
    // SQLite a non-numeric symbol casts to 0.
    final String _sql = "SELECT ART.apiId as id, ART.art_number || ' - ' || ART.description as text, null as symbol FROM AcceptedRepairTechnique ART WHERE ART.art_number IN (SELECT CAST(O.symbol AS INTEGER) FROM Option O WHERE O.deleted =0 AND O.optionType = 'RiskReplaceARTList') AND ART.deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.l(_sql, 0);
    return new ComputableLiveData<List<DropdownOption>>() {
      private c_2 _observer;

      @Override
      protected void finalize() {
        _statement.x();
      }

      @Override
      protected List<DropdownOption> e() {
        if (_observer == null) {
          // Both tables this query reads are named here, so keep this list in step with the tables
          // in the SQL.
          _observer = new c_2("AcceptedRepairTechnique", "Option") {
            @Override
            public void a(Set<String> tables) {
              g();
            }
          };
          __db.i().h(_observer);
        }
        final Cursor _cursor = __db.o(_statement);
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
    }.f();
  }
}
