/*
 * Stores and reads User rows in a Room-managed SQLite table, with each User property mapped to one
 * column in a fixed order. Writes go through three adapters built once in the constructor (insert,
 * delete by apiId and full-row update) and two shared statements that reset the currentUser or
 * mostRecentlyLoggedInUser flag on every row. Each write method here runs inside its own
 * transaction on the shared database handle. getCurrentUser and getMostRecentUser return LiveData
 * that re-run their query whenever the user table is invalidated, while findByApiId and
 * findExisting query once on the calling thread. Each read copies the first cursor row into a new
 * User, or yields null when no row matches.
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
import android.database.Cursor;

import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entity.User;

import java.util.Set;

/**
 * Overrides members of RemediationDefnDao2; insertAll, update and findExisting keep protected
 * access, while the clear, get and findByApiId methods are public.
 */
public class UserDao extends RemediationDefnDao2 {

    /**
     * Every transaction, query and invalidation registration below uses this one handle, and each
     * adapter and shared statement is bound to it in the constructor.
     */
    private final RoomDatabase database;

    /**
     * Built once and reused by insertAll; its bind order must stay aligned with the column list in
     * its INSERT text.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Removes the row whose apiId equals the entity's id; every other field of the passed User is
     * ignored.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites every column of the row matched by the entity's id; update goes through it.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable compiled statement that zeroes the currentUser flag across the whole table;
     * clearCurrentUser acquires it and releases it on each call.
     */
    private final SharedSQLiteStatement clearCurrentUserStatement;

    /**
     * Same role as the field above, for the mostRecentlyLoggedInUser flag and clearMostRecentUser.
     */
    private final SharedSQLiteStatement clearMostRecentUserStatement;

