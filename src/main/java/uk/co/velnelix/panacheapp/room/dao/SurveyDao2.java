/*
 * Stores surveys in SQLite through Room, mapping Appointment objects to Survey rows and back, and
 * builds the Visit and SurveySummary read models from joins with SurveyAssignment, Option and
 * Site. The constructor sets up every write statement once against the shared RoomDatabase. Each
 * write method acquires its statement, binds the survey UUID string from TypeConverters, runs it
 * inside a transaction and releases it. Plain reads build a RoomSQLiteQuery per call. LiveData
 * reads bind their query once and rerun it whenever the InvalidationTracker reports a change to a
 * watched table. The superclass operations deleteWithAllData and clearUploadedPhotoNames are each
 * wrapped in one outer transaction here, so their inner steps commit or roll back together.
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
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.converter.TypeConverters;
import uk.co.velnelix.panacheapp.room.entity.Appointment;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entities.Visit;

/**
 * Every override runs against the RoomDatabase given to the constructor, so statements, queries,
 * transactions and change notifications all go through that one database object.
 */
public class SurveyDao2 extends SurveyDao {
	/**
	 * Shared by all statements, queries and transactions in this class, and by the LiveData
	 * instances it returns.
	 */
	private final RoomDatabase database;
	/**
	 * Writes one Appointment as a Survey row with binding indices 1 to 10; used only by insertAll.
	 */
	private final EntityInsertionAdapter insertSurvey;
	/**
	 * Rewrites all ten Survey columns of the row whose apiId matches the entity's id; used only by
	 * updateSurvey.
	 */
	private final EntityDeletionOrUpdateAdapter updateSurveyAdapter;
	/**
	 * Each SharedSQLiteStatement below holds one SQL text with a single placeholder, always bound
	 * to a survey UUID string, and can be reused between acquire and release.
	 */
	private final SharedSQLiteStatement deleteSurveyStatement;
	private final SharedSQLiteStatement deleteSurveyRisksStatement;
	private final SharedSQLiteStatement deleteSurveyRiskDetailsStatement;
	private final SharedSQLiteStatement deleteSurveyRiskDetailRemediationsStatement;
	private final SharedSQLiteStatement deleteSurveyAssignmentsStatement;
	/**
	 * These three statements reset the updatedLocally marker for the survey row, for all its risks
	 * and for all details of those risks.
	 */
	private final SharedSQLiteStatement clearSurveyUpdatedLocallyStatement;
	private final SharedSQLiteStatement clearSurveyRiskUpdatedLocallyStatement;
	private final SharedSQLiteStatement clearSurveyRiskDetailUpdatedLocallyStatement;
	/**
	 * These two statements null the stored photo path columns on a survey's risks and on the
	 * risks' details.
	 */
	private final SharedSQLiteStatement clearSurveyRiskPhotosBeforeStatement;
	private final SharedSQLiteStatement clearSurveyRiskDetailPhotosStatement;

	/**
	 * Only creates the adapter objects and their SQL text; no SQL is executed here, so nothing
	 * touches the database until a method is called.
	 */
	public SurveyDao2(RoomDatabase database) {
		this.database = database;
		this.insertSurvey = new EntityInsertionAdapter<Appointment>(database) {
			@Override
			public String createQuery() {
				// OR FAIL makes any constraint conflict throw instead of replacing or skipping the
				// row; the column order here fixes the bind indices used in bind() below.
				return "INSERT OR FAIL INTO `Survey`(`apiId`,`generalNotes`,`siteApiId`,`appointmentDate`,`surveyTypeApiId`,`updatedRemotely`,`updatedLocally`,`assignedToLocally`,`initialSurveyComplete`,`statusID`) VALUES (?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Appointment entity) {
				// The UUID is stored as the string from TypeConverters.fromUuid; a null id binds
				// NULL rather than throwing.
				String surveyApiId = TypeConverters.fromUuid(entity.getId());
				if (surveyApiId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, surveyApiId);
				}

				if (entity.getGeneralNotes() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getGeneralNotes());
				}

				if (entity.getSiteId() == null) {
					stmt.bindNull(3);
				} else {
					// The null check comes first, so the unboxing cast to long cannot hit a null
					// Integer.
					stmt.bindLong(3, (long) entity.getSiteId());
				}

				// Dates are stored as the Long that TypeConverters.fromDate returns; a null date
				// stays NULL in the column.
				Long _tmp = TypeConverters.fromDate(entity.getAppointmentDate());
				if (_tmp == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindLong(4, _tmp);
				}

				if (entity.getSurveyTypeId() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, (long) entity.getSurveyTypeId());
				}

				_tmp = TypeConverters.fromDate(entity.getUpdated());
				if (_tmp == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindLong(6, _tmp);
				}

				_tmp = TypeConverters.fromDate(entity.getUpdatedLocally());
				if (_tmp == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindLong(7, _tmp);
				}

				if (entity.getEngineerId() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindLong(8, (long) entity.getEngineerId());
				}

