/*
 * Reads and writes the SurveyRiskDetail table of a Room SQLite database, and builds Inspection
 * views that join each detail definition to its detail, parent risk, repair technique and
 * remediations. Every write runs in its own transaction begun on __db, and the readers copy each
 * column through TypeConverters, turning UUID text and Long dates back into objects. While
 * reading, the two Inspection readers build a map from detail apiId to an empty remediation list.
 * They then pass it to __fetchRelationshipSurveyRiskDetailRemediation, which fills those same
 * lists, so each Inspection ends up with its remediations. The constructor sets up the insert
 * adapter, the update adapter and the shared acceptance statement once, and the methods reuse them
 * for the life of the DAO.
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
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entities.Inspection;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;

/**
 * Concrete DAO over SurveyRiskDetailDao. It implements the declared queries with explicitly bound
 * SQL and cursor mapping, and wraps the inherited photo-path updates in transactions.
 */
public class SurveyRiskDetailDao2 extends SurveyRiskDetailDao {
   /**
    * Database that every statement, query, transaction and invalidation observer in this class
    * goes through. All transactions here are begun and ended on it.
    */
   private final RoomDatabase __db;
   /**
    * Writes a whole SurveyRiskDetail object into all thirteen columns; only insert uses it.
    */
   private final EntityInsertionAdapter __insertionAdapterOfSurveyRiskDetail;
   /**
    * Rewrites all thirteen columns of the row matched by the object's id; only update uses it.
    */
   private final EntityDeletionOrUpdateAdapter __updateAdapterOfSurveyRiskDetail;
   /**
    * Reusable statement that sets acceptable and updatedLocally for the detail rows of one survey
    * risk. updateAcceptance acquires and releases it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateLocally;

   /**
    * Only the SQL text and the binding rules of the adapters and the shared statement are defined
    * here. They are executed later by insert, update and updateAcceptance.
    */
   public SurveyRiskDetailDao2(RoomDatabase __db) {
      this.__db = __db;
      // Built once per DAO instance and reused by `insert`. The `OR FAIL` conflict clause
      // means a row whose `apiId` already exists makes `insert` throw instead of replacing the
      // stored row.
      this.__insertionAdapterOfSurveyRiskDetail = new EntityInsertionAdapter<SurveyRiskDetail>(__db) {
         @Override
         public String createQuery() {
            // The thirteen placeholders correspond one-to-one, in order, to positions 1 to 13
            // bound in bind below.
            return "INSERT OR FAIL INTO `SurveyRiskDetail`(`apiId`,`surveyRiskApiID`,`acceptable`,`details`,`artNumberApiID`,`repairDescription`,`definitionApiId`,`updatedRemotely`,`updatedLocally`,`localPhotoBeforePath`,`localPhotoAfterPath`,`azurePhotoBeforePath`,`azurePhotoAfterPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, SurveyRiskDetail value) {
            // Positions 1 to 13 follow the column order in createQuery. Any column added or
            // reordered there must be bound at the matching index here.
            String _tmp = TypeConverters.fromUuid(value.getId());
            if (_tmp == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, _tmp);
            }

            // The parent risk id is converted the same way as the row id, so both keys are stored
            // as UUID text and compared as text in the queries below.
            String _tmp_1 = TypeConverters.fromUuid(value.getSurveyRiskId());
            if (_tmp_1 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, _tmp_1);
            }

            // acceptable is a three-state Boolean stored as 1, 0 or NULL. For example, true binds
            // 1 and an unset value binds NULL, which the readers turn back into null.
            Integer _tmp_2;
            if (value.getAcceptable() == null) {
               _tmp_2 = null;
            } else {
               _tmp_2 = value.getAcceptable() ? 1 : 0;
            }

            if (_tmp_2 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindLong(3, (long)_tmp_2);
            }

            if (value.getDetails() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getDetails());
            }

            // Integer ids are widened to long for bindLong. A null id stays NULL rather than
            // becoming 0.
            if (value.getArtNumberId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindLong(5, (long)value.getArtNumberId());
            }

