/*
 * Stores risk-detail definitions on a Room database. RiskCategory rows are written to the
 * SurveyRiskDetailDefn table through a prepared insert adapter and an update adapter. They are
 * read back either as RiskCategory objects, or, joined with the Option table and filtered by
 * survey type symbol, as Location views. insert and update wrap each adapter in a database
 * transaction. One-shot reads acquire a pooled query, map the first or every cursor row, and close
 * the cursor and release the query in finally, while observeByType returns LiveData that reruns
 * its query whenever either joined table changes.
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
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entity.RiskCategory;
import uk.co.velnelix.panacheapp.room.entities.Location;

public class SurveyRiskDetailDefnDao2 extends SurveyRiskDetailDefnDao {

    /**
     * Shared by both adapters and every query; it also supplies the invalidation tracker used by
     * observeByType.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor; binds the eight columns in the order of its INSERT column
     * list.
     */
    private final EntityInsertionAdapter<RiskCategory> insertionAdapter;
    /**
     * Binds the same eight SET values as the insert, then the apiId again as the ninth parameter
     * for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<RiskCategory> updateAdapter;

    public SurveyRiskDetailDefnDao2(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RiskCategory>(database) {
            @Override
            public String createQuery() {
                // OR FAIL makes a constraint conflict abort the statement with an exception. The
                // insert method's transaction then ends without being marked successful and is
                // rolled back.
                return "INSERT OR FAIL INTO `SurveyRiskDetailDefn`(`apiId`,`deleted`,`displayName`,`surveyTypeID`,`category`,`sequenceNo`,`art_numbers`,`symbol`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RiskCategory riskCategory) {
                if (riskCategory.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, riskCategory.getId().intValue());
                }
                // The Boolean deleted flag is stored as an integer: true becomes 1, false becomes
                // 0, and null stays NULL.
                Integer bool = null;
                if (riskCategory.getDeleted() != null) {
                    bool = riskCategory.getDeleted().booleanValue() ? 1 : 0;
                }
                if (bool == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, bool.intValue());
                }
                if (riskCategory.getDisplayName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, riskCategory.getDisplayName());
                }
                if (riskCategory.getSurveyTypeId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, riskCategory.getSurveyTypeId().intValue());
                }
                if (riskCategory.getCategory() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, riskCategory.getCategory());
                }
                if (riskCategory.getSequenceNo() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, riskCategory.getSequenceNo().intValue());
                }
                // The art number list is stored as one string produced by TypeConverters; a null
                // result is bound as NULL.
                String fromIntegerList = TypeConverters.fromIntegerList(riskCategory.getArtNumbers());
                if (fromIntegerList == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, fromIntegerList);
                }
                if (riskCategory.getSymbol() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, riskCategory.getSymbol());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RiskCategory>(database) {
            @Override
            public String createQuery() {
                // The WHERE clause uses the apiId bound at parameter 9, the same id written in the
                // SET clause, so an update rewrites apiId with its current value and never moves
                // the row.
                return "UPDATE OR FAIL `SurveyRiskDetailDefn` SET `apiId` = ?,`deleted` = ?,`displayName` = ?,`surveyTypeID` = ?,`category` = ?,`sequenceNo` = ?,`art_numbers` = ?,`symbol` = ? WHERE `apiId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RiskCategory riskCategory) {
                if (riskCategory.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, riskCategory.getId().intValue());
                }
                Integer bool = null;
                if (riskCategory.getDeleted() != null) {
                    bool = riskCategory.getDeleted().booleanValue() ? 1 : 0;
                }
                if (bool == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, bool.intValue());
                }
                if (riskCategory.getDisplayName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, riskCategory.getDisplayName());
                }
                if (riskCategory.getSurveyTypeId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, riskCategory.getSurveyTypeId().intValue());
                }
                if (riskCategory.getCategory() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, riskCategory.getCategory());
                }
                if (riskCategory.getSequenceNo() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, riskCategory.getSequenceNo().intValue());
                }
                String fromIntegerList = TypeConverters.fromIntegerList(riskCategory.getArtNumbers());
                if (fromIntegerList == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, fromIntegerList);
                }
                if (riskCategory.getSymbol() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, riskCategory.getSymbol());
                }
                // A null id binds NULL here, and apiId = NULL is never true in SQL, so such an
                // update changes no rows.
                if (riskCategory.getId() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, riskCategory.getId().intValue());
                }
            }
        };
    }

    @Override
    public RiskCategory findById(int i) {
        // Only rows whose deleted value is exactly 0 are returned. Rows flagged 1, or with a NULL
        // deleted value, count as absent and yield null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM SurveyRiskDetailDefn WHERE apiId = ? and deleted = 0", 1);
        acquire.bindLong(1, i);
        // Returns an open cursor that the finally block below must close.
        Cursor query = this.database.query(acquire);
        try {
            // Columns are resolved by name, so a table lacking any of them makes
            // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("apiId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("deleted");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("displayName");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("surveyTypeID");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("category");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("sequenceNo");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("art_numbers");
            RiskCategory riskCategory = null;
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("symbol");
            Integer bool;
            Integer num;
            // Only the first row is mapped, and an empty result leaves riskCategory null.
            if (query.moveToFirst()) {
                riskCategory = new RiskCategory();
                riskCategory.setId(query.isNull(columnIndexOrThrow) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow)));
                bool = null;
                if (query.isNull(columnIndexOrThrow2)) {
                    num = null;
                } else {
                    num = Integer.valueOf(query.getInt(columnIndexOrThrow2));
                }
                Boolean bool2;
                if (num == null) {
                    bool2 = null;
                } else {
                    // Any non-zero stored value reads back as true, so 1 or 2 both give deleted =
                    // true; only 0 gives false.
                    bool2 = num.intValue() == 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
                }
                riskCategory.setDeleted(bool2);
                riskCategory.setDisplayName(query.getString(columnIndexOrThrow3));
                riskCategory.setSurveyTypeId(query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4)));
                riskCategory.setCategory(query.getString(columnIndexOrThrow5));
                // sequenceNo passes through the local named bool, which stays null when the column
                // is NULL.
                if (!query.isNull(columnIndexOrThrow6)) {
                    bool = Integer.valueOf(query.getInt(columnIndexOrThrow6));
                }
                riskCategory.setSequenceNo(bool);
                // TypeConverters turns the stored string back into the integer list, the inverse
                // of the conversion used when binding.
                riskCategory.setArtNumbers(TypeConverters.toIntegerList(query.getString(columnIndexOrThrow7)));
                riskCategory.setSymbol(query.getString(columnIndexOrThrow8));
            }
            return riskCategory;
        } finally {
            // The cursor is closed and the pooled query released exactly once, in finally, even if
            // mapping a column throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    protected RiskCategory loadById(int i) {
        // Unlike findById, this has no deleted filter, so a row is returned whatever its deleted
        // value.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM SurveyRiskDetailDefn WHERE apiId = ?", 1);
        acquire.bindLong(1, i);
        Cursor query = this.database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("apiId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("deleted");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("displayName");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("surveyTypeID");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("category");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("sequenceNo");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("art_numbers");
            RiskCategory riskCategory = null;
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("symbol");
            Integer bool;
            Integer num;
            if (query.moveToFirst()) {
                riskCategory = new RiskCategory();
                riskCategory.setId(query.isNull(columnIndexOrThrow) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow)));
                bool = null;
                if (query.isNull(columnIndexOrThrow2)) {
                    num = null;
                } else {
                    num = Integer.valueOf(query.getInt(columnIndexOrThrow2));
                }
                Boolean bool2;
                if (num == null) {
                    bool2 = null;
                } else {
                    bool2 = num.intValue() == 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
                }
                riskCategory.setDeleted(bool2);
                riskCategory.setDisplayName(query.getString(columnIndexOrThrow3));
                riskCategory.setSurveyTypeId(query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4)));
                riskCategory.setCategory(query.getString(columnIndexOrThrow5));
                if (!query.isNull(columnIndexOrThrow6)) {
                    bool = Integer.valueOf(query.getInt(columnIndexOrThrow6));
                }
                riskCategory.setSequenceNo(bool);
                riskCategory.setArtNumbers(TypeConverters.toIntegerList(query.getString(columnIndexOrThrow7)));
                riskCategory.setSymbol(query.getString(columnIndexOrThrow8));
            }
            return riskCategory;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public LiveData<List<Location>> observeByType(final String str) {
        // The join keeps only definitions whose surveyTypeID matches an Option row with the given
        // symbol. The aliases id and surveyTypeSymbol must stay in step with the cursor lookups
        // below.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT D.apiId AS id, D.displayName, D.category, D.sequenceNo, D.symbol, OT.symbol AS surveyTypeSymbol, D.art_numbers FROM SurveyRiskDetailDefn D INNER JOIN Option OT ON OT.apiId = D.surveyTypeID WHERE D.deleted = 0  AND OT.symbol = ?", 1);
        // A null type binds NULL, and OT.symbol = NULL never matches, so the LiveData then holds
        // an empty list.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The acquired query is kept for the life of this LiveData and rerun on every recompute,
        // so it is not released after the first read.
        return new ComputableLiveData<List<Location>>() {
            private InvalidationTracker.Observer observer;

            // Runs when the garbage collector collects this object, so the pooled query returns to
            // the pool only then.
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            protected List<Location> compute() {
                // The observer is created and registered on the first compute only, so later
                // recomputes add no further observers.
                if (this.observer == null) {
                    // Any change to either joined table calls invalidate, which makes
                    // ComputableLiveData run compute again and post a fresh list.
                    this.observer = new InvalidationTracker.Observer("SurveyRiskDetailDefn", "Option") {
                        @Override
                        public void onInvalidated(Set<String> set) {
                            invalidate();
                        }
                    };
                    // Added as a weak observer, so the tracker keeps it only while this object's
                    // observer field still references it.
                    SurveyRiskDetailDefnDao2.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor query = SurveyRiskDetailDefnDao2.this.database.query(acquire);
                try {
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = query.getColumnIndexOrThrow("displayName");
                    int columnIndexOrThrow3 = query.getColumnIndexOrThrow("category");
                    int columnIndexOrThrow4 = query.getColumnIndexOrThrow("sequenceNo");
                    int columnIndexOrThrow5 = query.getColumnIndexOrThrow("symbol");
                    int columnIndexOrThrow6 = query.getColumnIndexOrThrow("surveyTypeSymbol");
                    int columnIndexOrThrow7 = query.getColumnIndexOrThrow("art_numbers");
                    // Presized to the row count; each cursor row becomes a new Location.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        Location location = new Location();
                        location.id = query.getInt(columnIndexOrThrow);
                        location.displayName = query.getString(columnIndexOrThrow2);
                        location.category = query.getString(columnIndexOrThrow3);
                        // Integer columns here are read with getInt and no null check, unlike the
                        // RiskCategory mapping.
                        location.sequenceNo = query.getInt(columnIndexOrThrow4);
                        location.symbol = query.getString(columnIndexOrThrow5);
                        location.surveyTypeSymbol = query.getString(columnIndexOrThrow6);
                        location.artNumbers = TypeConverters.toIntegerList(query.getString(columnIndexOrThrow7));
                        arrayList.add(location);
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed; the query stays acquired for the next recompute.
                    query.close();
                }
            }
        }.getLiveData();
    }

    @Override
    public Location findByTypeAndId(String str, int i) {
        // Same join and aliases as observeByType, with an extra apiId filter; returns the first
        // match or null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT D.apiId AS id, D.displayName, D.category, D.sequenceNo, D.symbol, OT.symbol AS surveyTypeSymbol, D.art_numbers FROM SurveyRiskDetailDefn D INNER JOIN Option OT ON OT.apiId = D.surveyTypeID WHERE D.deleted = 0  AND OT.symbol = ? AND D.apiID = ?", 2);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The id goes at index 2 because the type symbol takes index 1.
        acquire.bindLong(2, i);
        Cursor query = this.database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("displayName");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("category");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("sequenceNo");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("symbol");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("surveyTypeSymbol");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("art_numbers");
            Location location = null;
            if (query.moveToFirst()) {
                Location location2 = new Location();
                location2.id = query.getInt(columnIndexOrThrow);
                location2.displayName = query.getString(columnIndexOrThrow2);
                location2.category = query.getString(columnIndexOrThrow3);
                location2.sequenceNo = query.getInt(columnIndexOrThrow4);
                location2.symbol = query.getString(columnIndexOrThrow5);
                location2.surveyTypeSymbol = query.getString(columnIndexOrThrow6);
                location2.artNumbers = TypeConverters.toIntegerList(query.getString(columnIndexOrThrow7));
                location = location2;
            }
            return location;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    protected void insert(RiskCategory... riskCategoryArr) {
        // The whole array is inserted in one transaction, so if any row fails under OR FAIL, none
        // of the rows in this call are kept.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(riskCategoryArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    protected void update(RiskCategory riskCategory) {
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity, and endTransaction commits only if
            // setTransactionSuccessful was reached.
            this.updateAdapter.handle(riskCategory);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