				// Turns the nullable Boolean into a tri-state column value: null stays NULL, true
				// becomes 1 and false becomes 0.
				Integer _tmp_1 = entity.getInitialSurveyComplete() == null ? null : entity.getInitialSurveyComplete() ? 1 : 0;
				if (_tmp_1 == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindLong(9, _tmp_1.intValue());
				}

				if (entity.getStatusId() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindLong(10, (long) entity.getStatusId());
				}

			}
		};
		this.updateSurveyAdapter = new EntityDeletionOrUpdateAdapter<Appointment>(database) {
			@Override
			public String createQuery() {
				// The ten SET placeholders follow the insert's order, and the eleventh is the
				// WHERE key; apiId is set to the same value it is matched on, so the row keeps its
				// key. If no row matches, nothing changes and no error is raised.
				return "UPDATE OR FAIL `Survey` SET `apiId` = ?,`generalNotes` = ?,`siteApiId` = ?,`appointmentDate` = ?,`surveyTypeApiId` = ?,`updatedRemotely` = ?,`updatedLocally` = ?,`assignedToLocally` = ?,`initialSurveyComplete` = ?,`statusID` = ? WHERE `apiId` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Appointment entity) {
				String surveyApiId = TypeConverters.fromUuid(entity.getId());
				if (surveyApiId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, surveyApiId);
				}

				if (entity.getGeneralNotes() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getGeneralNotes());
				}

				if (entity.getSiteId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindLong(3, (long) entity.getSiteId());
				}

				Long _tmp = TypeConverters.fromDate(entity.getAppointmentDate());
				if (_tmp == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindLong(4, _tmp);
				}

				if (entity.getSurveyTypeId() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, (long) entity.getSurveyTypeId());
				}

				_tmp = TypeConverters.fromDate(entity.getUpdated());
				if (_tmp == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindLong(6, _tmp);
				}

				_tmp = TypeConverters.fromDate(entity.getUpdatedLocally());
				if (_tmp == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindLong(7, _tmp);
				}

				if (entity.getEngineerId() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindLong(8, (long) entity.getEngineerId());
				}

				Integer _tmp_1 = entity.getInitialSurveyComplete() == null ? null : entity.getInitialSurveyComplete() ? 1 : 0;
				if (_tmp_1 == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindLong(9, _tmp_1.intValue());
				}

				if (entity.getStatusId() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindLong(10, (long) entity.getStatusId());
				}

				// WHERE clause key
				surveyApiId = TypeConverters.fromUuid(entity.getId());
				// Index 11 is bound to the same string as index 1; a null id binds NULL, and
				// `apiId = NULL` matches no row.
				if (surveyApiId == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, surveyApiId);
				}

			}
		};
		this.deleteSurveyStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM Survey WHERE apiId = ?";
			}
		};
		this.deleteSurveyRisksStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM SurveyRisk WHERE surveyApiId = ?";
			}
		};
		this.deleteSurveyRiskDetailsStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// The subquery finds the survey's risk ids, so this must run before the SurveyRisk
				// rows are deleted; once they are gone it matches nothing and the details stay
				// behind.
				return "DELETE FROM SurveyRiskDetail WHERE surveyRiskApiID IN (SELECT SR.apiId FROM SurveyRisk SR WHERE SR.surveyApiID = ?)";
			}
		};
		this.deleteSurveyRiskDetailRemediationsStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Reaches remediations through both SurveyRisk and SurveyRiskDetail, so it only
				// finds rows while both parent tables still hold the survey's risks and details.
				return "DELETE FROM SurveyRiskDetailRemediation WHERE surveyRiskDetailApiID IN (SELECT SRD.apiId FROM SurveyRisk SR INNER JOIN SurveyRiskDetail SRD ON SRD.surveyRiskApiID=SR.apiId WHERE SR.surveyApiID = ?)";
			}
		};
		this.deleteSurveyAssignmentsStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM SurveyAssignment WHERE surveyApiId = ?";
			}
		};
		this.clearSurveyUpdatedLocallyStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "UPDATE Survey SET updatedLocally = null WHERE apiId = ?";
			}
		};
		this.clearSurveyRiskUpdatedLocallyStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "UPDATE SurveyRisk SET updatedLocally = null WHERE surveyApiId = ?";
			}
		};
		this.clearSurveyRiskDetailUpdatedLocallyStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Like the detail delete, this depends on the survey's SurveyRisk rows still
				// existing to find the detail rows.
				return "UPDATE SurveyRiskDetail SET updatedLocally = null WHERE surveyRiskApiID IN (SELECT SR.apiId FROM SurveyRisk SR WHERE SR.surveyApiId = ?)";
			}
		};
		this.clearSurveyRiskPhotosBeforeStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Clears both photo path columns on every risk of the survey in one statement.
				return "UPDATE SurveyRisk SET azurePhotoBeforePath = null, azureIdentifyingPhotoBeforePath = null WHERE surveyApiId = ?";
			}
		};
		this.clearSurveyRiskDetailPhotosStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Clears the before and after photo paths on every detail belonging to any risk of
				// the survey.
				return "UPDATE SurveyRiskDetail SET azurePhotoBeforePath = null, azurePhotoAfterPath = null WHERE surveyRiskApiID IN (SELECT SR.apiId FROM SurveyRisk SR WHERE SR.surveyApiId = ?)";
			}
		};
	}

	@Override
	public void deleteSurvey(UUID id) {
		// The statement is acquired before the transaction starts and released in finally, so a
		// failure cannot leave it held and block reuse. A null id binds NULL, which equals no
		// apiId, so nothing is deleted.
		SupportSQLiteStatement _stmp = this.deleteSurveyStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(id);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			// The affected row count is ignored; deleting an id that does not exist is not an
			// error.
			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached because execution threw, endTransaction
			// rolls the delete back. When this runs nested inside an outer transaction, that
			// failure also makes the outer transaction roll back.
			this.database.endTransaction();
			this.deleteSurveyStatement.release(_stmp);
		}
	}

	@Override
	protected void deleteSurveyAssignments(UUID surveyId) {
		SupportSQLiteStatement _stmp = this.deleteSurveyAssignmentsStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(surveyId);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.deleteSurveyAssignmentsStatement.release(_stmp);
		}
	}

	@Override
	protected void deleteSurveyRemediations(UUID surveyId) {
		SupportSQLiteStatement _stmp = this.deleteSurveyRiskDetailRemediationsStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(surveyId);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.deleteSurveyRiskDetailRemediationsStatement.release(_stmp);
		}
	}

	@Override
	protected void deleteSurveyRiskDetails(UUID surveyId) {
		SupportSQLiteStatement _stmp = this.deleteSurveyRiskDetailsStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(surveyId);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.deleteSurveyRiskDetailsStatement.release(_stmp);
		}
	}

	@Override
	protected void deleteSurveyRisks(UUID surveyId) {
		SupportSQLiteStatement _stmp = this.deleteSurveyRisksStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(surveyId);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.deleteSurveyRisksStatement.release(_stmp);
		}
	}

	@Override
	public void deleteWithAllData(UUID surveyId) {
		this.database.beginTransaction();

		try {
			super.deleteWithAllData(surveyId);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}

	}

	@Override
	public Appointment getSurvey(UUID id) {
		// The query is acquired with room for one argument and released in finally together with
		// the cursor.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Survey WHERE apiId = ?", 1);
		String _tmp = TypeConverters.fromUuid(id);
		if (_tmp == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, _tmp);
		}

		Cursor _cursor = this.database.query(_statement);

		Appointment _result;
		try {
			// getColumnIndexOrThrow throws if the Survey table lacks one of these columns, so a
			// schema change surfaces here rather than as wrong data.
			int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
			int _cursorIndexOfGeneralNotes = _cursor.getColumnIndexOrThrow("generalNotes");
			int _cursorIndexOfSiteApiId = _cursor.getColumnIndexOrThrow("siteApiId");
			int _cursorIndexOfAppointmentDate = _cursor.getColumnIndexOrThrow("appointmentDate");
			int _cursorIndexOfSurveyTypeApiId = _cursor.getColumnIndexOrThrow("surveyTypeApiId");
			int _cursorIndexOfUpdatedRemotely = _cursor.getColumnIndexOrThrow("updatedRemotely");
			int _cursorIndexOfUpdatedLocally = _cursor.getColumnIndexOrThrow("updatedLocally");
			int _cursorIndexOfAssignedToLocally = _cursor.getColumnIndexOrThrow("assignedToLocally");
			int _cursorIndexOfInitialSurveyComplete = _cursor.getColumnIndexOrThrow("initialSurveyComplete");
			int _cursorIndexOfStatusID = _cursor.getColumnIndexOrThrow("statusID");
			// Only the first row is read; with no matching row the method returns null.
			if (_cursor.moveToFirst()) {
				_result = new Appointment();
				_result.setId(TypeConverters.toUuid(_cursor.getString(_cursorIndexOfApiId)));
				_result.setGeneralNotes(_cursor.getString(_cursorIndexOfGeneralNotes));
				Integer _tmp_1;
				// Nullable integer columns are checked with isNull first, because getInt would
				// return 0 for NULL and lose the difference.
				if (_cursor.isNull(_cursorIndexOfSiteApiId)) {
					_tmp_1 = null;
				} else {
					_tmp_1 = _cursor.getInt(_cursorIndexOfSiteApiId);
				}

				_result.setSiteId(_tmp_1);
				Long _tmp_2;
				if (_cursor.isNull(_cursorIndexOfAppointmentDate)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getLong(_cursorIndexOfAppointmentDate);
				}

				_result.setAppointmentDate(TypeConverters.toDate(_tmp_2));
				if (_cursor.isNull(_cursorIndexOfSurveyTypeApiId)) {
					_tmp_1 = null;
				} else {
					_tmp_1 = _cursor.getInt(_cursorIndexOfSurveyTypeApiId);
				}

				_result.setSurveyTypeId(_tmp_1);
				if (_cursor.isNull(_cursorIndexOfUpdatedRemotely)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedRemotely);
				}

				_result.setUpdated(TypeConverters.toDate(_tmp_2));
				if (_cursor.isNull(_cursorIndexOfUpdatedLocally)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedLocally);
				}

				_result.setUpdatedLocally(TypeConverters.toDate(_tmp_2));
				if (_cursor.isNull(_cursorIndexOfAssignedToLocally)) {
					_tmp_1 = null;
				} else {
					_tmp_1 = _cursor.getInt(_cursorIndexOfAssignedToLocally);
				}

				_result.setEngineerId(_tmp_1);
				Integer _tmp_3;
				if (_cursor.isNull(_cursorIndexOfInitialSurveyComplete)) {
					_tmp_3 = null;
				} else {
					_tmp_3 = _cursor.getInt(_cursorIndexOfInitialSurveyComplete);
				}

				// Reverses the bind() mapping: NULL gives null, 0 gives false and any other number
				// gives true.
				_result.setInitialSurveyComplete(_tmp_3 == null ? null : _tmp_3 != 0);
				if (_cursor.isNull(_cursorIndexOfStatusID)) {
					_tmp_1 = null;
				} else {
					_tmp_1 = _cursor.getInt(_cursorIndexOfStatusID);
				}

				_result.setStatusId(_tmp_1);
			} else {
				_result = null;
			}
		} finally {
			_cursor.close();
			_statement.release();
		}

		return _result;
	}

	@Override
	public LiveData<Visit> watchDetail(int engineerId, UUID id) {
		// The inner joins drop the survey unless it has a current assignment, a status Option, a
		// type Option and a Site row. hasLocalChanges is true when the survey, any of its risks or
		// any of their details has updatedLocally set; the LEFT JOINs keep a survey with no risks
		// in that check.
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT    S.apiId as id,    S.generalNotes as notes,    SType.apiId as typeId,    Site.apiId as siteApiId,    S.appointmentDate as appointmentDateTime,    S.initialSurveyComplete as initialSurveyComplete,    S.statusID as statusID,    EXISTS (       SELECT DISTINCT * FROM Survey hlcS        LEFT JOIN SurveyRisk hlcSR ON hlcS.apiId = hlcSR.surveyApiId        LEFT JOIN SurveyRiskDetail hlcSRD ON hlcSRD.surveyRiskApiID = hlcSR.apiId        WHERE hlcS.apiId = S.apiId AND (hlcS.updatedLocally IS NOT NULL OR hlcSR.updatedLocally IS NOT NULL OR hlcSRD.updatedLocally IS NOT NULL)    ) AS hasLocalChanges,   SType.symbol AS surveyTypeSymbol,   SAType.symbol AS surveyStatusSymbol FROM Survey S INNER JOIN SurveyAssignment SA ON S.apiId = SA.surveyApiID AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = S.statusID INNER JOIN Option SType ON SType.apiId = S.surveyTypeApiId INNER JOIN Site ON Site.apiId = S.siteApiId WHERE S.apiId = ? AND (SA.engineerApiID = ? OR S.assignedToLocally = ?) ",
				3);
		String _tmp = TypeConverters.fromUuid(id);
		if (_tmp == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, _tmp);
		}

		// The engineer id fills both placeholders, so the survey matches whether the engineer is
		// on the current server assignment or in assignedToLocally.
		statement.bindLong(2, (long) engineerId);
		statement.bindLong(3, (long) engineerId);
		// The query is bound once here and reused by every recompute; compute() runs again each
		// time invalidate() is called.
		return new ComputableLiveData<Visit>() {
			private InvalidationTracker.Observer observer;

			@Override
			protected Visit compute() {
				// The observer is created on the first compute only and kept in this field,
				// because addWeakObserver holds it weakly; without the field it could be collected
				// and updates would stop.
				if (this.observer == null) {
					// Listens to every table the query reads, so a change to any of them re-runs
					// the query.
					this.observer = new InvalidationTracker.Observer("Site", "Survey", "SurveyRisk", "SurveyRiskDetail", "SurveyAssignment", "Option") {
						@Override
						public void onInvalidated(Set<String> tables) {
							invalidate();
						}
					};
					SurveyDao2.this.database.getInvalidationTracker().addWeakObserver(this.observer);
				}

				// The main query and loadSites run in one transaction, so the Visit and its sites
				// come from the same database state.
				SurveyDao2.this.database.beginTransaction();

				Visit _result;
				try {
					Cursor _cursor = SurveyDao2.this.database.query(statement);
					try {
						// site lists keyed by site id, filled in by loadSites
						ArrayMap<Long, ArrayList<SiteDetails>> _siteMap = new ArrayMap<>();
						int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
						int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
						int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
						int _cursorIndexOfSiteApiId = _cursor.getColumnIndexOrThrow("siteApiId");
						int _cursorIndexOfAppointmentDateTime = _cursor.getColumnIndexOrThrow("appointmentDateTime");
						int _cursorIndexOfInitialSurveyComplete = _cursor.getColumnIndexOrThrow("initialSurveyComplete");
						int _cursorIndexOfStatusID = _cursor.getColumnIndexOrThrow("statusID");
						int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
						int _cursorIndexOfSurveyTypeSymbol = _cursor.getColumnIndexOrThrow("surveyTypeSymbol");
						int _cursorIndexOfSurveyStatusSymbol = _cursor.getColumnIndexOrThrow("surveyStatusSymbol");
						// The query filters on one apiId, so only the first row is used; with no
						// row the result is null.
						if (_cursor.moveToFirst()) {
							_result = new Visit();
							_result.id = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfId));
							_result.notes = _cursor.getString(_cursorIndexOfNotes);
							_result.typeId = _cursor.getInt(_cursorIndexOfTypeId);
							_result.siteApiId = _cursor.getInt(_cursorIndexOfSiteApiId);
							Long _tmp_1;
							if (_cursor.isNull(_cursorIndexOfAppointmentDateTime)) {
								_tmp_1 = null;
							} else {
								_tmp_1 = _cursor.getLong(_cursorIndexOfAppointmentDateTime);
							}

							_result.appointmentDateTime = TypeConverters.toDate(_tmp_1);
							// hasLocalChanges comes from EXISTS, which gives 0 or 1; the same
							// non-zero test turns both flags into booleans.
							boolean _tmp_2 = _cursor.getInt(_cursorIndexOfInitialSurveyComplete) != 0;
							_result.initialSurveyComplete = _tmp_2;
							_result.statusID = _cursor.getInt(_cursorIndexOfStatusID);
							_tmp_2 = _cursor.getInt(_cursorIndexOfHasLocalChanges) != 0;
							_result.hasLocalChanges = _tmp_2;
							_result.surveyTypeSymbol = _cursor.getString(_cursorIndexOfSurveyTypeSymbol);
							_result.surveyStatusSymbol = _cursor.getString(_cursorIndexOfSurveyStatusSymbol);
							// The same list object is stored in the map and assigned to sites, so
							// loadSites fills Visit.sites in place. For example, siteApiId 42
							// gives the map {42: []}, and after loadSites the list holds the Site
							// row with apiId 42. A NULL site id leaves sites unset and the map
							// empty.
							if (!_cursor.isNull(_cursorIndexOfSiteApiId)) {
								Long _tmp_3 = _cursor.getLong(_cursorIndexOfSiteApiId);
								ArrayList<SiteDetails> _tmp_4 = _siteMap.get(_tmp_3);
								if (_tmp_4 == null) {
									_tmp_4 = new ArrayList<>();
									_siteMap.put(_tmp_3, _tmp_4);
								}

								_result.sites = _tmp_4;
							}
						} else {
							_result = null;
						}

						// Runs even when no row was found; an empty map makes loadSites return at
						// once.
						SurveyDao2.this.loadSites(_siteMap);
						SurveyDao2.this.database.setTransactionSuccessful();
					} finally {
						_cursor.close();
					}
				} finally {
					SurveyDao2.this.database.endTransaction();
				}

				return _result;
			}

			@Override
			protected void finalize() {
				statement.release();
			}
		}.getLiveData();
	}

	/**
	 * Fills each list in the map with SiteDetails rows whose apiId equals that list's key; lists
	 * whose key has no Site row stay empty.
	 */
	private void loadSites(ArrayMap<Long, ArrayList<SiteDetails>> _params) {
		if (_params.isEmpty()) {
			return;
		}

		// SQLite allows at most 999 bound variables, so larger maps are loaded in batches
		if (_params.size() > 999) {
			// Batches of 999 keys are passed back into this method. For example, 2500 keys give
			// calls with 999, 999 and then 502 keys.
			ArrayMap<Long, ArrayList<SiteDetails>> _tmpInnerMap = new ArrayMap<>(999);
			int _tmpIndex = 0;
			int _mapIndex = 0;

			for(int _limit = _params.size(); _mapIndex < _limit; ) {
				_tmpInnerMap.put(_params.keyAt(_mapIndex), _params.valueAt(_mapIndex));
				++_mapIndex;
				++_tmpIndex;
				if (_tmpIndex == 999) {
					this.loadSites(_tmpInnerMap);
					_tmpInnerMap = new ArrayMap<>(999);
					_tmpIndex = 0;
				}
			}

			// Sends the remainder batch that did not reach 999 keys; if the size is an exact
			// multiple of 999, _tmpIndex is 0 and no empty call is made.
			if (_tmpIndex > 0) {
				this.loadSites(_tmpInnerMap);
			}

		} else {
			StringBuilder _stringBuilder = StringUtil.newStringBuilder();
			_stringBuilder.append("SELECT `apiId`,`deleted`,`externalSiteId`,`accountCode`,`name`,`parentSiteApiId`,`addressLine1`,`addressLine2`,`addressLine3`,`county`,`town`,`postCode` FROM `Site` WHERE `apiId` IN (");
			int _inputSize = _params.size();
			// Writes one comma-separated placeholder per key, so three keys give `IN (?,?,?)`.
			StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
			_stringBuilder.append(")");
			String _sql = _stringBuilder.toString();
			int _argCount = 0 + _inputSize;
			RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
			int _argIndex = 1;

			// Keys are bound in the map's key order starting at index 1, matching the placeholders
			// one to one.
			for (Long _item : _params.keySet()) {
				if (_item == null) {
					_stmt.bindNull(_argIndex);
				} else {
					_stmt.bindLong(_argIndex, _item);
				}
				_argIndex++;
			}

			Cursor _cursor = this.database.query(_stmt);

			try {
				int _itemKeyIndex = _cursor.getColumnIndex("apiId");
				// Returns without filling any list if the result has no apiId column; the finally
				// block still closes the cursor.
				if (_itemKeyIndex == -1) {
					return;
				}

				int _cursorIndexOfApiId = _cursor.getColumnIndexOrThrow("apiId");
				int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
				int _cursorIndexOfExternalSiteId = _cursor.getColumnIndexOrThrow("externalSiteId");
				int _cursorIndexOfAccountCode = _cursor.getColumnIndexOrThrow("accountCode");
				int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
				int _cursorIndexOfParentSiteApiId = _cursor.getColumnIndexOrThrow("parentSiteApiId");
				int _cursorIndexOfAddressLine1 = _cursor.getColumnIndexOrThrow("addressLine1");
				int _cursorIndexOfAddressLine2 = _cursor.getColumnIndexOrThrow("addressLine2");
				int _cursorIndexOfAddressLine3 = _cursor.getColumnIndexOrThrow("addressLine3");
				int _cursorIndexOfCounty = _cursor.getColumnIndexOrThrow("county");
				int _cursorIndexOfTown = _cursor.getColumnIndexOrThrow("town");
				int _cursorIndexOfPostCode = _cursor.getColumnIndexOrThrow("postCode");

				while (_cursor.moveToNext()) {
					// Rows with a NULL apiId cannot be matched to a key and are skipped.
					if (_cursor.isNull(_itemKeyIndex)) {
						continue;
					}

					// getLong is boxed to a Long so the lookup uses the same key type as the map;
					// rows for ids not in the map are skipped.
					ArrayList<SiteDetails> _tmpRelation_1 = _params.get(_cursor.getLong(_itemKeyIndex));
					if (_tmpRelation_1 == null) {
						continue;
					}

					SiteDetails _item_1 = new SiteDetails();
					Integer _tmp_1;
					if (_cursor.isNull(_cursorIndexOfApiId)) {
						_tmp_1 = null;
					} else {
						_tmp_1 = _cursor.getInt(_cursorIndexOfApiId);
					}

					_item_1.setId(_tmp_1);
					Integer _tmpTmp;
					if (_cursor.isNull(_cursorIndexOfDeleted)) {
						_tmpTmp = null;
					} else {
						_tmpTmp = _cursor.getInt(_cursorIndexOfDeleted);
					}

					// deleted is tri-state: NULL stays null, 0 is false and any other number is
					// true.
					_item_1.setDeleted(_tmpTmp == null ? null : _tmpTmp != 0);

					if (_cursor.isNull(_cursorIndexOfExternalSiteId)) {
						_tmp_1 = null;
					} else {
						_tmp_1 = _cursor.getInt(_cursorIndexOfExternalSiteId);
					}

					_item_1.setExternalSiteId(_tmp_1);
					_item_1.setAccountCode(_cursor.getString(_cursorIndexOfAccountCode));
					_item_1.setName(_cursor.getString(_cursorIndexOfName));
					if (_cursor.isNull(_cursorIndexOfParentSiteApiId)) {
						_tmp_1 = null;
					} else {
						_tmp_1 = _cursor.getInt(_cursorIndexOfParentSiteApiId);
					}

					_item_1.setParentSiteId(_tmp_1);
					_item_1.setAddressLine1(_cursor.getString(_cursorIndexOfAddressLine1));
					_item_1.setAddressLine2(_cursor.getString(_cursorIndexOfAddressLine2));
					_item_1.setAddressLine3(_cursor.getString(_cursorIndexOfAddressLine3));
					_item_1.setCounty(_cursor.getString(_cursorIndexOfCounty));
					_item_1.setTown(_cursor.getString(_cursorIndexOfTown));
					_item_1.setPostCode(_cursor.getString(_cursorIndexOfPostCode));
					// Adding to the list stored in the map is what makes the sites appear on the
					// caller's objects, such as Visit.sites.
					_tmpRelation_1.add(_item_1);
				}
			} finally {
				_cursor.close();
			}

		}
	}

	@Override
	public List<UUID> getChangedIdsByEngineer(int engineerId) {
		// DISTINCT is needed because the LEFT JOINs give one row per risk and detail. A survey
		// with 3 risks of 2 details each yields up to 6 joined rows but one id.
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT s.apiId FROM Survey S LEFT JOIN SurveyRisk SR ON SR.surveyApiId = S.apiId LEFT JOIN SurveyRiskDetail SRD ON SRD.surveyRiskApiID = SR.apiId WHERE (S.updatedLocally IS NOT NULL OR SR.updatedLocally IS NOT NULL OR SRD.updatedLocally IS NOT NULL) AND S.assignedToLocally = ?",
				1);
		statement.bindLong(1, (long) engineerId);
		Cursor cursor = this.database.query(statement);

		List<UUID> result;
		try {
			// The list is sized from the row count; with no rows it is empty, never null.
			result = new ArrayList<>(cursor.getCount());

			while (cursor.moveToNext()) {
				// Column 0 is the only selected column, the survey apiId string.
				UUID item = TypeConverters.toUuid(cursor.getString(0));
				result.add(item);
			}
		} finally {
			cursor.close();
			statement.release();
		}

		return result;
	}

	@Override
	public SurveySummary getSummary(UUID id) {
		// The CASE gives 'Risk' and 'Risks' only for the type symbol 'FireStopping'; 'FireDoor'
		// and every other symbol give 'Door' and 'Doors'.
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT    S.apiId AS surveyApiId,    SType.symbol AS surveyTypeSymbol,    SType.displayName as typeDisplayName,   SAType.symbol AS surveyStatusSymbol,   Site.Name AS siteName,    CASE SType.symbol WHEN 'FireDoor' THEN 'Door' WHEN 'FireStopping' THEN 'Risk' ELSE 'Door' END AS riskName,   CASE SType.symbol WHEN 'FireDoor' THEN 'Doors' WHEN 'FireStopping' THEN 'Risks' ELSE 'Doors' END AS riskNamePlural,   EXISTS (       SELECT DISTINCT * FROM Survey hlcS        LEFT JOIN SurveyRisk hlcSR ON hlcS.apiId = hlcSR.surveyApiId        LEFT JOIN SurveyRiskDetail hlcSRD ON hlcSRD.surveyRiskApiID = hlcSR.apiId        WHERE hlcS.apiId = S.apiId AND (hlcS.updatedLocally IS NOT NULL OR hlcSR.updatedLocally IS NOT NULL OR hlcSRD.updatedLocally IS NOT NULL)    ) AS hasLocalChanges FROM Survey S INNER JOIN Option SType ON S.surveyTypeApiId = SType.apiId INNER JOIN SurveyAssignment SA on SA.surveyApiID = S.apiId AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = S.statusID INNER JOIN Site ON Site.apiId = S.siteApiId WHERE S.apiId = ?",
				1);
		String surveyId = TypeConverters.fromUuid(id);
		if (surveyId == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, surveyId);
		}

		Cursor cursor = this.database.query(statement);

		SurveySummary result;
		try {
			int columnIndexOfSurveyApiId = cursor.getColumnIndexOrThrow("surveyApiId");
			int columnIndexOfSurveyTypeSymbol = cursor.getColumnIndexOrThrow("surveyTypeSymbol");
			int columnIndexOfTypeDisplayName = cursor.getColumnIndexOrThrow("typeDisplayName");
			int columnIndexOfSurveyStatusSymbol = cursor.getColumnIndexOrThrow("surveyStatusSymbol");
			int columnIndexOfSiteName = cursor.getColumnIndexOrThrow("siteName");
			int columnIndexOfRiskName = cursor.getColumnIndexOrThrow("riskName");
			int columnIndexOfRiskNamePlural = cursor.getColumnIndexOrThrow("riskNamePlural");
			int columnIndexOfHasLocalChanges = cursor.getColumnIndexOrThrow("hasLocalChanges");
			// Only the first row is read; a missing survey gives null.
			if (cursor.moveToFirst()) {
				SurveySummary _item = new SurveySummary();
				_item.surveyApiId = TypeConverters.toUuid(cursor.getString(columnIndexOfSurveyApiId));
				_item.surveyTypeSymbol = cursor.getString(columnIndexOfSurveyTypeSymbol);
				_item.typeDisplayName = cursor.getString(columnIndexOfTypeDisplayName);
				_item.surveyStatusSymbol = cursor.getString(columnIndexOfSurveyStatusSymbol);
				_item.siteName = cursor.getString(columnIndexOfSiteName);
				_item.riskName = cursor.getString(columnIndexOfRiskName);
				_item.riskNamePlural = cursor.getString(columnIndexOfRiskNamePlural);
				boolean _tmp = cursor.getInt(columnIndexOfHasLocalChanges) != 0;
				_item.hasLocalChanges = _tmp;
				result = _item;
			} else {
				result = null;
			}
		} finally {
			cursor.close();
			statement.release();
		}

		return result;
	}

	@Override
	public LiveData<List<SurveySummary>> watchSummaries(int engineerId) {
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT    S.apiId AS surveyApiId,    SType.symbol AS surveyTypeSymbol,    SType.displayName as typeDisplayName,   SAType.symbol AS surveyStatusSymbol,   Site.Name AS siteName,    CASE SType.symbol WHEN 'FireDoor' THEN 'Door' WHEN 'FireStopping' THEN 'Risk' ELSE 'Door' END AS riskName,   CASE SType.symbol WHEN 'FireDoor' THEN 'Doors' WHEN 'FireStopping' THEN 'Risks' ELSE 'Doors' END AS riskNamePlural,   EXISTS (       SELECT DISTINCT * FROM Survey hlcS        LEFT JOIN SurveyRisk hlcSR ON hlcS.apiId = hlcSR.surveyApiId        LEFT JOIN SurveyRiskDetail hlcSRD ON hlcSRD.surveyRiskApiID = hlcSR.apiId        WHERE hlcS.apiId = S.apiId AND (hlcS.updatedLocally IS NOT NULL OR hlcSR.updatedLocally IS NOT NULL OR hlcSRD.updatedLocally IS NOT NULL)    ) AS hasLocalChanges FROM Survey S INNER JOIN Option SType ON S.surveyTypeApiId = SType.apiId INNER JOIN SurveyAssignment SA on SA.surveyApiID = S.apiId AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = S.statusID INNER JOIN Site ON Site.apiId = S.siteApiId WHERE (SA.engineerApiID = ? OR S.assignedToLocally = ?)",
				2);
		statement.bindLong(1, (long) engineerId);
		statement.bindLong(2, (long) engineerId);
		return new ComputableLiveData<List<SurveySummary>>() {
			private InvalidationTracker.Observer observer;

			@Override
			protected List<SurveySummary> compute() {
				if (this.observer == null) {
					// Watches every table the query joins, so an edit to a risk or detail updates
					// hasLocalChanges in the list.
					this.observer = new InvalidationTracker.Observer("Survey", "SurveyRisk", "SurveyRiskDetail", "Option", "SurveyAssignment", "Site") {
						@Override
						public void onInvalidated(Set<String> tables) {
							invalidate();
						}
					};
					SurveyDao2.this.database.getInvalidationTracker().addWeakObserver(this.observer);
				}

				// Unlike watchDetail, this runs a single query with no follow-up load, so no
				// transaction is opened.
				Cursor _cursor = SurveyDao2.this.database.query(statement);

				List<SurveySummary> _listResult;
				try {
					int _cursorIndexOfSurveyApiId = _cursor.getColumnIndexOrThrow("surveyApiId");
					int _cursorIndexOfSurveyTypeSymbol = _cursor.getColumnIndexOrThrow("surveyTypeSymbol");
					int _cursorIndexOfTypeDisplayName = _cursor.getColumnIndexOrThrow("typeDisplayName");
					int _cursorIndexOfSurveyStatusSymbol = _cursor.getColumnIndexOrThrow("surveyStatusSymbol");
					int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
					int _cursorIndexOfRiskName = _cursor.getColumnIndexOrThrow("riskName");
					int _cursorIndexOfRiskNamePlural = _cursor.getColumnIndexOrThrow("riskNamePlural");
					int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
					// With no matching surveys the LiveData gets an empty list, not null.
					_listResult = new ArrayList<>(_cursor.getCount());

					while (_cursor.moveToNext()) {
						SurveySummary _item;
						_item = new SurveySummary();
						_item.surveyApiId = TypeConverters.toUuid(_cursor.getString(_cursorIndexOfSurveyApiId));
						_item.surveyTypeSymbol = _cursor.getString(_cursorIndexOfSurveyTypeSymbol);
						_item.typeDisplayName = _cursor.getString(_cursorIndexOfTypeDisplayName);
						_item.surveyStatusSymbol = _cursor.getString(_cursorIndexOfSurveyStatusSymbol);
						_item.siteName = _cursor.getString(_cursorIndexOfSiteName);
						_item.riskName = _cursor.getString(_cursorIndexOfRiskName);
						_item.riskNamePlural = _cursor.getString(_cursorIndexOfRiskNamePlural);
						boolean _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges) != 0;
						_item.hasLocalChanges = _tmp;
						_listResult.add(_item);
					}
				} finally {
					_cursor.close();
				}

				return _listResult;
			}

			@Override
			protected void finalize() {
				statement.release();
			}
		}.getLiveData();
	}

	@Override
	protected void insertAll(Appointment... appointments) {
		this.database.beginTransaction();

		try {
			this.insertSurvey.insert(appointments);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}

	}

	@Override
	public void clearUploadedPhotoNames(UUID surveyId) {
		this.database.beginTransaction();
		try {
			super.clearUploadedPhotoNames(surveyId);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	protected void clearRiskPhotoNames(UUID surveyId) {
		SupportSQLiteStatement _stmp = this.clearSurveyRiskPhotosBeforeStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(surveyId);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.clearSurveyRiskPhotosBeforeStatement.release(_stmp);
		}
	}

	@Override
	protected void clearDetailPhotoNames(UUID surveyId) {
		SupportSQLiteStatement _stmp = this.clearSurveyRiskDetailPhotosStatement.acquire();
		this.database.beginTransaction();

		try {
			String _tmp = TypeConverters.fromUuid(surveyId);
			if (_tmp == null) {
				_stmp.bindNull(1);
			} else {
				_stmp.bindString(1, _tmp);
			}

			_stmp.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.clearSurveyRiskDetailPhotosStatement.release(_stmp);
		}
	}

	@Override
	protected void updateSurvey(Appointment appointment) {
		this.database.beginTransaction();
		try {
			this.updateSurveyAdapter.handle(appointment);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
}