            if (value.getRepairDescription() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getRepairDescription());
            }

            if (value.getDetailDefinitionId() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindLong(7, (long)value.getDetailDefinitionId());
            }

            // Dates are stored as the `Long` that `TypeConverters.fromDate` returns, so the readers
            // below must turn them back with `TypeConverters.toDate`.
            Long _tmp_3 = TypeConverters.fromDate(value.getUpdated());
            if (_tmp_3 == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindLong(8, _tmp_3);
            }

            Long _tmp_4 = TypeConverters.fromDate(value.getUpdatedLocally());
            if (_tmp_4 == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindLong(9, _tmp_4);
            }

            // Path columns are copied as plain strings, and NULL means no path. The path queries
            // further down test exactly these NULLs.
            if (value.getLocalPhotoBeforePath() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getLocalPhotoBeforePath());
            }

            if (value.getLocalPhotoAfterPath() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getLocalPhotoAfterPath());
            }

            // getPhotoBeforePath and getPhotoAfterPath feed the azurePhotoBeforePath and
            // azurePhotoAfterPath columns. The property names therefore differ from the column
            // names, here and in every reader.
            if (value.getPhotoBeforePath() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getPhotoBeforePath());
            }

            if (value.getPhotoAfterPath() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getPhotoAfterPath());
            }

         }
      };
      // Used by `update`. The `OR FAIL` clause makes a constraint violation, such as the new
      // `apiId` clashing with another row, throw instead of overwriting that row.
      this.__updateAdapterOfSurveyRiskDetail = new EntityDeletionOrUpdateAdapter<SurveyRiskDetail>(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR FAIL `SurveyRiskDetail` SET `apiId` = ?,`surveyRiskApiID` = ?,`acceptable` = ?,`details` = ?,`artNumberApiID` = ?,`repairDescription` = ?,`definitionApiId` = ?,`updatedRemotely` = ?,`updatedLocally` = ?,`localPhotoBeforePath` = ?,`localPhotoAfterPath` = ?,`azurePhotoBeforePath` = ?,`azurePhotoAfterPath` = ? WHERE `apiId` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, SurveyRiskDetail value) {
            // Positions 1 to 13 set every column, including apiId itself, to the values held in
            // the object.
            String _tmp = TypeConverters.fromUuid(value.getId());
            if (_tmp == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, _tmp);
            }

            String _tmp_1 = TypeConverters.fromUuid(value.getSurveyRiskId());
            if (_tmp_1 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, _tmp_1);
            }

            Integer _tmp_2;
            if (value.getAcceptable() == null) {
               _tmp_2 = null;
            } else {
               _tmp_2 = value.getAcceptable() ? 1 : 0;
            }

            if (_tmp_2 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindLong(3, (long)_tmp_2);
            }

            if (value.getDetails() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getDetails());
            }

            if (value.getArtNumberId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindLong(5, (long)value.getArtNumberId());
            }

            if (value.getRepairDescription() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getRepairDescription());
            }

            if (value.getDetailDefinitionId() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindLong(7, (long)value.getDetailDefinitionId());
            }

            Long _tmp_3 = TypeConverters.fromDate(value.getUpdated());
            if (_tmp_3 == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindLong(8, _tmp_3);
            }

            Long _tmp_4 = TypeConverters.fromDate(value.getUpdatedLocally());
            if (_tmp_4 == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindLong(9, _tmp_4);
            }

            if (value.getLocalPhotoBeforePath() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getLocalPhotoBeforePath());
            }

            if (value.getLocalPhotoAfterPath() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getLocalPhotoAfterPath());
            }

            if (value.getPhotoBeforePath() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getPhotoBeforePath());
            }

            if (value.getPhotoAfterPath() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getPhotoAfterPath());
            }

            // Position 14 is the WHERE key and comes from the same getId as position 1. The row is
            // found by the id the object already carries, and apiId is rewritten to that same
            // value.
            String _tmp_5 = TypeConverters.fromUuid(value.getId());
            if (_tmp_5 == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, _tmp_5);
            }

         }
      };
      // Shared statement: acquire hands out a cached compiled instance when it is free, and
      // release returns it for the next caller.
      this.__preparedStmtOfUpdateLocally = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // The WHERE clause matches on surveyRiskApiID, not apiId, so one execution changes
            // every detail row that belongs to the given risk.
            String _query = "UPDATE SurveyRiskDetail SET acceptable = ?, updatedLocally = ? WHERE surveyRiskApiID = ?";
            return _query;
         }
      };
   }

   /**
    * Fills the remediation lists held in _map, keyed by SurveyRiskDetail apiId text, with
    * SurveyRiskDetailRemediation rows whose surveyRiskDetailApiID equals the key. It adds to the
    * lists already in the map instead of returning new ones, so callers that stored those list
    * objects on their results see the rows appear. Both callers here run it inside the transaction
    * that covers their main query.
    */
   private void __fetchRelationshipSurveyRiskDetailRemediation(ArrayMap<String, ArrayList<SurveyRiskDetailRemediation>> _map) {
      Set<String> __mapKeySet = _map.keySet();
      // An empty map returns at once, which also avoids building an IN clause with no
      // placeholders.
      if(__mapKeySet.isEmpty()) {
         return;
      } else {
         // Large key sets are queried in chunks of at most 999 keys.
         if(_map.size() > 999) {
            // The chunk maps hold the same ArrayList values as the caller's map, so rows added
            // during a recursive call land in the caller's lists. The 999 matches SQLite's
            // long-standing default limit on bound parameters per statement. For example, 2100
            // keys lead to calls of 999, 999 and 102 keys, and each call takes the single-query
            // path.
            ArrayMap<String, ArrayList<SurveyRiskDetailRemediation>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;

            for(int _limit = _map.size(); _mapIndex < _limit; ++_mapIndex) {
               _tmpInnerMap.put((String)_map.keyAt(_mapIndex), (ArrayList)_map.valueAt(_mapIndex));
               ++_tmpIndex;
               if(_tmpIndex == 999) {
                  this.__fetchRelationshipSurveyRiskDetailRemediation(_tmpInnerMap);
                  _tmpInnerMap = new ArrayMap<>(999);
                  _tmpIndex = 0;
               }
            }

            // Handles the final partial chunk. When the size is an exact multiple of 999 the
            // counter is already 0, so no empty query runs. For example, 1998 keys give exactly
            // two calls.
            if(_tmpIndex > 0) {
               this.__fetchRelationshipSurveyRiskDetailRemediation(_tmpInnerMap);
            }

            return;
         } else {
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            // One placeholder is appended per key, so the query for three keys ends in IN (?,?,?).
            _stringBuilder.append("SELECT `apiId`,`surveyRiskDetailApiID`,`RemediationDefnID` FROM `SurveyRiskDetailRemediation` WHERE `surveyRiskDetailApiID` IN (");
            int _inputSize = __mapKeySet.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            // The argument count equals the key count because the SQL has no other parameters.
            int _argCount = 0 + _inputSize;
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;

            // Keys are bound in key-set iteration order. The order is irrelevant because result
            // rows are matched back to lists by key value.
            for(String _item : __mapKeySet) {
               if(_item == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindString(_argIndex, _item);
               }

               ++_argIndex;
            }

            // This query opens no transaction of its own; both callers in this class already hold
            // one around it.
            Cursor _cursor = this.__db.query(_stmt);

            try {
               // getColumnIndex returns -1 instead of throwing when the column is absent. In that
               // case nothing is added, and the finally block still closes the cursor.
               int _itemKeyIndex = _cursor.getColumnIndex("surveyRiskDetailApiID");
               if(_itemKeyIndex == -1) {
                  return;
               }

               // Column indexes are looked up once before the loop, not once per row.
               int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
               int _cursorIndexOfSurveyRiskDetailApiId = _cursor.getColumnIndexOrThrow("surveyRiskDetailApiID");
               int _cursorIndexOfRemediationDefnId = _cursor.getColumnIndexOrThrow("RemediationDefnID");

               while(_cursor.moveToNext()) {
                  // Rows with a NULL foreign key, or whose key has no list in the map, are
                  // skipped. Only lists the caller registered receive rows.
                  if(!_cursor.isNull(_itemKeyIndex)) {
                     String _tmpKey = _cursor.getString(_itemKeyIndex);
                     ArrayList<SurveyRiskDetailRemediation> _tmpRelation = (ArrayList)_map.get(_tmpKey);
                     if(_tmpRelation != null) {
                        SurveyRiskDetailRemediation _item_1 = new SurveyRiskDetailRemediation();
                        // Both id columns are turned back into UUIDs with toUuid, mirroring
                        // fromUuid on the bind side.
                        String _tmp = _cursor.getString(_cursorIndexOfApiId);
                        _item_1.setId(TypeConverters.toUuid(_tmp));
                        String _tmp_1 = _cursor.getString(_cursorIndexOfSurveyRiskDetailApiId);
                        _item_1.setSurveyRiskDetailApiId(TypeConverters.toUuid(_tmp_1));
                        Integer _tmpRemediationDefnId;
                        // RemediationDefnID is nullable. A NULL stays null instead of reading as 0
                        // through getInt.
                        if(_cursor.isNull(_cursorIndexOfRemediationDefnId)) {
                           _tmpRemediationDefnId = null;
                        } else {
                           _tmpRemediationDefnId = Integer.valueOf(_cursor.getInt(_cursorIndexOfRemediationDefnId));
                        }

                        _item_1.setRemediationDefnId(_tmpRemediationDefnId);
                        _tmpRelation.add(_item_1);
                     }
                  }
               }
            } finally {
               _cursor.close();
            }

         }
      }
   }

   /**
    * Runs the supertype's implementation inside a transaction on __db. If it throws,
    * setTransactionSuccessful is skipped and endTransaction rolls back whatever it wrote through
    * this database. If it returns, the work commits as one unit, or joins an enclosing transaction
    * when one is already open.
    */
   @Override
   public void updateLocalPhotoAfterPath(final UUID surveyRiskDetailId, final String localPhotoAfterPath) {
      this.__db.beginTransaction();

      try {
         super.updateLocalPhotoAfterPath(surveyRiskDetailId, localPhotoAfterPath);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Same transaction wrapping as `updateLocalPhotoAfterPath`, for the local before photo.
    */
   @Override
   public void updateLocalPhotoBeforePath(final UUID surveyRiskDetailId, final String localPhotoBeforePath) {
      this.__db.beginTransaction();

      try {
         super.updateLocalPhotoBeforePath(surveyRiskDetailId, localPhotoBeforePath);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Deletes the detail rows of one survey risk whose apiId is not in riskDetailIds, so afterwards
    * that risk keeps only the listed details. For example, risk R with details A, B and C and a
    * list of A and C removes only B. Details of other risks are untouched because of the
    * surveyRiskApiID test.
    */
   @Override
   public void deleteAllExcept(final UUID surveyRiskId, final List<UUID> riskDetailIds) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM SurveyRiskDetail WHERE surveyRiskApiID = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND apiId NOT IN (");
      // The placeholder count follows the list size, so the SQL text can differ from call to call
      // and is compiled anew by compileStatement each time.
      int _inputSize = riskDetailIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
      int _argIndex = 1;
      String _tmp = TypeConverters.fromUuid(surveyRiskId);
      if(_tmp == null) {
         _stmt.bindNull(_argIndex);
      } else {
         _stmt.bindString(_argIndex, _tmp);
      }

      // Position 1 holds the risk id, so the list ids start at position 2. A list of n ids binds n
      // + 1 values in all.
      _argIndex = 2;

      for(UUID _item : riskDetailIds) {
         String _tmp_1 = TypeConverters.fromUuid(_item);
         if(_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, _tmp_1);
         }

         ++_argIndex;
      }

      // Binding happens before the transaction opens; only the execute runs inside it.
      this.__db.beginTransaction();

      try {
         _stmt.execute();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Reads the row whose apiId matches id and returns it, or returns null when no row matches.
    * Only the first cursor row is read.
    */
   @Override
   public SurveyRiskDetail findById(UUID id) {
      // acquire is given the parameter count, so the pooled query has room for exactly one bound
      // value.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SurveyRiskDetail WHERE apiId = ?", 1);
      int _argIndex = 1;
      String _tmp = TypeConverters.fromUuid(id);
      if(_tmp == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp);
      }

      // The cursor is closed and the pooled query released in finally, so both happen even if a
      // column lookup throws.
      Cursor _cursor = this.__db.query(_statement);

      SurveyRiskDetail _detail;
      try {
         // getColumnIndexOrThrow makes a missing column fail at once with an exception rather than
         // reading from index -1.
         int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
         int _cursorIndexOfSurveyRiskApiId = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
         int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
         int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
         int _cursorIndexOfArtNumberId = _cursor.getColumnIndexOrThrow("artNumberApiID");
         int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
         int _cursorIndexOfDetailDefinitionId = _cursor.getColumnIndexOrThrow("definitionApiId");
         int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
         int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
         int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
         int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
         int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
         int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
         SurveyRiskDetail _result = null;
         if(_cursor.moveToFirst()) {
            _result = new SurveyRiskDetail();
            String _tmp_1 = _cursor.getString(_cursorIndexOfApiId);
            _result.setId(TypeConverters.toUuid(_tmp_1));
            String _tmp_2 = _cursor.getString(_cursorIndexOfSurveyRiskApiId);
            _result.setSurveyRiskId(TypeConverters.toUuid(_tmp_2));
            Integer _tmp_3;
            if(_cursor.isNull(_cursorIndexOfAcceptable)) {
               _tmp_3 = null;
            } else {
               _tmp_3 = _cursor.getInt(_cursorIndexOfAcceptable);
            }

            // Any nonzero value reads as true and 0 as false. For example, a stored 1 gives
            // Boolean.TRUE and NULL gives null.
            _result.setAcceptable(_tmp_3 == null?null:Boolean.valueOf(_tmp_3.intValue() != 0));
            _result.setDetails(_cursor.getString(_cursorIndexOfDetails));
            Integer _tmpArtNumberId;
            if(_cursor.isNull(_cursorIndexOfArtNumberId)) {
               _tmpArtNumberId = null;
            } else {
               _tmpArtNumberId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumberId));
            }

            _result.setArtNumberId(_tmpArtNumberId);
            _result.setRepairDescription(_cursor.getString(_cursorIndexOfRepairDescription));
            Integer _tmpDetailDefinitionId;
            if(_cursor.isNull(_cursorIndexOfDetailDefinitionId)) {
               _tmpDetailDefinitionId = null;
            } else {
               _tmpDetailDefinitionId = Integer.valueOf(_cursor.getInt(_cursorIndexOfDetailDefinitionId));
            }

            _result.setDetailDefinitionId(_tmpDetailDefinitionId);
            Long _tmp_4;
            if(_cursor.isNull(_cursorIndexOfUpdated)) {
               _tmp_4 = null;
            } else {
               _tmp_4 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdated));
            }

            // The Long read back is passed to TypeConverters.toDate, the inverse of the fromDate
            // used when binding.
            _result.setUpdated(TypeConverters.toDate(_tmp_4));
            Long _tmp_5;
            if(_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
               _tmp_5 = null;
            } else {
               _tmp_5 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedLocally));
            }

            _result.setUpdatedLocally(TypeConverters.toDate(_tmp_5));
            _result.setLocalPhotoBeforePath(_cursor.getString(_cursorIndexOfLocalPhotoBeforePath));
            _result.setLocalPhotoAfterPath(_cursor.getString(_cursorIndexOfLocalPhotoAfterPath));
            // The azure columns map back to the photo path setters, mirroring the bind side.
            _result.setPhotoBeforePath(_cursor.getString(_cursorIndexOfPhotoBeforePath));
            _result.setPhotoAfterPath(_cursor.getString(_cursorIndexOfPhotoAfterPath));
         }

         _detail = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _detail;
   }

   /**
    * Returns every detail of one risk as a new list sized from the cursor count. A risk with no
    * details gives an empty list, not null.
    */
   @Override
   public List<SurveyRiskDetail> findByRisk(UUID riskId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SurveyRiskDetail WHERE surveyRiskApiID = ?", 1);
      int _argIndex = 1;
      // If fromUuid yields null, NULL is bound. surveyRiskApiID = NULL matches no row in SQL, so
      // the list is then empty.
      String _tmp = TypeConverters.fromUuid(riskId);
      if(_tmp == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp);
      }

      Cursor _cursor = this.__db.query(_statement);

      List _details;
      try {
         int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
         int _cursorIndexOfSurveyRiskApiId = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
         int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
         int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
         int _cursorIndexOfArtNumberId = _cursor.getColumnIndexOrThrow("artNumberApiID");
         int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
         int _cursorIndexOfDetailDefinitionId = _cursor.getColumnIndexOrThrow("definitionApiId");
         int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
         int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
         int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
         int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
         int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
         int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
         // Sizing from getCount avoids regrowing the list while rows are copied; the list keeps
         // the cursor's row order.
         ArrayList<SurveyRiskDetail> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            SurveyRiskDetail _item = new SurveyRiskDetail();
            String _tmp_1 = _cursor.getString(_cursorIndexOfApiId);
            _item.setId(TypeConverters.toUuid(_tmp_1));
            String _tmp_2 = _cursor.getString(_cursorIndexOfSurveyRiskApiId);
            _item.setSurveyRiskId(TypeConverters.toUuid(_tmp_2));
            Integer _tmp_3;
            if(_cursor.isNull(_cursorIndexOfAcceptable)) {
               _tmp_3 = null;
            } else {
               _tmp_3 = Integer.valueOf(_cursor.getInt(_cursorIndexOfAcceptable));
            }

            _item.setAcceptable(_tmp_3 == null?null:Boolean.valueOf(_tmp_3.intValue() != 0));
            _item.setDetails(_cursor.getString(_cursorIndexOfDetails));
            Integer _tmpArtNumberId;
            if(_cursor.isNull(_cursorIndexOfArtNumberId)) {
               _tmpArtNumberId = null;
            } else {
               _tmpArtNumberId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumberId));
            }

            _item.setArtNumberId(_tmpArtNumberId);
            _item.setRepairDescription(_cursor.getString(_cursorIndexOfRepairDescription));
            Integer _tmpDetailDefinitionId;
            if(_cursor.isNull(_cursorIndexOfDetailDefinitionId)) {
               _tmpDetailDefinitionId = null;
            } else {
               _tmpDetailDefinitionId = Integer.valueOf(_cursor.getInt(_cursorIndexOfDetailDefinitionId));
            }

            _item.setDetailDefinitionId(_tmpDetailDefinitionId);
            Long _tmp_4;
            if(_cursor.isNull(_cursorIndexOfUpdated)) {
               _tmp_4 = null;
            } else {
               _tmp_4 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdated));
            }

            _item.setUpdated(TypeConverters.toDate(_tmp_4));
            Long _tmp_5;
            if(_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
               _tmp_5 = null;
            } else {
               _tmp_5 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedLocally));
            }

            _item.setUpdatedLocally(TypeConverters.toDate(_tmp_5));
            _item.setLocalPhotoBeforePath(_cursor.getString(_cursorIndexOfLocalPhotoBeforePath));
            _item.setLocalPhotoAfterPath(_cursor.getString(_cursorIndexOfLocalPhotoAfterPath));
            _item.setPhotoBeforePath(_cursor.getString(_cursorIndexOfPhotoBeforePath));
            _item.setPhotoAfterPath(_cursor.getString(_cursorIndexOfPhotoAfterPath));
            _result.add(_item);
         }

         _details = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _details;
   }

   /**
    * Returns LiveData holding the Inspection for one definition and one risk, recomputed whenever
    * any of the six tracked tables changes. Each compute runs the joined query and the remediation
    * fetch inside one transaction, so the view and its remediations come from the same database
    * state.
    */
   @Override
   public LiveData<Inspection> observeByRisk(UUID riskId, int definitionId) {
      // The definition table drives the query. A non-deleted definition with a matching Option row
      // yields a row even when the risk has no detail for it, and all SRD columns are then NULL.
      // createdOnDevice is 1 when updatedRemotely is NULL, which includes that no-detail case.
      // parentRiskDoorReplace falls back to 0 when the risk row or its replace value is missing.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT    SRD.apiId,    SRD.surveyRiskApiID,     SRD.acceptable,    SRD.details,    SRD.artNumberApiID,    ART.art_number,    SRD.repairDescription,    SRD.localPhotoBeforePath,    SRD.localPhotoAfterPath,    (SRD.updatedRemotely IS NULL) AS createdOnDevice,   SR.surveyApiId,    d.apiId AS definitionId,    d.displayName AS definitionDisplayName,    D_Type.symbol AS definitionSurveyTypeSymbol,    D.category AS definitionCategory,    D.sequenceNo AS definitionSequenceNo,    D.symbol AS definitionSymbol,    D.art_numbers AS definitionArtNumbers,   IFNULL(SR.`replace`, 0) AS parentRiskDoorReplace FROM SurveyRiskDetailDefn D INNER JOIN Option D_Type ON D_Type.apiId = D.surveyTypeID LEFT JOIN SurveyRiskDetail SRD ON SRD.definitionApiId = D.apiId AND SRD.surveyRiskApiID = ? LEFT JOIN SurveyRisk SR ON SR.apiId = ? LEFT JOIN AcceptedRepairTechnique ART ON ART.apiId = SRD.artNumberApiID WHERE D.deleted = 0  AND D.apiId = ?", 3);
      int _argIndex = 1;
      // riskId is bound twice, at position 1 for the detail join and at position 2 for the risk
      // join, because each ? is a separate parameter. definitionId goes to position 3.
      String _tmp = TypeConverters.fromUuid(riskId);
      if(_tmp == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp);
      }

      _argIndex = 2;
      String _tmp_1 = TypeConverters.fromUuid(riskId);
      if(_tmp_1 == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp_1);
      }

      _argIndex = 3;
      _statement.bindLong(_argIndex, (long)definitionId);
      // The statement is acquired once here and reused by every recompute. It is therefore
      // released only in finalize below, when this LiveData source is collected.
      return (new ComputableLiveData<Inspection>() {
         private InvalidationTracker.Observer observer;

         @Override
         protected Inspection compute() {
            // The observer is created on the first compute and kept in a field. addWeakObserver
            // holds it only weakly, so this field is what keeps notifications arriving for as long
            // as the LiveData source lives.
            if(this.observer == null) {
               // SurveyRiskDetailRemediation is tracked as well because the relationship fetch
               // reads it, so a remediation change also refreshes the view.
               this.observer = new InvalidationTracker.Observer("SurveyRiskDetailRemediation", "SurveyRiskDetailDefn", "Option", "SurveyRiskDetail", "SurveyRisk", "AcceptedRepairTechnique") {
                  @Override
                  public void onInvalidated(Set<String> tables) {
                     // invalidate causes compute to run again, and the fresh Inspection is
                     // delivered to active observers.
                     invalidate();
                  }
               };
               SurveyRiskDetailDao2.this.__db.getInvalidationTracker().addWeakObserver(this.observer);
            }

            SurveyRiskDetailDao2.this.__db.beginTransaction();

            Inspection _view;
            try {
               Cursor _cursor = SurveyRiskDetailDao2.this.__db.query(_statement);

               try {
                  // Maps detail apiId text to the remediation list shared with the result. The
                  // fetch fills it after the cursor has been read.
                  ArrayMap<String, ArrayList<SurveyRiskDetailRemediation>> _collectionRemediations = new ArrayMap<>();
                  int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
                  int _cursorIndexOfApiId_1 = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
                  int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
                  int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
                  int _cursorIndexOfArtNumberApiId = _cursor.getColumnIndexOrThrow("artNumberApiID");
                  // art_number comes from the AcceptedRepairTechnique join. It is NULL when the
                  // detail has no artNumberApiID or no matching technique row.
                  int _cursorIndexOfArtNumber = _cursor.getColumnIndexOrThrow("art_number");
                  int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
                  int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
                  int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
                  int _cursorIndexOfCreatedOnDevice = _cursor.getColumnIndexOrThrow("createdOnDevice");
                  int _cursorIndexOfSurveyApiId = _cursor.getColumnIndexOrThrow("surveyApiId");
                  int _cursorIndexOfDefinitionId = _cursor.getColumnIndexOrThrow("definitionId");
                  int _cursorIndexOfDefinitionDisplayName = _cursor.getColumnIndexOrThrow("definitionDisplayName");
                  int _cursorIndexOfDefinitionSurveyTypeSymbol = _cursor.getColumnIndexOrThrow("definitionSurveyTypeSymbol");
                  int _cursorIndexOfDefinitionCategory = _cursor.getColumnIndexOrThrow("definitionCategory");
                  int _cursorIndexOfDefinitionSequenceNo = _cursor.getColumnIndexOrThrow("definitionSequenceNo");
                  int _cursorIndexOfDefinitionSymbol = _cursor.getColumnIndexOrThrow("definitionSymbol");
                  int _cursorIndexOfDefinitionArtNumbers = _cursor.getColumnIndexOrThrow("definitionArtNumbers");
                  int _cursorIndexOfHasParentReplace = _cursor.getColumnIndexOrThrow("parentRiskDoorReplace");
                  Inspection _result = null;
                  // Only the first row is used. With no row, for example a deleted or unknown
                  // definition, the LiveData value is null.
                  if(_cursor.moveToFirst()) {
                     _result = new Inspection();
                     String _tmp = _cursor.getString(_cursorIndexOfApiId);
                     _result.apiId = TypeConverters.toUuid(_tmp);
                     String _tmp_1 = _cursor.getString(_cursorIndexOfApiId_1);
                     _result.surveyRiskApiId = TypeConverters.toUuid(_tmp_1);
                     Integer _tmp_2;
                     if(_cursor.isNull(_cursorIndexOfAcceptable)) {
                        _tmp_2 = null;
                     } else {
                        _tmp_2 = Integer.valueOf(_cursor.getInt(_cursorIndexOfAcceptable));
                     }

                     _result.acceptable = _tmp_2 == null?null:Boolean.valueOf(_tmp_2.intValue() != 0);
                     _result.details = _cursor.getString(_cursorIndexOfDetails);
                     if(_cursor.isNull(_cursorIndexOfArtNumberApiId)) {
                        _result.artNumberApiId = null;
                     } else {
                        _result.artNumberApiId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumberApiId));
                     }

                     if(_cursor.isNull(_cursorIndexOfArtNumber)) {
                        _result.artNumber = null;
                     } else {
                        _result.artNumber = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumber));
                     }

                     _result.repairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
                     _result.localPhotoBeforePath = _cursor.getString(_cursorIndexOfLocalPhotoBeforePath);
                     _result.localPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
                     // createdOnDevice and parentRiskDoorReplace are 0/1 expressions from the
                     // query, read as plain booleans with no null case.
                     _result.createdOnDevice = _cursor.getInt(_cursorIndexOfCreatedOnDevice) != 0;
                     String _tmp_3 = _cursor.getString(_cursorIndexOfSurveyApiId);
                     _result.surveyApiId = TypeConverters.toUuid(_tmp_3);
                     // definitionId and definitionSequenceNo are read with getInt into plain ints,
                     // so a NULL in either column would become 0.
                     _result.definitionId = _cursor.getInt(_cursorIndexOfDefinitionId);
                     _result.definitionDisplayName = _cursor.getString(_cursorIndexOfDefinitionDisplayName);
                     _result.definitionSurveyTypeSymbol = _cursor.getString(_cursorIndexOfDefinitionSurveyTypeSymbol);
                     _result.definitionCategory = _cursor.getString(_cursorIndexOfDefinitionCategory);
                     _result.definitionSequenceNo = _cursor.getInt(_cursorIndexOfDefinitionSequenceNo);
                     _result.definitionSymbol = _cursor.getString(_cursorIndexOfDefinitionSymbol);
                     String _tmp_4 = _cursor.getString(_cursorIndexOfDefinitionArtNumbers);
                     // art_numbers is stored as text and turned into an integer list by
                     // TypeConverters.toIntegerList.
                     _result.definitionArtNumbers = TypeConverters.toIntegerList(_tmp_4);
                     _result.parentRiskDoorReplace = _cursor.getInt(_cursorIndexOfHasParentReplace) != 0;
                     // Remediations are attached only when a detail row matched. With no detail,
                     // apiId is NULL and remediations keeps whatever value the Inspection starts
                     // with.
                     if(!_cursor.isNull(_cursorIndexOfApiId)) {
                        String _tmpKey = _cursor.getString(_cursorIndexOfApiId);
                        // The lookup comes before the create, so two rows with the same apiId
                        // share one list instead of the second replacing the first in the map.
                        ArrayList<SurveyRiskDetailRemediation> _tmpRemediationsCollection = (ArrayList)_collectionRemediations.get(_tmpKey);
                        if(_tmpRemediationsCollection == null) {
                           _tmpRemediationsCollection = new ArrayList();
                           _collectionRemediations.put(_tmpKey, _tmpRemediationsCollection);
                        }

                        _result.remediations = _tmpRemediationsCollection;
                     }
                  }

                  // Runs after the result is built but before setTransactionSuccessful, so the
                  // lists referenced by _result are filled inside the same transaction.
                  SurveyRiskDetailDao2.this.__fetchRelationshipSurveyRiskDetailRemediation(_collectionRemediations);
                  SurveyRiskDetailDao2.this.__db.setTransactionSuccessful();
                  _view = _result;
               } finally {
                  _cursor.close();
               }
            } finally {
               SurveyRiskDetailDao2.this.__db.endTransaction();
            }

            return _view;
         }

         // Returns the pooled query. After this point the statement must not be bound or executed
         // again.
         @Override
         protected void finalize() {
            _statement.release();
         }
      }).getLiveData();
   }

   /**
    * Uses the same join as observeByRisk without the definition filter. It yields one Inspection
    * per non-deleted definition with a matching Option, each paired with this risk's detail for
    * that definition when one exists. It runs once, inside a transaction, and fills remediations
    * before committing.
    */
   @Override
   public List<Inspection> findViewsByRisk(UUID riskId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT    SRD.apiId,    SRD.surveyRiskApiID,     SRD.acceptable,    SRD.details,    SRD.artNumberApiID,    ART.art_number,    SRD.repairDescription,    SRD.localPhotoBeforePath,    SRD.localPhotoAfterPath,    (SRD.updatedRemotely IS NULL) AS createdOnDevice,   SR.surveyApiId,    d.apiId AS definitionId,    d.displayName AS definitionDisplayName,    D_Type.symbol AS definitionSurveyTypeSymbol,    D.category AS definitionCategory,    D.sequenceNo AS definitionSequenceNo,    D.symbol AS definitionSymbol,    D.art_numbers AS definitionArtNumbers,   IFNULL(SR.`replace`, 0) AS parentRiskDoorReplace FROM SurveyRiskDetailDefn D INNER JOIN Option D_Type ON D_Type.apiId = D.surveyTypeID LEFT JOIN SurveyRiskDetail SRD ON SRD.definitionApiId = D.apiId AND SRD.surveyRiskApiID = ? LEFT JOIN SurveyRisk SR ON SR.apiId = ? LEFT JOIN AcceptedRepairTechnique ART ON ART.apiId = SRD.artNumberApiID WHERE D.deleted = 0 ", 2);
      int _argIndex = 1;
      String _tmp = TypeConverters.fromUuid(riskId);
      if(_tmp == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp);
      }

      _argIndex = 2;
      // The risk id is bound again at position 2 for the SurveyRisk join, just as in
      // observeByRisk.
      String _tmp_1 = TypeConverters.fromUuid(riskId);
      if(_tmp_1 == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp_1);
      }

      // The transaction spans the main query and the remediation fetch, so both read the same
      // state.
      this.__db.beginTransaction();

      List _views;
      try {
         Cursor _cursor = this.__db.query(_statement);

         try {
            ArrayMap<String, ArrayList<SurveyRiskDetailRemediation>> _collectionRemediations = new ArrayMap<>();
            int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
            int _cursorIndexOfSurveyRiskApiId = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
            int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
            int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
            int _cursorIndexOfArtNumberId = _cursor.getColumnIndexOrThrow("artNumberApiID");
            int _cursorIndexOfArtNumber = _cursor.getColumnIndexOrThrow("art_number");
            int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
            int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
            int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
            int _cursorIndexOfCreatedOnDevice = _cursor.getColumnIndexOrThrow("createdOnDevice");
            int _cursorIndexOfSurveyApiId = _cursor.getColumnIndexOrThrow("surveyApiId");
            int _cursorIndexOfDefinitionId = _cursor.getColumnIndexOrThrow("definitionId");
            int _cursorIndexOfDefinitionDisplayName = _cursor.getColumnIndexOrThrow("definitionDisplayName");
            int _cursorIndexOfDefinitionSurveyTypeSymbol = _cursor.getColumnIndexOrThrow("definitionSurveyTypeSymbol");
            int _cursorIndexOfDefinitionCategory = _cursor.getColumnIndexOrThrow("definitionCategory");
            int _cursorIndexOfDefinitionSequenceNo = _cursor.getColumnIndexOrThrow("definitionSequenceNo");
            int _cursorIndexOfDefinitionSymbol = _cursor.getColumnIndexOrThrow("definitionSymbol");
            int _cursorIndexOfDefinitionArtNumbers = _cursor.getColumnIndexOrThrow("definitionArtNumbers");
            int _cursorIndexOfHasParentReplace = _cursor.getColumnIndexOrThrow("parentRiskDoorReplace");
            // The list keeps the cursor's row order, which the SQL leaves unspecified because it
            // has no ORDER BY.
            ArrayList<Inspection> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
               Inspection _item = new Inspection();
               String _tmp_2 = _cursor.getString(_cursorIndexOfApiId);
               _item.apiId = TypeConverters.toUuid(_tmp_2);
               String _tmp_3 = _cursor.getString(_cursorIndexOfSurveyRiskApiId);
               _item.surveyRiskApiId = TypeConverters.toUuid(_tmp_3);
               Integer _tmp_4;
               if(_cursor.isNull(_cursorIndexOfAcceptable)) {
                  _tmp_4 = null;
               } else {
                  _tmp_4 = Integer.valueOf(_cursor.getInt(_cursorIndexOfAcceptable));
               }

               _item.acceptable = _tmp_4 == null?null:Boolean.valueOf(_tmp_4.intValue() != 0);
               _item.details = _cursor.getString(_cursorIndexOfDetails);
               if(_cursor.isNull(_cursorIndexOfArtNumberId)) {
                  _item.artNumberApiId = null;
               } else {
                  _item.artNumberApiId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumberId));
               }

               if(_cursor.isNull(_cursorIndexOfArtNumber)) {
                  _item.artNumber = null;
               } else {
                  _item.artNumber = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumber));
               }

               _item.repairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
               _item.localPhotoBeforePath = _cursor.getString(_cursorIndexOfLocalPhotoBeforePath);
               _item.localPhotoAfterPath = _cursor.getString(_cursorIndexOfLocalPhotoAfterPath);
               _item.createdOnDevice = _cursor.getInt(_cursorIndexOfCreatedOnDevice) != 0;
               String _tmp_5 = _cursor.getString(_cursorIndexOfSurveyApiId);
               _item.surveyApiId = TypeConverters.toUuid(_tmp_5);
               _item.definitionId = _cursor.getInt(_cursorIndexOfDefinitionId);
               _item.definitionDisplayName = _cursor.getString(_cursorIndexOfDefinitionDisplayName);
               _item.definitionSurveyTypeSymbol = _cursor.getString(_cursorIndexOfDefinitionSurveyTypeSymbol);
               _item.definitionCategory = _cursor.getString(_cursorIndexOfDefinitionCategory);
               _item.definitionSequenceNo = _cursor.getInt(_cursorIndexOfDefinitionSequenceNo);
               _item.definitionSymbol = _cursor.getString(_cursorIndexOfDefinitionSymbol);
               String _tmp_6 = _cursor.getString(_cursorIndexOfDefinitionArtNumbers);
               _item.definitionArtNumbers = TypeConverters.toIntegerList(_tmp_6);
               _item.parentRiskDoorReplace = _cursor.getInt(_cursorIndexOfHasParentReplace) != 0;
               if(!_cursor.isNull(_cursorIndexOfApiId)) {
                  String _tmpKey = _cursor.getString(_cursorIndexOfApiId);
                  ArrayList<SurveyRiskDetailRemediation> _tmpRemediationsCollection = (ArrayList)_collectionRemediations.get(_tmpKey);
                  if(_tmpRemediationsCollection == null) {
                     _tmpRemediationsCollection = new ArrayList();
                     _collectionRemediations.put(_tmpKey, _tmpRemediationsCollection);
                  }

                  // The same list object is stored both in the map and on the item, which is how
                  // the later fetch reaches this Inspection.
                  _item.remediations = _tmpRemediationsCollection;
               }

               _result.add(_item);
            }

            // Called once for all rows. When no row had a detail the map is empty, and the fetch
            // returns without querying.
            this.__fetchRelationshipSurveyRiskDetailRemediation(_collectionRemediations);
            this.__db.setTransactionSuccessful();
            _views = _result;
         } finally {
            _cursor.close();
            // The query is released before the transaction ends; the result list no longer depends
            // on the cursor.
            _statement.release();
         }
      } finally {
         this.__db.endTransaction();
      }

      return _views;
   }

   /**
    * Takes no argument, but the query returns only details with a before or after path in an azure
    * column and no matching local path. For example, a row with azurePhotoBeforePath set and
    * localPhotoBeforePath NULL is included. A row with both before paths set and no after paths is
    * not.
    */
   @Override
   public List<SurveyRiskDetail> findAll() {
      // The acquire count is 0 because the SQL has no placeholders.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT D.* FROM SurveyRiskDetail D WHERE ((D.azurePhotoBeforePath IS NOT NULL AND D.localPhotoBeforePath IS NULL) OR (D.azurePhotoAfterPath IS NOT NULL AND D.localPhotoAfterPath IS NULL))", 0);
      Cursor _cursor = this.__db.query(_statement);

      List _details;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
         int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
         int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
         int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
         int _cursorIndexOfArtNumberId = _cursor.getColumnIndexOrThrow("artNumberApiID");
         int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
         int _cursorIndexOfDetailDefinitionId = _cursor.getColumnIndexOrThrow("definitionApiId");
         int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
         int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
         int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
         int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
         int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
         int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
         // Rows are mapped exactly as in findByRisk. These readers differ only in their SQL and
         // bound arguments.
         ArrayList<SurveyRiskDetail> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            SurveyRiskDetail _item = new SurveyRiskDetail();
            String _tmp = _cursor.getString(_cursorIndexOfId);
            _item.setId(TypeConverters.toUuid(_tmp));
            String _tmp_1 = _cursor.getString(_cursorIndexOfApiId);
            _item.setSurveyRiskId(TypeConverters.toUuid(_tmp_1));
            Integer _tmp_2;
            if(_cursor.isNull(_cursorIndexOfAcceptable)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = Integer.valueOf(_cursor.getInt(_cursorIndexOfAcceptable));
            }

            _item.setAcceptable(_tmp_2 == null?null:Boolean.valueOf(_tmp_2.intValue() != 0));
            _item.setDetails(_cursor.getString(_cursorIndexOfDetails));
            Integer _tmpArtNumberId;
            if(_cursor.isNull(_cursorIndexOfArtNumberId)) {
               _tmpArtNumberId = null;
            } else {
               _tmpArtNumberId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumberId));
            }

            _item.setArtNumberId(_tmpArtNumberId);
            _item.setRepairDescription(_cursor.getString(_cursorIndexOfRepairDescription));
            Integer _tmpDetailDefinitionId;
            if(_cursor.isNull(_cursorIndexOfDetailDefinitionId)) {
               _tmpDetailDefinitionId = null;
            } else {
               _tmpDetailDefinitionId = Integer.valueOf(_cursor.getInt(_cursorIndexOfDetailDefinitionId));
            }

            _item.setDetailDefinitionId(_tmpDetailDefinitionId);
            Long _tmp_3;
            if(_cursor.isNull(_cursorIndexOfUpdated)) {
               _tmp_3 = null;
            } else {
               _tmp_3 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdated));
            }

            _item.setUpdated(TypeConverters.toDate(_tmp_3));
            Long _tmp_4;
            if(_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
               _tmp_4 = null;
            } else {
               _tmp_4 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedLocally));
            }

            _item.setUpdatedLocally(TypeConverters.toDate(_tmp_4));
            _item.setLocalPhotoBeforePath(_cursor.getString(_cursorIndexOfLocalPhotoBeforePath));
            _item.setLocalPhotoAfterPath(_cursor.getString(_cursorIndexOfLocalPhotoAfterPath));
            _item.setPhotoBeforePath(_cursor.getString(_cursorIndexOfPhotoBeforePath));
            _item.setPhotoAfterPath(_cursor.getString(_cursorIndexOfPhotoAfterPath));
            _result.add(_item);
         }

         _details = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _details;
   }

   /**
    * Returns the details of one survey, reached through SurveyRisk.surveyApiId, that have a local
    * before or after path while the matching azure column is still NULL. This is the reverse of
    * the findAll condition. For example, a detail with localPhotoAfterPath set and
    * azurePhotoAfterPath NULL is returned, while one with both after paths set is not.
    */
   @Override
   public List<SurveyRiskDetail> findBySurvey(UUID surveyId) {
      // The inner join drops details whose surveyRiskApiID has no SurveyRisk row, so such details
      // are never returned here.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT D.* FROM SurveyRiskDetail D INNER JOIN SurveyRisk R ON R.apiId = D.surveyRiskApiID WHERE R.surveyApiId = ? AND ((D.azurePhotoBeforePath IS NULL AND D.localPhotoBeforePath IS NOT NULL) OR (D.azurePhotoAfterPath IS NULL AND D.localPhotoAfterPath IS NOT NULL))", 1);
      int _argIndex = 1;
      String _tmp = TypeConverters.fromUuid(surveyId);
      if(_tmp == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, _tmp);
      }

      Cursor _cursor = this.__db.query(_statement);

      List _details;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
         int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("surveyRiskApiID");
         int _cursorIndexOfAcceptable = _cursor.getColumnIndexOrThrow("acceptable");
         int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
         int _cursorIndexOfArtNumberId = _cursor.getColumnIndexOrThrow("artNumberApiID");
         int _cursorIndexOfRepairDescription = _cursor.getColumnIndexOrThrow("repairDescription");
         int _cursorIndexOfDetailDefinitionId = _cursor.getColumnIndexOrThrow("definitionApiId");
         int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updatedRemotely");
         int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
         int _cursorIndexOfLocalPhotoBeforePath = _cursor.getColumnIndexOrThrow("localPhotoBeforePath");
         int _cursorIndexOfLocalPhotoAfterPath = _cursor.getColumnIndexOrThrow("localPhotoAfterPath");
         int _cursorIndexOfPhotoBeforePath = _cursor.getColumnIndexOrThrow("azurePhotoBeforePath");
         int _cursorIndexOfPhotoAfterPath = _cursor.getColumnIndexOrThrow("azurePhotoAfterPath");
         // Each matching detail appears once, since each detail joins to at most one SurveyRisk
         // row with that apiId.
         ArrayList<SurveyRiskDetail> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            SurveyRiskDetail _item = new SurveyRiskDetail();
            String _tmp_1 = _cursor.getString(_cursorIndexOfId);
            _item.setId(TypeConverters.toUuid(_tmp_1));
            String _tmp_2 = _cursor.getString(_cursorIndexOfApiId);
            _item.setSurveyRiskId(TypeConverters.toUuid(_tmp_2));
            Integer _tmp_3;
            if(_cursor.isNull(_cursorIndexOfAcceptable)) {
               _tmp_3 = null;
            } else {
               _tmp_3 = Integer.valueOf(_cursor.getInt(_cursorIndexOfAcceptable));
            }

            _item.setAcceptable(_tmp_3 == null?null:Boolean.valueOf(_tmp_3.intValue() != 0));
            _item.setDetails(_cursor.getString(_cursorIndexOfDetails));
            Integer _tmpArtNumberId;
            if(_cursor.isNull(_cursorIndexOfArtNumberId)) {
               _tmpArtNumberId = null;
            } else {
               _tmpArtNumberId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArtNumberId));
            }

            _item.setArtNumberId(_tmpArtNumberId);
            _item.setRepairDescription(_cursor.getString(_cursorIndexOfRepairDescription));
            Integer _tmpDetailDefinitionId;
            if(_cursor.isNull(_cursorIndexOfDetailDefinitionId)) {
               _tmpDetailDefinitionId = null;
            } else {
               _tmpDetailDefinitionId = Integer.valueOf(_cursor.getInt(_cursorIndexOfDetailDefinitionId));
            }

            _item.setDetailDefinitionId(_tmpDetailDefinitionId);
            Long _tmp_4;
            if(_cursor.isNull(_cursorIndexOfUpdated)) {
               _tmp_4 = null;
            } else {
               _tmp_4 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdated));
            }

            _item.setUpdated(TypeConverters.toDate(_tmp_4));
            Long _tmp_5;
            if(_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
               _tmp_5 = null;
            } else {
               _tmp_5 = Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedLocally));
            }

            _item.setUpdatedLocally(TypeConverters.toDate(_tmp_5));
            _item.setLocalPhotoBeforePath(_cursor.getString(_cursorIndexOfLocalPhotoBeforePath));
            _item.setLocalPhotoAfterPath(_cursor.getString(_cursorIndexOfLocalPhotoAfterPath));
            _item.setPhotoBeforePath(_cursor.getString(_cursorIndexOfPhotoBeforePath));
            _item.setPhotoAfterPath(_cursor.getString(_cursorIndexOfPhotoAfterPath));
            _result.add(_item);
         }

         _details = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _details;
   }

   /**
    * Writes all given details in one transaction. If any row violates a constraint, OR FAIL
    * throws, setTransactionSuccessful is skipped, and endTransaction rolls back the rows already
    * written in this call. For example, three details where the second reuses an existing apiId
    * leave none of the three stored.
    */
   @Override
   protected void insert(SurveyRiskDetail... details) {
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfSurveyRiskDetail.insert(details);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Sets acceptable and updatedLocally on every detail of risk riskId in one transaction, using
    * the shared statement. For example, acceptable false with date D binds 0, then the Long from
    * fromDate(D), then the risk id text. A null acceptable or date binds NULL and clears that
    * column.
    */
   @Override
   public void updateAcceptance(UUID riskId, Boolean acceptable, Date updated) {
      // Acquired before the transaction, so the release in finally pairs with it on every path.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateLocally.acquire();
      this.__db.beginTransaction();

      try {
         Integer _tmp;
         if(acceptable == null) {
            _tmp = null;
         } else {
            // The same 1/0/NULL encoding as the bind methods above, so the readers decode it the
            // same way.
            _tmp = acceptable?1:0;
         }

         if(_tmp == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindLong(1, (long)_tmp);
         }

         Long _tmp_1 = TypeConverters.fromDate(updated);
         if(_tmp_1 == null) {
            _stmt.bindNull(2);
         } else {
            _stmt.bindLong(2, _tmp_1);
         }

         String _tmp_2 = TypeConverters.fromUuid(riskId);
         if(_tmp_2 == null) {
            _stmt.bindNull(3);
         } else {
            _stmt.bindString(3, _tmp_2);
         }

         // The row count is not checked, so a risk with no details changes nothing and raises no
         // error.
         _stmt.execute();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // Released after endTransaction, so the shared statement goes back even when binding or
         // execute throws.
         this.__preparedStmtOfUpdateLocally.release(_stmt);
      }

   }

   /**
    * Rewrites the row whose apiId equals the detail's id, inside a transaction. A detail whose id
    * matches no row changes nothing and does not throw, so update never creates rows.
    */
   @Override
   protected void update(SurveyRiskDetail detail) {
      this.__db.beginTransaction();

      try {
         // handle returns the affected row count, which is ignored here.
         this.__updateAdapterOfSurveyRiskDetail.handle(detail);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
