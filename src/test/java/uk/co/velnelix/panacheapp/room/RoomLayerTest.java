/*
 * Exercises the Room database layer under Robolectric by writing rows through the DAOs and
 * asserting on what their queries and observed results give back. Each test gets its own database
 * from open and gives it up in close, so no rows pass between tests. Most tests first run seed,
 * which stores reference data the way the sync does, then build a survey tree of survey, doors,
 * details and remediations on top of it. Writes and one-off queries run inside onWorker, while
 * observed results are read through valueOf. The last test skips Room and runs the migration from
 * version 5 on a bare SQLite schema.
 */
package uk.co.velnelix.panacheapp.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.velnelix.panacheapp.TestSupport.onWorker;
import static uk.co.velnelix.panacheapp.TestSupport.valueOf;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.database.Cursor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.lib.core.model.DropdownOption;
import uk.co.velnelix.panacheapp.TestSupport;
import uk.co.velnelix.panacheapp.room.converter.AppMigrations;
import uk.co.velnelix.panacheapp.room.entities.Checklist;
import uk.co.velnelix.panacheapp.room.entities.Inspection;
import uk.co.velnelix.panacheapp.room.entities.ItemCode;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entities.Visit;
import uk.co.velnelix.panacheapp.room.entity.Appointment;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.FaultCode;
import uk.co.velnelix.panacheapp.room.entity.RateCode;
import uk.co.velnelix.panacheapp.room.entity.RemediationRecord;
import uk.co.velnelix.panacheapp.room.entity.RiskCategory;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;
import uk.co.velnelix.panacheapp.room.entity.SurveyDates;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;
import uk.co.velnelix.panacheapp.room.entity.User;

@RunWith(RobolectricTestRunner.class)
public class RoomLayerTest {
    /**
     * A new database for each test, set by open and closed by close, so every test starts from the
     * rows it seeds itself.
     */
    private AppDatabase db;