    public UserDao(RoomDatabase database) {
        this.database = database;
        // Parameters 1 to 11 are bound in the same order as the column list, so adding or moving a
        // column means changing the SQL text and bind() together.
        this.insertionAdapter = new EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                // OR FAIL makes a constraint conflict, such as a repeated unique key, throw
                // instead of replacing the row; insertAll then skips setTransactionSuccessful, so
                // the whole batch is rolled back.
                return "INSERT OR FAIL INTO `User`(`apiId`,`deleted`,`first_name`,`last_name`,`userType`,`lastLoginDate`,`email`,`currentUser`,`mostRecentlyLoggedInUser`,`apiToken`,`apiEndpointUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // A null id binds SQL NULL rather than throwing; the same null-or-value pattern
                // repeats for every nullable field below.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                // A nullable Boolean is stored as an integer: TRUE binds 1, FALSE binds 0 and null
                // binds NULL, so the column keeps all three states.
                final Integer tmp = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, tmp);
                }

                if (value.getFirstName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFirstName());
                }

                if (value.getSurname() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSurname());
                }

                if (value.getUserType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserType());
                }

                // The date is turned into a Long by TypeConverters.fromDate; when the converter
                // returns null, NULL is bound, and the read side reverses this with toDate.
                final Long tmp_1 = TypeConverters.fromDate(value.getLastLoginDate());
                if (tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, tmp_1);
                }

                if (value.getEmail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEmail());
                }

                // currentUser uses the same 1/0/NULL encoding; getCurrentUser matches only rows
                // where it is exactly 1, so a NULL here keeps the user from ever being returned as
                // current.
                final Integer tmp_2 = value.getCurrentUser() == null ? null : (value.getCurrentUser() ? 1 : 0);
                if (tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, tmp_2);
                }

                // Likewise for mostRecentlyLoggedInUser, which getMostRecentUser matches against
                // 1.
                final Integer tmp_3 = value.getMostRecentlyLoggedInUser() == null ? null : (value.getMostRecentlyLoggedInUser() ? 1 : 0);
                if (tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, tmp_3);
                }

                // The token is stored as the text produced by TypeConverters.fromUuid and read
                // back with toUuid.
                final String tmp_4 = TypeConverters.fromUuid(value.getToken());
                if (tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, tmp_4);
                }

                if (value.getApiEndpointUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getApiEndpointUrl());
                }

            }
        };
        // Matches on apiId only.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<User>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `User` WHERE `apiId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // A null id binds NULL, and apiId = NULL is never true in SQL, so deleting a User
                // that has no id removes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<User>(database) {
            @Override
            public String createQuery() {
                // apiId appears twice, once in SET and once in WHERE, and both take the entity's
                // own id, so the key is rewritten with its own value and never moved. OR FAIL
                // throws on a constraint conflict, which rolls back the transaction in update.
                return "UPDATE OR FAIL `User` SET `apiId` = ?,`deleted` = ?,`first_name` = ?,`last_name` = ?,`userType` = ?,`lastLoginDate` = ?,`email` = ?,`currentUser` = ?,`mostRecentlyLoggedInUser` = ?,`apiToken` = ?,`apiEndpointUrl` = ? WHERE `apiId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Parameters 1 to 11 are bound exactly as in the insert adapter; keeping the two
                // bind bodies identical keeps inserts and updates writing the same columns in the
                // same encodings.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                final Integer tmp = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, tmp);
                }

                if (value.getFirstName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFirstName());
                }

                if (value.getSurname() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSurname());
                }

                if (value.getUserType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserType());
                }

                final Long tmp_1 = TypeConverters.fromDate(value.getLastLoginDate());
                if (tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, tmp_1);
                }

                if (value.getEmail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEmail());
                }

                final Integer tmp_2 = value.getCurrentUser() == null ? null : (value.getCurrentUser() ? 1 : 0);
                if (tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, tmp_2);
                }

                final Integer tmp_3 = value.getMostRecentlyLoggedInUser() == null ? null : (value.getMostRecentlyLoggedInUser() ? 1 : 0);
                if (tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, tmp_3);
                }

                final String tmp_4 = TypeConverters.fromUuid(value.getToken());
                if (tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, tmp_4);
                }

                if (value.getApiEndpointUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getApiEndpointUrl());
                }

                // Parameter 12 fills the WHERE clause; with a null id it binds NULL, which matches
                // no row, so the update changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getId());
                }

            }
        };
        // The statement takes no parameters, so one compiled statement can be reused across calls
        // without rebinding.
        this.clearCurrentUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Lower-case user names the same table as `User` because SQLite table names are
                // case-insensitive. With no WHERE clause, the update clears the flag on every row,
                // including rows marked deleted.
                final String _query = "UPDATE user SET currentUser = 0";
                return _query;
            }
        };
        this.clearMostRecentUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The same whole-table reset, applied to the most-recent flag.
                final String _query = "UPDATE user SET mostRecentlyLoggedInUser = 0";
                return _query;
            }
        };
    }

    @Override
    protected void insertAll(User... entities) {
        // All entities go in one transaction: either every row is kept or, if any insert throws,
        // endTransaction runs without the success mark and none are kept.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            // Reached only if insert returned normally; this mark is what makes endTransaction
            // commit instead of roll back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    protected void update(User entity) {
        // A single handle call is wrapped in a transaction so that a failure rolls back. handle
        // returns the count of changed rows, which is dropped here, so an entity whose id matches
        // no row passes without error.
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clearCurrentUser() {
        // The shared statement is acquired before the transaction starts and released only after
        // endTransaction, inside finally, so it is freed for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = this.clearCurrentUserStatement.acquire();
        this.database.beginTransaction();
        try {
            // The returned count of changed rows is ignored; on an empty table it is 0 and nothing
            // else happens.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearCurrentUserStatement.release(_stmt);
        }
    }

    @Override
    public void clearMostRecentUser() {
        // Mirrors clearCurrentUser for the most-recent flag, with the same acquire, transaction
        // and release order.
        final SupportSQLiteStatement _stmt = this.clearMostRecentUserStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearMostRecentUserStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<User> getCurrentUser() {
        // deleted = 0 also excludes rows whose deleted is NULL, since NULL = 0 is not true, and a
        // NULL currentUser never matches either. With no ORDER BY, the query does not fix which
        // row LIMIT 1 returns when several rows carry currentUser = 1, so clearing the flag on all
        // rows before setting it on one keeps the result determined.
        final String _sql = "SELECT * FROM user where currentUser = 1 AND deleted = 0 LIMIT 1";
        // The query object is acquired once per getCurrentUser call and shared by every recompute
        // of the returned LiveData; it is released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute on a background executor when the LiveData becomes
        // active and again after each invalidate, then posts the result, null included, to
        // observers.
        return new ComputableLiveData<User>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected User compute() {
                // The observer is created and registered on the first compute only; the field
                // check stops later recomputes from registering duplicates.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("user") {
                        @Override
                        public void onInvalidated(final Set<String> tables) {
                            // Any change reported for the user table triggers a fresh compute; the
                            // set of changed tables is not inspected.
                            invalidate();
                        }
                    };
                    // addWeakObserver keeps only a weak reference, so the strong reference in the
                    // observer field is what keeps the registration alive for as long as this
                    // computer object exists.
                    UserDao.this.database.getInvalidationTracker().addWeakObserver(observer);
                }
                // Each compute runs the query again and maps at most one row; the cursor is closed
                // in finally even if mapping throws.
                final Cursor _cursor = UserDao.this.database.query(_statement);
                try {
                    // Column positions are looked up by name on each run; getColumnIndexOrThrow
                    // throws IllegalArgumentException if a name is absent from the result, so
                    // renaming a column means updating these strings.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
                    final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
                    final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("last_name");
                    final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
                    final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("lastLoginDate");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfCurrentUser = _cursor.getColumnIndexOrThrow("currentUser");
                    final int _cursorIndexOfMostRecentlyLoggedInUser = _cursor.getColumnIndexOrThrow("mostRecentlyLoggedInUser");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("apiToken");
                    final int _cursorIndexOfApiEndpointUrl = _cursor.getColumnIndexOrThrow("apiEndpointUrl");
                    final User _result;
                // moveToFirst returns false on an empty result, which gives null instead of a
                // User.
                if(_cursor.moveToFirst()) {
                    _result = new User();
                    final Integer _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        // The key is read with getInt while the write side binds it with bindLong,
                        // so ids are expected to fit in an int. findByApiId takes an int for the same
                        // column.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                    }
                    _result.setId(_tmpId);
                    final Boolean _tmpDeleted;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfDeleted)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                    }
                    if (_tmp == null) {
                        _tmpDeleted = null;
                    } else {
                        // Any non-zero integer reads as true, so a stored 2 becomes TRUE; NULL
                        // stays null rather than becoming false.
                        _tmpDeleted = _tmp != 0;
                    }
                    _result.setDeleted(_tmpDeleted);
                    // Android cursors return null from getString for a NULL column, so the text
                    // fields need no separate null check.
                    _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                    _result.setSurname(_cursor.getString(_cursorIndexOfSurname));
                    _result.setUserType(_cursor.getString(_cursorIndexOfUserType));
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfLastLoginDate)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfLastLoginDate);
                    }
                    // The stored Long, or null, is turned back into a date by
                    // TypeConverters.toDate.
                    _result.setLastLoginDate(TypeConverters.toDate(_tmp_1));
                    _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
                    final Boolean _tmpCurrentUser;
                    final Integer _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfCurrentUser)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentUser);
                    }
                    if (_tmp_2 == null) {
                        _tmpCurrentUser = null;
                    } else {
                        _tmpCurrentUser = _tmp_2 != 0;
                    }
                    _result.setCurrentUser(_tmpCurrentUser);
                    final Boolean _tmpMostRecentlyLoggedInUser;
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfMostRecentlyLoggedInUser)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfMostRecentlyLoggedInUser);
                    }
                    if (_tmp_3 == null) {
                        _tmpMostRecentlyLoggedInUser = null;
                    } else {
                        _tmpMostRecentlyLoggedInUser = _tmp_3 != 0;
                    }
                    _result.setMostRecentlyLoggedInUser(_tmpMostRecentlyLoggedInUser);
                    final String _tmp_4;
                    // The token text is passed to TypeConverters.toUuid without a null check of
                    // its own, so a NULL column reaches the converter as null.
                    _tmp_4 = _cursor.getString(_cursorIndexOfToken);
                    _result.setToken(TypeConverters.toUuid(_tmp_4));
                    _result.setApiEndpointUrl(_cursor.getString(_cursorIndexOfApiEndpointUrl));
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // finalize runs only at garbage collection, so the query object stays held for the
                // LiveData's whole life rather than per compute.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<User> getMostRecentUser() {
        // Same shape as getCurrentUser, with mostRecentlyLoggedInUser as the filter; rows that are
        // deleted or carry NULL in either column never match, and with several flagged rows the
        // query does not fix which one LIMIT 1 picks.
        final String _sql = "SELECT * FROM user where mostRecentlyLoggedInUser = 1 AND deleted = 0 LIMIT 1";
        // A separate query object from getCurrentUser's, likewise held until finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<User>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected User compute() {
                // Registers its own user-table observer, so this LiveData is recomputed after any
                // write to the table, including writes that only touch the current-user flag.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("user") {
                        @Override
                        public void onInvalidated(final Set<String> tables) {
                            invalidate();
                        }
                    };
                    UserDao.this.database.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = UserDao.this.database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
                    final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
                    final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("last_name");
                    final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
                    final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("lastLoginDate");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfCurrentUser = _cursor.getColumnIndexOrThrow("currentUser");
                    final int _cursorIndexOfMostRecentlyLoggedInUser = _cursor.getColumnIndexOrThrow("mostRecentlyLoggedInUser");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("apiToken");
                    final int _cursorIndexOfApiEndpointUrl = _cursor.getColumnIndexOrThrow("apiEndpointUrl");
                    final User _result;
                    // An empty result yields null, which observers receive as the new value.
                    if(_cursor.moveToFirst()) {
                        _result = new User();
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        final Boolean _tmpDeleted;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfDeleted)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        }
                        if (_tmp == null) {
                            _tmpDeleted = null;
                        } else {
                            _tmpDeleted = _tmp != 0;
                        }
                        _result.setDeleted(_tmpDeleted);
                        _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                        _result.setSurname(_cursor.getString(_cursorIndexOfSurname));
                        _result.setUserType(_cursor.getString(_cursorIndexOfUserType));
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfLastLoginDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfLastLoginDate);
                        }
                        _result.setLastLoginDate(TypeConverters.toDate(_tmp_1));
                        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
                        final Boolean _tmpCurrentUser;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCurrentUser)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentUser);
                        }
                        if (_tmp_2 == null) {
                            _tmpCurrentUser = null;
                        } else {
                            _tmpCurrentUser = _tmp_2 != 0;
                        }
                        _result.setCurrentUser(_tmpCurrentUser);
                        final Boolean _tmpMostRecentlyLoggedInUser;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMostRecentlyLoggedInUser)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMostRecentlyLoggedInUser);
                        }
                        if (_tmp_3 == null) {
                            _tmpMostRecentlyLoggedInUser = null;
                        } else {
                            _tmpMostRecentlyLoggedInUser = _tmp_3 != 0;
                        }
                        _result.setMostRecentlyLoggedInUser(_tmpMostRecentlyLoggedInUser);
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfToken);
                        _result.setToken(TypeConverters.toUuid(_tmp_4));
                        _result.setApiEndpointUrl(_cursor.getString(_cursorIndexOfApiEndpointUrl));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public User findByApiId(int apiId) {
        // Runs once on the calling thread and returns a plain User or null; unlike the LiveData
        // reads it is not re-run when the table changes. deleted = 0 hides rows marked deleted as
        // well as rows with a NULL deleted column.
        final String _sql = "SELECT * FROM user where apiId = ? AND deleted = 0 LIMIT 1";
        // One bind slot is reserved for the apiId placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is widened to long for binding, and placeholders are numbered from 1.
        _statement.bindLong(_argIndex, apiId);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
            final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("last_name");
            final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
            final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("lastLoginDate");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            final int _cursorIndexOfCurrentUser = _cursor.getColumnIndexOrThrow("currentUser");
            final int _cursorIndexOfMostRecentlyLoggedInUser = _cursor.getColumnIndexOrThrow("mostRecentlyLoggedInUser");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("apiToken");
            final int _cursorIndexOfApiEndpointUrl = _cursor.getColumnIndexOrThrow("apiEndpointUrl");
            final User _result;
            // No match, including a match that is marked deleted, gives null.
            if(_cursor.moveToFirst()) {
                _result = new User();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final Boolean _tmpDeleted;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                }
                if (_tmp == null) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _tmp != 0;
                }
                _result.setDeleted(_tmpDeleted);
                _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                _result.setSurname(_cursor.getString(_cursorIndexOfSurname));
                _result.setUserType(_cursor.getString(_cursorIndexOfUserType));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastLoginDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastLoginDate);
                }
                _result.setLastLoginDate(TypeConverters.toDate(_tmp_1));
                _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
                final Boolean _tmpCurrentUser;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCurrentUser)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentUser);
                }
                if (_tmp_2 == null) {
                    _tmpCurrentUser = null;
                } else {
                    _tmpCurrentUser = _tmp_2 != 0;
                }
                _result.setCurrentUser(_tmpCurrentUser);
                final Boolean _tmpMostRecentlyLoggedInUser;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMostRecentlyLoggedInUser)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMostRecentlyLoggedInUser);
                }
                if (_tmp_3 == null) {
                    _tmpMostRecentlyLoggedInUser = null;
                } else {
                    _tmpMostRecentlyLoggedInUser = _tmp_3 != 0;
                }
                _result.setMostRecentlyLoggedInUser(_tmpMostRecentlyLoggedInUser);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfToken);
                _result.setToken(TypeConverters.toUuid(_tmp_4));
                _result.setApiEndpointUrl(_cursor.getString(_cursorIndexOfApiEndpointUrl));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, and both happen in
            // finally, so a mapping failure still frees them.
            _cursor.close();
            // Released on every call, whereas the LiveData reads release theirs only in finalize.
            _statement.release();
        }
    }

    // Unlike findByApiId, this lookup also returns users marked as deleted.
    @Override
    protected User findExisting(int apiId) {
        // No deleted filter and no LIMIT; only the first row is mapped, so if several rows shared
        // an apiId, the query does not fix which one is returned.
        final String _sql = "SELECT * FROM User WHERE apiId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, apiId);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("apiId");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
            final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("last_name");
            final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
            final int _cursorIndexOfLastLoginDate = _cursor.getColumnIndexOrThrow("lastLoginDate");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            final int _cursorIndexOfCurrentUser = _cursor.getColumnIndexOrThrow("currentUser");
            final int _cursorIndexOfMostRecentlyLoggedInUser = _cursor.getColumnIndexOrThrow("mostRecentlyLoggedInUser");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("apiToken");
            final int _cursorIndexOfApiEndpointUrl = _cursor.getColumnIndexOrThrow("apiEndpointUrl");
            final User _result;
            // A deleted row is returned as it is, with deleted set to TRUE, so a null result means
            // no row with this apiId exists at all.
            if (_cursor.moveToFirst()) {
                _result = new User();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final Boolean _tmpDeleted;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                }
                if (_tmp == null) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _tmp != 0;
                }
                _result.setDeleted(_tmpDeleted);
                _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                _result.setSurname(_cursor.getString(_cursorIndexOfSurname));
                _result.setUserType(_cursor.getString(_cursorIndexOfUserType));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastLoginDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastLoginDate);
                }
                _result.setLastLoginDate(TypeConverters.toDate(_tmp_1));
                _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
                final Boolean _tmpCurrentUser;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCurrentUser)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentUser);
                }
                if (_tmp_2 == null) {
                    _tmpCurrentUser = null;
                } else {
                    _tmpCurrentUser = _tmp_2 != 0;
                }
                _result.setCurrentUser(_tmpCurrentUser);
                final Boolean _tmpMostRecentlyLoggedInUser;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMostRecentlyLoggedInUser)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMostRecentlyLoggedInUser);
                }
                if (_tmp_3 == null) {
                    _tmpMostRecentlyLoggedInUser = null;
                } else {
                    _tmpMostRecentlyLoggedInUser = _tmp_3 != 0;
                }
                _result.setMostRecentlyLoggedInUser(_tmpMostRecentlyLoggedInUser);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfToken);
                _result.setToken(TypeConverters.toUuid(_tmp_4));
                _result.setApiEndpointUrl(_cursor.getString(_cursorIndexOfApiEndpointUrl));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // As in findByApiId, the query object is freed per call after the cursor closes.
            _statement.release();
        }
    }
}
