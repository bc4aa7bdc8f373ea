/*
 * Stores and reads SiteDetails rows in the Site table. Each Java field is matched to a column by
 * placeholder position, and the deleted Boolean is turned into 1, 0 or NULL. The constructor
 * builds one insertion adapter and one update adapter, which insertAll and update reuse inside
 * their own transactions. findByApiId returns the first row for a numeric id or null.
 * findByNameOrAccountCode returns every row with deleted equal to 0 whose name or account code
 * matches a LIKE pattern. Both readers map columns identically, so adding or renaming a column
 * means changing both adapters and both readers.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;

public class SiteDaoImpl extends RepairDao {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insertAll call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSiteDetails;
    /**
     * Built once in the constructor and reused by every update call. It binds all columns plus the
     * key used in the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSiteDetails;
    public SiteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSiteDetails = new EntityInsertionAdapter<SiteDetails>(__db) {
            @Override
            public String createQuery() {
                // Twelve columns and twelve placeholders, and bind below must fill them in exactly
                // this order. OR FAIL makes a constraint violation throw out of insertAll.
                return "INSERT OR FAIL INTO `Site`(`apiId`,`deleted`,`externalSiteId`,`accountCode`,`name`,`parentSiteApiId`,`addressLine1`,`addressLine2`,`addressLine3`,`county`,`town`,`postCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SiteDetails value) {
                // Each nullable field binds SQL NULL when unset instead of throwing on unboxing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                final Integer _tmp;
                // For example, deleted true stores 1 and false stores 0. A null value stores NULL,
                // and such a row is then excluded by findByNameOrAccountCode, because "NULL = 0"
                // is not true in SQL.
                _tmp = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getExternalSiteId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getExternalSiteId());
                }
                if (value.getAccountCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAccountCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                // The parentSiteId field is written to the parentSiteApiId column, the same
                // mapping the readers use when loading it back.
                if (value.getParentSiteId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getParentSiteId());
                }
                if (value.getAddressLine1() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAddressLine1());
                }
                if (value.getAddressLine2() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAddressLine2());
                }
                if (value.getAddressLine3() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAddressLine3());
                }
                if (value.getCounty() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCounty());
                }
                if (value.getTown() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTown());
                }
                if (value.getPostCode() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPostCode());
                }
            }
        };
        this.__updateAdapterOfSiteDetails = new EntityDeletionOrUpdateAdapter<SiteDetails>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, and the row is located by its apiId. If no row has
                // that id, nothing changes and no error is raised. A null id matches no row,
                // because "apiId = NULL" is never true.
                return "UPDATE OR FAIL `Site` SET `apiId` = ?,`deleted` = ?,`externalSiteId` = ?,`accountCode` = ?,`name` = ?,`parentSiteApiId` = ?,`addressLine1` = ?,`addressLine2` = ?,`addressLine3` = ?,`county` = ?,`town` = ?,`postCode` = ? WHERE `apiId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SiteDetails value) {
                // Placeholders 1 to 12 bind exactly as in the insertion adapter. Only placeholder
                // 13 is added.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                final Integer _tmp;
                _tmp = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getExternalSiteId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getExternalSiteId());
                }
                if (value.getAccountCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAccountCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getParentSiteId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getParentSiteId());
                }
                if (value.getAddressLine1() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAddressLine1());
                }
                if (value.getAddressLine2() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAddressLine2());
                }
                if (value.getAddressLine3() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAddressLine3());
                }
                if (value.getCounty() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCounty());
                }
                if (value.getTown() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTown());
                }
                if (value.getPostCode() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPostCode());
                }
                // Placeholder 13 is the WHERE key and carries the same id as placeholder 1, so the
                // key is unchanged. For example, a site with id 42 runs "SET apiId = 42 ... WHERE
                // apiId = 42".
                if (value.getId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getId());
                }
            }
        };
    }

    @Override
    protected SiteDetails findByApiId(int apiId) {
        final String _sql = "SELECT * FROM Site WHERE apiId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, apiId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The columns are resolved by name once, before the loop over rows.
            // getColumnIndexOrThrow fails fast if the table lacks one.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfExternalSiteId = _cursor.getColumnIndexOrThrow("externalSiteId");
            final int _cursorIndexOfAccountCode = _cursor.getColumnIndexOrThrow("accountCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfParentSiteId = _cursor.getColumnIndexOrThrow("parentSiteApiId");
            final int _cursorIndexOfAddressLine1 = _cursor.getColumnIndexOrThrow("addressLine1");
            final int _cursorIndexOfAddressLine2 = _cursor.getColumnIndexOrThrow("addressLine2");
            final int _cursorIndexOfAddressLine3 = _cursor.getColumnIndexOrThrow("addressLine3");
            final int _cursorIndexOfCounty = _cursor.getColumnIndexOrThrow("county");
            final int _cursorIndexOfTown = _cursor.getColumnIndexOrThrow("town");
            final int _cursorIndexOfPostCode = _cursor.getColumnIndexOrThrow("postCode");
            final SiteDetails _result;
            // Only the first row is read. When no row matches, the result is null.
            if(_cursor.moveToFirst()) {
                _result = new SiteDetails();
                final Integer _tmpId;
                // Integer columns are checked with isNull first so a NULL stays null rather than
                // becoming a number.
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
                // A stored 1 becomes true, 0 becomes false, and NULL becomes null, mirroring how
                // the adapters write deleted.
                _result.setDeleted(_tmp == null ? null : _tmp != 0);
                final Integer _tmpExternalSiteId;
                if (_cursor.isNull(_cursorIndexOfExternalSiteId)) {
                    _tmpExternalSiteId = null;
                } else {
                    _tmpExternalSiteId = _cursor.getInt(_cursorIndexOfExternalSiteId);
                }
                _result.setExternalSiteId(_tmpExternalSiteId);
                final String _tmpAccountCode;
                // String columns go straight into their fields without an isNull check, unlike the
                // Integer columns above.
                _tmpAccountCode = _cursor.getString(_cursorIndexOfAccountCode);
                _result.setAccountCode(_tmpAccountCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final Integer _tmpParentSiteId;
                if (_cursor.isNull(_cursorIndexOfParentSiteId)) {
                    _tmpParentSiteId = null;
                } else {
                    _tmpParentSiteId = _cursor.getInt(_cursorIndexOfParentSiteId);
                }
                _result.setParentSiteId(_tmpParentSiteId);
                final String _tmpAddressLine1;
                _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
                _result.setAddressLine1(_tmpAddressLine1);
                final String _tmpAddressLine2;
                _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
                _result.setAddressLine2(_tmpAddressLine2);
                final String _tmpAddressLine3;
                _tmpAddressLine3 = _cursor.getString(_cursorIndexOfAddressLine3);
                _result.setAddressLine3(_tmpAddressLine3);
                final String _tmpCounty;
                _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
                _result.setCounty(_tmpCounty);
                final String _tmpTown;
                _tmpTown = _cursor.getString(_cursorIndexOfTown);
                _result.setTown(_tmpTown);
                final String _tmpPostCode;
                _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
                _result.setPostCode(_tmpPostCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released back to Room's pool on both the found
            // and the not-found path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    protected void insertAll(SiteDetails... site) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfSiteDetails.insert(site);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SiteDetails> findByNameOrAccountCode(String text) {
        final String _sql = "SELECT * FROM Site WHERE deleted = 0 AND ((name LIKE ?) OR (accountCode LIKE ?))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null text binds NULL to both placeholders. "LIKE NULL" is never true, so the result is
        // an empty list.
        if (text == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, text);
        }
        // The same value fills the second placeholder because the query tests it against both name
        // and accountCode.
        _argIndex = 2;
        if (text == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, text);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfExternalSiteId = _cursor.getColumnIndexOrThrow("externalSiteId");
            final int _cursorIndexOfAccountCode = _cursor.getColumnIndexOrThrow("accountCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfParentSiteId = _cursor.getColumnIndexOrThrow("parentSiteApiId");
            final int _cursorIndexOfAddressLine1 = _cursor.getColumnIndexOrThrow("addressLine1");
            final int _cursorIndexOfAddressLine2 = _cursor.getColumnIndexOrThrow("addressLine2");
            final int _cursorIndexOfAddressLine3 = _cursor.getColumnIndexOrThrow("addressLine3");
            final int _cursorIndexOfCounty = _cursor.getColumnIndexOrThrow("county");
            final int _cursorIndexOfTown = _cursor.getColumnIndexOrThrow("town");
            final int _cursorIndexOfPostCode = _cursor.getColumnIndexOrThrow("postCode");
            // The list is sized from the row count up front. It is never null, only empty when no
            // row matches.
            final List<SiteDetails> _result = new ArrayList<SiteDetails>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop maps every row in cursor order
            // and is skipped entirely on an empty cursor.
            while(_cursor.moveToNext()) {
                final SiteDetails _item;
                _item = new SiteDetails();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                }
                // The deleted flag is mapped here too, though the query's "deleted = 0" filter
                // means each returned item reads false.
                _item.setDeleted(_tmp == null ? null : _tmp != 0);
                final Integer _tmpExternalSiteId;
                if (_cursor.isNull(_cursorIndexOfExternalSiteId)) {
                    _tmpExternalSiteId = null;
                } else {
                    _tmpExternalSiteId = _cursor.getInt(_cursorIndexOfExternalSiteId);
                }
                _item.setExternalSiteId(_tmpExternalSiteId);
                final String _tmpAccountCode;
                _tmpAccountCode = _cursor.getString(_cursorIndexOfAccountCode);
                _item.setAccountCode(_tmpAccountCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final Integer _tmpParentSiteId;
                if (_cursor.isNull(_cursorIndexOfParentSiteId)) {
                    _tmpParentSiteId = null;
                } else {
                    _tmpParentSiteId = _cursor.getInt(_cursorIndexOfParentSiteId);
                }
                _item.setParentSiteId(_tmpParentSiteId);
                final String _tmpAddressLine1;
                _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
                _item.setAddressLine1(_tmpAddressLine1);
                final String _tmpAddressLine2;
                _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
                _item.setAddressLine2(_tmpAddressLine2);
                final String _tmpAddressLine3;
                _tmpAddressLine3 = _cursor.getString(_cursorIndexOfAddressLine3);
                _item.setAddressLine3(_tmpAddressLine3);
                final String _tmpCounty;
                _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
                _item.setCounty(_tmpCounty);
                final String _tmpTown;
                _tmpTown = _cursor.getString(_cursorIndexOfTown);
                _item.setTown(_tmpTown);
                final String _tmpPostCode;
                _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
                _item.setPostCode(_tmpPostCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the query are released even if mapping a row throws partway through.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    protected void update(SiteDetails site) {
        // The update runs inside its own transaction and is committed only if handle returns
        // without throwing. The affected-row count it returns is not used.
        __db.beginTransaction();
        try {
            __updateAdapterOfSiteDetails.handle(site);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