    @Before
    public void open() {
        db = TestSupport.openDatabase();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * org.json accepts unquoted keys and single-quoted strings, which keeps the JSON literals in
     * this class short.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * DisplayName is built as the symbol plus " name", so option(30, "GradeLabelFitted", "None",
     * 1) stores "None name", the text the lookup test expects. Type and symbol go inside single
     * quotes as they are, so neither may contain a single quote.
     */
    private static ChoiceOption option(int id, String type, String symbol, int sequence) throws Exception {
        return new ChoiceOption().parse(json("{ID:" + id + ",OptionType:'" + type + "',Symbol:'" + symbol
                + "',DisplayName:'" + symbol + " name',SequenceNo:" + sequence + "}"));
    }

    /** Reference data as the sync stores it: user 1, options, two ART numbers with remediations, sites, a definition. */
    private void seed() throws Exception {
        // The token is random on each run, so no test may depend on its value.
        User user = new User().parse(json("{ID:1,UserType:'Engineer',Email:'eng@example.com',Token:'" + UUID.randomUUID() + "'}"));
        db.getUserDao().upsertAll(user);
        // Option ids are grouped by type: 10s for survey types, 20s for assignment types, 30s for
        // grade labels and 40 for the risk replace list, whose symbol "13" matches the ART number
        // of entry 201.
        db.getOptionDao().upsertAll(option(10, "SurveyType", "FireDoor", 1), option(11, "SurveyType", "FireStopping", 2),
                option(20, "SurveyAssignmentType", "New", 1), option(22, "SurveyAssignmentType", "Remediation", 3),
                option(30, "GradeLabelFitted", "None", 1), option(31, "GradeLabelFitted", "FD30", 2),
                option(40, "RiskReplaceARTList", "13", 1));
        // ART entry 200 has number 12 and entry 201 has number 13; the tests refer to entries by
        // id (200) and to ART numbers by number (12).
        db.getAcceptedRepairTechniqueDao().upsert(
                new FaultCode().parse(json("{ID:200,ARTNumber:12,Description:'Seal gap'}")),
                new FaultCode().parse(json("{ID:201,ARTNumber:13,Description:'Replace door'}")));
        // Rate code 301 has no Rate, so the parser must cope with that field being absent.
        db.getRemediationDefnDao().upsert(new RateCode().parse(json("{ID:300,Code:'R1',Description:'Fit seal',Rate:2.5}")),
                new RateCode().parse(json("{ID:301,Code:'R2',Description:'New leaf'}")));
        // Each rate code is linked to exactly one ART entry, 300 to 200 and 301 to 201, so a
        // lookup by ART number 12 should find only R1.
        db.getArtRemediationDao().upsert(
                new RemediationRecord().parse(json("{ID:400,RemediationDefnID:300,AcceptedRepairTechniqueID:200}")),
                new RemediationRecord().parse(json("{ID:401,RemediationDefnID:301,AcceptedRepairTechniqueID:201}")));
        // Site 101 names 100 as its parent, so the parent row is stored in the same call.
        db.getSiteDao().upsert(
                new SiteDetails().parse(json("{ID:100,ExternalSiteID:1,AccountCode:'OAK1',Name:'Oak House'}")),
                new SiteDetails().parse(json("{ID:101,ExternalSiteID:2,AccountCode:'ELM2',Name:'Elm Court',ParentSite:{ID:100}}")));
        // Definition 500 is the only checklist definition; it lists ART number 12 and belongs to
        // survey type 10, FireDoor.
        db.getSurveyRiskDetailDefnDao().upsert(new RiskCategory().parse(json(
                "{ID:500,DisplayName:'Door leaf',Category:'Leaf',SequenceNo:1,Symbol:'LEAF',ARTNumbers:[{ARTNumber:12}],SurveyType:{ID:10}}")));
    }

    /**
     * Builds a survey on site 100 for engineer 1, stores it, then records an assignment whose type
     * is the status id. The tests pass 20, the "New" option, which the summary reads back as its
     * symbol. Returns the survey's random id.
     */
    private UUID addSurvey(int typeId, int statusId) throws Exception {
        UUID id = UUID.randomUUID();
        Appointment survey = new Appointment();
        survey.setId(id);
        survey.setSiteId(100);
        survey.setSurveyTypeId(typeId);
        survey.setEngineerId(1);
        survey.setStatusId(statusId);
        survey.setGeneralNotes("notes");
        survey.setUpdated(new Date());
        db.getSurveyDao().upsert(survey);
        db.getAssignmentDao().setAssignment(id, statusId, 1, new Date(), UUID.randomUUID());
        return id;
    }

    /**
     * A door with a random id; grade label id 31 is the seeded FD30 option, and the label number
     * is also used in the location text.
     */
    private DoorLabel door(UUID surveyId, int labelNumber) {
        DoorLabel door = new DoorLabel();
        door.setId(UUID.randomUUID());
        door.setSurveyId(surveyId);
        door.setLocation("Stair " + labelNumber);
        door.setLabelNumber(labelNumber);
        door.setEngineersNotes("");
        door.setIdentificationLabel(true);
        door.setGradeLabelFittedId(31);
        return door;
    }

    @Test
    public void userSessionFlags() throws Exception {
        User user = new User().parse(json("{ID:7,UserType:'Engineer',Email:'a@b.com',Token:'" + UUID.randomUUID() + "'}"));
        user.setCurrentUser(true);
        user.setMostRecentlyLoggedInUser(true);
        user.setApiEndpointUrl("http://127.0.0.1/api/");
        // The user row is stored with both the current and the most-recent flags set.
        onWorker(() -> db.getUserDao().upsertAll(user));
        assertEquals("http://127.0.0.1/api/", valueOf(db.getUserDao().getCurrentUser()).getApiEndpointUrl());

        // Log out clears only the current user; the login screen still finds the most recent one.
        onWorker(() -> db.getUserDao().clearCurrentUser());
        assertNull(valueOf(db.getUserDao().getCurrentUser()));
        assertEquals("a@b.com", valueOf(db.getUserDao().getMostRecentUser()).getEmail());
        // findByApiId looks the user up by the ID from the JSON, here 7.
        assertEquals(Integer.valueOf(7), onWorker(() -> db.getUserDao().findByApiId(7)).getId());

        // Clearing the most-recent flag as well leaves no user for the login screen to find.
        onWorker(() -> db.getUserDao().clearMostRecentUser());
        assertNull(valueOf(db.getUserDao().getMostRecentUser()));
    }

    @Test
    public void referenceDataUpsertAndLookups() throws Exception {
        onWorker(this::seed);
        // A second sync of the same options updates them in place.
        onWorker(() -> db.getOptionDao().upsertAll(option(11, "SurveyType", "FireStopping", 0)));

        List<DropdownOption> types = onWorker(() -> db.getOptionDao().loadOptions("SurveyType"));
        // toString gives the display name, so the expected order shows both the sequence update
        // and the ordering by sequence.
        assertEquals(Arrays.asList("FireStopping name", "FireDoor name"), types.stream().map(DropdownOption::toString).collect(Collectors.toList()));
        assertEquals("FireStopping", types.get(0).getSymbol());
        // Two rows and not three confirms that the second upsert of id 11 replaced the row rather
        // than adding one.
        assertEquals(2, valueOf(db.getOptionDao().observeOptions("SurveyType")).size());
        // getValue gives the display name; "None" comes first because its sequence, 1, is lower
        // than FD30's, 2.
        assertEquals("None name", valueOf(db.getOptionDao().observeOptionsByType("GradeLabelFitted")).get(0).getValue());
        assertEquals(Integer.valueOf(30), onWorker(() -> db.getOptionDao().findBySymbol("GradeLabelFitted", "None")).getId());

        // The label joins ART number and description as "12 - Seal gap".
        assertEquals("12 - Seal gap", valueOf(db.getAcceptedRepairTechniqueDao().getByArtNumbers(Collections.singletonList(12))).get(0).getLabel());
        // The replace list holds the ART entries named by the RiskReplaceARTList options; the
        // option symbol "13" leads to entry 201.
        assertEquals(Integer.valueOf(201), valueOf(db.getAcceptedRepairTechniqueDao().getRiskReplaceList()).get(0).getId());

        // Only link 400 joins rate code 300 to ART entry 200, the entry with number 12, so one row
        // is expected.
        List<ItemCode> remediations = valueOf(db.getRemediationDefnDao().findByArtNumbers(Collections.singletonList(12)));
        assertEquals(1, remediations.size());
        assertEquals("R1", remediations.get(0).code);
        assertEquals(Integer.valueOf(300), remediations.get(0).id);
        // artNumberId holds the ART entry's id, 200, not its number, 12.
        assertEquals(Integer.valueOf(200), remediations.get(0).artNumberId);

        // The caller supplies the SQL wildcards; the lower-case "%elm%" still finds Elm Court by
        // its name.
        assertEquals("Elm Court", onWorker(() -> db.getSiteDao().findByNameOrAccountCode("%elm%")).get(0).getName());
        // With no wildcards the account code OAK1 matches Oak House on its own.
        assertEquals("Oak House", onWorker(() -> db.getSiteDao().findByNameOrAccountCode("OAK1")).get(0).getName());
    }

    @Test
    public void surveySummaryDetailAndDeleteWithAllData() throws Exception {
        onWorker(this::seed);
        // Type 10 is FireDoor and status 20 is New, which the summary below should resolve to
        // symbols.
        UUID surveyId = onWorker(() -> addSurvey(10, 20));

        SurveySummary summary = valueOf(db.getSurveyDao().watchSummaries(1)).get(0);
        assertEquals(surveyId, summary.surveyApiId);
        assertEquals("FireDoor", summary.surveyTypeSymbol);
        assertEquals("New", summary.surveyStatusSymbol);
        assertEquals("Oak House", summary.siteName);
        // The plural risk name, "Doors" here, comes with the survey type.
        assertEquals("Doors", summary.riskNamePlural);
        // A fresh survey has no local changes, even though its own Updated date is set.
        assertFalse(summary.hasLocalChanges);

        DoorLabel door = door(surveyId, 1);
        // Setting updatedLocally on one door is enough to mark the whole survey as changed in both
        // the summary and the changed-ids list.
        door.setUpdatedLocally(new Date());
        onWorker(() -> db.getSurveyRiskDao().upsert(door));
        assertTrue(onWorker(() -> db.getSurveyDao().getSummary(surveyId)).hasLocalChanges);
        assertEquals(Collections.singletonList(surveyId), onWorker(() -> db.getSurveyDao().getChangedIdsByEngineer(1)));
        // The detail is looked up by engineer and survey id, and it carries the survey's site
        // rows.
        Visit visit = valueOf(db.getSurveyDao().watchDetail(1, surveyId));
        assertEquals("notes", visit.notes);
        assertEquals(100, visit.siteApiId);
        assertEquals("Oak House", visit.sites.get(0).getName());

        // A full tree of survey, door, detail and remediation is built so that the delete has to
        // remove all four levels, and each level is checked afterwards.
        SurveyRiskDetail detail = detail(door.getId(), true);
        onWorker(() -> db.getSurveyRiskDetailDao().upsert(detail));
        onWorker(() -> db.getSurveyRiskDetailRemediationDao().upsert(remediation(detail.getId(), 300)));
        onWorker(() -> db.getSurveyDao().deleteWithAllData(surveyId));
        assertNull(onWorker(() -> db.getSurveyDao().getSurvey(surveyId)));
        assertTrue(onWorker(() -> db.getSurveyRiskDao().findBySurveyId(surveyId)).isEmpty());
        assertNull(onWorker(() -> db.getSurveyRiskDetailDao().findById(detail.getId())));
        assertTrue(onWorker(() -> db.getSurveyRiskDetailRemediationDao().findBySurveyRiskDetailApiId(detail.getId())).isEmpty());
    }

    /**
     * The detail points at definition 500 and ART entry 200, both created by seed.
     */
    private SurveyRiskDetail detail(UUID riskId, boolean acceptable) {
        SurveyRiskDetail detail = new SurveyRiskDetail();
        detail.setId(UUID.randomUUID());
        detail.setSurveyRiskId(riskId);
        detail.setDetailDefinitionId(500);
        detail.setAcceptable(acceptable);
        detail.setDetails("checked");
        detail.setArtNumberId(200);
        detail.setLocalPhotoBeforePath("/photos/before.jpg");
        return detail;
    }

    /**
     * remediationId is a rate code id such as 300, not a link id.
     */
    private SurveyRiskDetailRemediation remediation(UUID detailId, int remediationId) {
        SurveyRiskDetailRemediation remediation = new SurveyRiskDetailRemediation();
        remediation.setId(UUID.randomUUID());
        remediation.setSurveyRiskDetailApiId(detailId);
        remediation.setRemediationDefnId(remediationId);
        return remediation;
    }

    @Test
    public void riskValidityAndLabelNumbers() throws Exception {
        onWorker(this::seed);
        UUID surveyId = onWorker(() -> addSurvey(10, 20));
        DoorLabel first = door(surveyId, 4);
        DoorLabel second = door(surveyId, 9);
        onWorker(() -> db.getSurveyRiskDao().upsert(first, second));

        // With doors labelled 4 and 9, the observed count is 9 and not the number of doors, 2.
        assertEquals(Integer.valueOf(9), valueOf(db.getSurveyRiskDao().observeCount(surveyId)));
        assertEquals(Integer.valueOf(1), onWorker(() -> db.getSurveyRiskDao().countByLabelNumber(4, surveyId)));
        // The door passed as the third argument is excluded, so door 4 does not count against its
        // own number and the result is 0.
        assertEquals(Integer.valueOf(0), onWorker(() -> db.getSurveyRiskDao().countOthersByLabelNumber(4, surveyId, first.getId())));

        // A door is valid once every definition of the checklist has an acceptable answer.
        onWorker(() -> db.getSurveyRiskDetailDao().upsert(detail(first.getId(), true)));
        // Definition 500 is the only definition, so the one acceptable detail on door 4 completes
        // its checklist; door 9 has no details and stays invalid.
        List<Checklist> rows = valueOf(db.getSurveyRiskDao().observeBySurvey(surveyId));
        assertEquals(2, rows.size());
        Checklist firstRow = rows.stream().filter(r -> r.labelNumber == 4).findFirst().get();
        Checklist secondRow = rows.stream().filter(r -> r.labelNumber == 9).findFirst().get();
        assertTrue(firstRow.isValid);
        assertFalse(secondRow.isValid);
    }

    @Test
    public void identifyingPhotosUseLocalAndAzureColumns() throws Exception {
        onWorker(this::seed);
        // Type 11 is FireStopping; the photo queries work the same way for that survey type.
        UUID surveyId = onWorker(() -> addSurvey(11, 20));
        DoorLabel risk = door(surveyId, 1);
        // This column holds the server image name, and the local path column stays empty for now.
        risk.setIdentifyingPhotoBeforePath("server-name.jpg");
        onWorker(() -> db.getSurveyRiskDao().upsert(risk));

        // A server image name with no local file waits for download.
        assertEquals(1, onWorker(() -> db.getSurveyRiskDao().findAll()).size());
        onWorker(() -> db.getSurveyRiskDao().updateLocalIdentifyingPhotoBeforePath(risk.getId(), "/photos/id.jpg"));
        // Once the local path is filled in, the risk no longer appears in findAll, while the
        // server name is kept.
        assertTrue(onWorker(() -> db.getSurveyRiskDao().findAll()).isEmpty());
        DoorLabel stored = onWorker(() -> db.getSurveyRiskDao().findById(risk.getId()));
        assertEquals("/photos/id.jpg", stored.getLocalIdentifyingPhotoBeforePath());
        assertEquals("server-name.jpg", stored.getIdentifyingPhotoBeforePath());

        // A local file with no server name waits for upload.
        onWorker(() -> db.getSurveyRiskDao().updateLocalIdentifyingPhotoAfterPath(risk.getId(), "/photos/id-after.jpg"));
        // findByRisk takes the survey id and lists that survey's risks, here with the local after
        // path now set.
        assertEquals("/photos/id-after.jpg", onWorker(() -> db.getSurveyRiskDao().findByRisk(surveyId)).get(0).getLocalIdentifyingPhotoAfterPath());
    }

    @Test
    public void riskDetailsWithRemediations() throws Exception {
        onWorker(this::seed);
        UUID surveyId = onWorker(() -> addSurvey(10, 20));
        DoorLabel door = door(surveyId, 1);
        onWorker(() -> db.getSurveyRiskDao().upsert(door));
        SurveyRiskDetail detail = detail(door.getId(), false);
        onWorker(() -> db.getSurveyRiskDetailDao().upsert(detail));
        onWorker(() -> db.getSurveyRiskDetailRemediationDao().upsert(remediation(detail.getId(), 300)));

        // The view is keyed by door id and definition id 500, and it joins in the definition's
        // display name, its ART numbers and the detail's remediations.
        Inspection view = valueOf(db.getSurveyRiskDetailDao().observeByRisk(door.getId(), 500));
        assertEquals(detail.getId(), view.apiId);
        assertEquals("Door leaf", view.definitionDisplayName);
        assertEquals(Collections.singletonList(12), view.definitionArtNumbers);
        assertEquals(Integer.valueOf(300), view.remediations.get(0).getRemediationDefnId());
        assertEquals(Boolean.FALSE, view.acceptable);

        // Acceptance is updated by the door id, not the detail id, so it applies to the details of
        // that risk.
        onWorker(() -> db.getSurveyRiskDetailDao().updateAcceptance(door.getId(), true, new Date()));
        assertEquals(Boolean.TRUE, onWorker(() -> db.getSurveyRiskDetailDao().findViewsByRisk(door.getId())).get(0).acceptable);
        // Remediations are deleted by the id of the detail they belong to.
        onWorker(() -> db.getSurveyRiskDetailRemediationDao().deleteByApiId(detail.getId()));
        assertTrue(onWorker(() -> db.getSurveyRiskDetailRemediationDao().findBySurveyRiskDetailApiId(detail.getId())).isEmpty());
    }

    @Test
    public void syncLogKeepsEachListApart() throws Exception {
        // Each setter stores one log id and date; the assertions below show where each pair is
        // read back.
        onWorker(() -> {
            db.getDateSettingsDao().setArtLog(1, new Date(1000));
            db.getDateSettingsDao().setArtRemediationDefnLog(2, new Date(2000));
            db.getDateSettingsDao().setOptionLog(3, new Date(3000));
            db.getDateSettingsDao().setRemediationDefnLog(4, new Date(4000));
            db.getDateSettingsDao().setSiteLog(5, new Date(5000));
            db.getDateSettingsDao().setSurveyRiskDetailDefnLog(6, new Date(6000));
        });
        SurveyDates log = onWorker(() -> db.getDateSettingsDao().getSettings());
        // The asserts check this mapping: ART gives surveyorId and surveyDate, ArtRemediationDefn
        // gives typeId and closedDate, option gives siteId, RemediationDefn gives contractId and
        // completionDate, site gives assessorId, and SurveyRiskDetailDefn gives planId.
        assertEquals(Integer.valueOf(1), log.getSurveyorId());
        assertEquals(new Date(1000), log.getSurveyDate());
        assertEquals(Integer.valueOf(2), log.getTypeId());
        assertEquals(new Date(2000), log.getClosedDate());
        assertEquals(Integer.valueOf(3), log.getSiteId());
        assertEquals(Integer.valueOf(4), log.getContractId());
        assertEquals(new Date(4000), log.getCompletionDate());
        assertEquals(Integer.valueOf(5), log.getAssessorId());
        assertEquals(Integer.valueOf(6), log.getPlanId());
    }

    @Test
    public void upgradeToVersion6KeepsASurveyWithoutACurrentAssignment() throws Exception {
        // A plain SQLite database at version 5, built outside Room; a null name makes the helper
        // open it in memory.
        SupportSQLiteDatabase old = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
                        .callback(new SupportSQLiteOpenHelper.Callback(5) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase database) {
                                // The version 5 tables, with the columns the upgrade reads.
                                database.execSQL("CREATE TABLE Survey (apiId TEXT NOT NULL PRIMARY KEY)");
                                database.execSQL("CREATE TABLE SurveyAssignment (surveyApiID TEXT, assignmentTypeApiId INTEGER, isCurrentAssignment INTEGER)");
                                database.execSQL("CREATE TABLE SurveyRisk (apiId TEXT NOT NULL PRIMARY KEY)");
                            }

                            // The database is created fresh at version 5, so this hook has nothing
                            // to do.
                            @Override
                            public void onUpgrade(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
                            }
                        }).build()).getWritableDatabase();
        old.execSQL("INSERT INTO Survey VALUES ('assigned'), ('unassigned')");
        // 'assigned' has a current assignment of type 22, the Remediation option, while
        // 'unassigned' has only a non-current one of type 20.
        old.execSQL("INSERT INTO SurveyAssignment VALUES ('assigned', 22, 1), ('unassigned', 20, 0)");

        // Picks the one migration that starts at version 5 and runs it directly on the raw
        // database.
        Arrays.stream(AppMigrations.getMigrations()).filter(m -> m.startVersion == 5).findFirst().get().migrate(old);
        // Ordering by apiId puts 'assigned' ahead of 'unassigned', so the rows are read in that
        // order.
        try (Cursor rows = old.query("SELECT statusID FROM Survey ORDER BY apiId")) {
            rows.moveToFirst();
            // The survey with a current assignment takes that assignment's type, 22; the other
            // survey is kept, and its status reads as 0.
            assertEquals(22, rows.getInt(0));
            rows.moveToNext();
            assertEquals(0, rows.getInt(0));
        }
        old.close();
    }
}
