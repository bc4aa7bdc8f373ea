/*
 * Exercises the sign-in, list sync and survey transfer code against the stub API server that
 * AppTestBase starts for each test. Each test builds an API object with an Outcome callback and
 * awaits it by idling the main looper. It then checks the callback's result, message and progress
 * texts, and rows read from the Room database on a worker thread. Error branches come from editing
 * the stub's data, changing its API level, or pointing the user at a second local HttpServer that
 * fails one chosen path.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.velnelix.panacheapp.TestSupport.onWorker;
import static uk.co.velnelix.panacheapp.TestSupport.valueOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ImageUtils;
import data.SyncManager;
import uk.co.velnelix.panacheapp.AppTestBase;
import uk.co.velnelix.panacheapp.TestSupport;
import uk.co.velnelix.panacheapp.TestSupport.Outcome;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.SurveyDates;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.User;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends AppTestBase {
    static final String EMAIL = "engineer@example.com";
    static final String PASSWORD = "survey123";
    /**
     * Ids of a survey and of its first risk in the stub server's data; tests look them up both on
     * the server and in the local database.
     */
    static final UUID FIRE_DOOR_SURVEY = UUID.fromString("6f1c2a9e-0c1b-4c63-9a53-1c2d3e4f5a61");
    static final UUID FIRE_DOOR_RISK = UUID.fromString("0a7d3c52-9e41-4f0b-8c6e-5b2a1d9f3e70");

    /**
     * Created only by tests that need a failing endpoint, so it may stay null; fakeServer(...)
     * stops any earlier instance before replacing it.
     */
    private HttpServer fakeServer;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopFakeServer() {
        if (fakeServer != null) fakeServer.stop(0);
    }

    private Outcome<User> login(String baseUrl, String password) {
        Outcome<User> outcome = new Outcome<>();
        // The base URL is passed separately, so the same sign-in can be aimed at the stub server
        // or at a failing fake one.
        new LoginApi(EMAIL, password, baseUrl, queue, db, context).login(outcome);
        return outcome.await();
    }

    /** The surveys downloaded, once the door's before-photo is on disk. */
    private User downloadWithPhotos() throws Exception {
        User user = signInAndDownload();
        // Polls, while idling the main looper, until the stub's before-photo is on disk, so upload
        // tests start from a real file; waitUntil fails after 30 seconds.
        TestSupport.waitUntil(() -> new File(ImageUtils.getPhotoDirectory(), "door-label-1.jpg").exists());
        return user;
    }

    private Outcome<Boolean> uploadFireDoorSurvey(User user) {
        Outcome<Boolean> upload = new Outcome<>();
        new SurveySync(user, queue, db, context).uploadSurvey(FIRE_DOOR_SURVEY, false, upload);
        return upload.await();
    }

    /** A DataBaseLogLevel with every list at log 1. */
    private static JSONObject logLevel() {
        try {
            JSONObject log = new JSONObject();
            // Builds one id key and one date key per list, for example Site_DbLogID = 1 and
            // Site_Date; outdatedListIsSyncedAgain sets a local log id lower than this 1.
            for (String list : Arrays.asList("ART", "Option", "Site", "SurveyRiskDetailDefn", "RemediationDefn", "ArtRemediationDefn")) {
                log.put(list + "_DbLogID", 1).put(list + "_Date", "2026-12-01T08:00:00.000");
            }
            return log;
        } catch (org.json.JSONException e) {
            // JSONObject.put declares the checked JSONException, which is rethrown unchecked so
            // the helper can be used inside expressions.
            throw new AssertionError(e);
        }
    }

    /** A local server that answers every list with an empty envelope, and failingPath with status. */
    private String fakeServer(String failingPath, int status) throws Exception {
        if (fakeServer != null) fakeServer.stop(0);
        fakeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fakeServer.createContext("/api/", exchange -> {
            // Matching is by suffix, so any request path ending with failingPath fails, including
            // longer names that end with the same text.
            boolean fail = exchange.getRequestURI().getPath().endsWith(failingPath);
            // Failing paths answer with an empty JSON object; all others get an envelope with no
            // results at APILevel 6, the level the app accepts, since the tests show 7 reported as
            // the app being out of date and 5 as the app being newer than the API.
            byte[] body = (fail ? "{}" : "{\"APILevel\":6,\"Results\":[],\"DataBaseLogLevel\":" + logLevel() + "}").getBytes(StandardCharsets.UTF_8);
            if (fail && status == 401) exchange.getResponseHeaders().add("WWW-Authenticate", "Basic");
            exchange.sendResponseHeaders(fail ? status : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fakeServer.start();
        return "http://127.0.0.1:" + fakeServer.getAddress().getPort() + "/api/";
    }

    @Test
    public void signInGivesTheServersUser() {
        Outcome<User> outcome = login(server.baseUrl(), PASSWORD);
        assertEquals("Result returned", outcome.message);
        assertEquals(EMAIL, outcome.result.getEmail());
        assertEquals(UUID.fromString("3f2b8c1e-6a4d-4e59-9b7a-2c1d0e9f8a71"), outcome.result.getToken());
        assertEquals(Arrays.asList("Contacting server ...", "Authentication complete. Creating user object."), outcome.progress);
    }

    @Test
    public void signInErrorsGiveTheirMessages() throws Exception {
        assertEquals("The email or password is wrong", login(server.baseUrl(), "wrong").message);
        // Status 500 maps to the generic server error, while 404 is reported as a connection
        // failure.
        assertEquals("An error was returned by the server", login(fakeServer("Login", 500), PASSWORD).message);
        assertEquals("Could not connect to server. Please try again.", login(fakeServer("Login", 404), PASSWORD).message);
        // The stub now reports API level 7, one above what the app accepts, so sign-in completes
        // with no user and the update message.
        server.setApiLevel(7);
        Outcome<User> newer = login(server.baseUrl(), PASSWORD);
        assertNull(newer.result);
        assertEquals("Your Acme Safety app is out of date. Please update the app and try again.", newer.message);
    }

    @Test
    public void fullSyncStoresEveryListAndItsLogEntry() throws Exception {
        signInAndSync();
        assertEquals(2, onWorker(() -> db.getOptionDao().loadOptions("SurveyType")).size());
        assertEquals("11 - Replace intumescent strips",
                valueOf(db.getAcceptedRepairTechniqueDao().getByArtNumbers(Collections.singletonList(11))).get(0).getLabel());
        assertEquals(2, valueOf(db.getSurveyRiskDetailDefnDao().observeByType("FireDoor")).size());
        assertEquals("R02", valueOf(db.getRemediationDefnDao().findByArtNumbers(Collections.singletonList(11))).get(0).code);
        // The caller supplies the % wildcards around the search text.
        assertEquals(2, onWorker(() -> db.getSiteDao().findByNameOrAccountCode("%Northgate%")).size());
        SurveyDates log = onWorker(() -> db.getDateSettingsDao().getSettings());
        // All six log ids read back from the stored settings must equal 1, showing that each
        // list's log entry was written along with its rows.
        for (Integer id : Arrays.asList(log.getSurveyorId(), log.getTypeId(), log.getSiteId(), log.getContractId(), log.getAssessorId(), log.getPlanId())) {
            assertEquals(Integer.valueOf(1), id);
        }
    }

    @Test
    public void failedStepEndsTheSyncChainWithItsMessage() throws Exception {
        User user = login(server.baseUrl(), PASSWORD).result;
        // Each pass fails a different list; the earlier fake server is stopped and the user is
        // repointed at the new one before the chain restarts.
        for (String failing : Arrays.asList("SurveyRiskDetailDefn", "RemediationDefn")) {
            user.setApiEndpointUrl(fakeServer(failing, 500));
            Outcome<Void> sync = new Outcome<>();
            SyncManager.syncAll(user, queue, db, context, sync);
            assertEquals("An error was returned by the server", sync.await().message);
            // The site step's progress text never appears, so a failure in either definition list
            // stops the chain before sites are fetched.
            assertFalse(sync.progress.contains("Downloading static site data ..."));
        }
    }

    @Test
    public void outdatedListIsSyncedAgain() throws Exception {
        User user = signInAndSync();
        ChoiceOption changed = new ChoiceOption().parse(new JSONObject(
                "{ID:1,OptionType:'SurveyType',Symbol:'FireDoor',DisplayName:'Changed',SequenceNo:1}"));
        onWorker(() -> {
            db.getOptionDao().upsertAll(changed);
            // Setting the option log to id 0 makes the local entry older than the id 1 that
            // logLevel() reports, so the option list is fetched again and the stub's Fire Door
            // label replaces Changed, while the site log keeps id 1.
            db.getDateSettingsDao().setOptionLog(0, new Date(0));
        });
        Outcome<Void> resync = new Outcome<>();
        SyncManager.syncWhenOutdated(logLevel(), db, user, queue, context, resync);
        assertEquals("Result returned", resync.await().message);
        assertEquals("Fire Door", onWorker(() -> db.getOptionDao().loadOptions("SurveyType")).get(0).getLabel());
        assertEquals(Integer.valueOf(1), onWorker(() -> db.getDateSettingsDao().getSettings()).getSiteId());
    }

    @Test
    public void downloadSurveysStoresSurveysRisksDetailsAndImages() throws Exception {
        User user = signInAndSync();
        // A detail whose photo name is empty has no image to fetch.
        server.survey(FIRE_DOOR_SURVEY.toString()).getJSONArray("Risks").getJSONObject(0)
                .getJSONArray("Details").getJSONObject(0).put("PhotoBeforePath", "");
        Outcome<Boolean> download = new Outcome<>();
        new SurveySync(user, queue, db, context).downloadSurveys(download);
        assertEquals(Boolean.TRUE, download.await().result);

        assertEquals(2, valueOf(db.getSurveyDao().watchSummaries(1)).size());
        DoorLabel door = onWorker(() -> db.getSurveyRiskDao().findById(FIRE_DOOR_RISK));
        assertEquals("Ground floor stair door", door.getLocation());
        File image = new File(door.getLocalPhotoLabelPath());
        // The label photo is stored in the app's photo directory under the file name the server
        // gave.
        assertEquals(new File(ImageUtils.getPhotoDirectory(), "door-label-1.jpg"), image);
        assertTrue(image.length() > 0);
        SurveyRiskDetail detail = onWorker(() -> db.getSurveyRiskDetailDao().findByRisk(FIRE_DOOR_RISK)).get(0);
        assertEquals("Closer slams shut", detail.getDetails());
        assertEquals(Integer.valueOf(1), onWorker(() -> db.getSurveyRiskDetailRemediationDao().findBySurveyRiskDetailApiId(detail.getId())).get(0).getRemediationDefnId());

        // Fetching again reports the surveys that are already on this device.
        Outcome<Boolean> again = new Outcome<>();
        new SurveySync(user, queue, db, context).downloadSurveys(again);
        assertEquals(Boolean.FALSE, again.await().result);
        // The second run returns FALSE instead of failing, and its message lists the numbers of
        // the surveys already held.
        assertEquals("The following surveys could not be downloaded as they already exist on this device: [1001, 1002]", again.message);
    }

    @Test
    public void downloadEndsWithAnErrorWhenAnImageIsMissingOnTheServer() throws Exception {
        User user = signInAndSync();
        // Naming an after-photo the stub has no file for makes that image fetch fail, and the
        // whole download then ends with result false and a message naming the file.
        server.survey(FIRE_DOOR_SURVEY.toString()).getJSONArray("Risks").getJSONObject(0).put("PhotoAfterPath", "gone-after.jpg");
        Outcome<Boolean> download = new Outcome<>();
        new SurveySync(user, queue, db, context).downloadSurveys(download);
        assertEquals("Could not download image gone-after.jpg", download.await().message);
        assertFalse(download.result);
    }

    @Test
    public void uploadSurveySendsImagesThenSurveyAndRemovesLocalCopy() throws Exception {
        User user = downloadWithPhotos();
        File afterPhoto = new File(ImageUtils.getPhotoDirectory(), "after.jpg");
        // Copies the stub's label image into the photo directory as after.jpg and records it as
        // the risk's local after-photo path.
        Files.copy(Paths.get("stubs/server/images/door-label-1.jpg"), afterPhoto.toPath());
        onWorker(() -> db.getSurveyRiskDao().updateLocalPhotoAfterPath(FIRE_DOOR_RISK, afterPhoto.getPath()));

        Outcome<Boolean> upload = uploadFireDoorSurvey(user);
        assertEquals("Result returned", upload.message);
        assertTrue(upload.result);

        JSONObject risk = server.survey(FIRE_DOOR_SURVEY.toString()).getJSONArray("Risks").getJSONObject(0);
        // The server now holds an image under the after-photo name written in the uploaded survey,
        // while the before-photo name is unchanged; the local survey is then gone.
        assertNotNull(server.image(risk.getString("PhotoAfterPath")));
        assertEquals("door-label-1.jpg", risk.getString("PhotoBeforePath"));
        assertNull(onWorker(() -> db.getSurveyDao().getSurvey(FIRE_DOOR_SURVEY)));
    }

    @Test
    public void uploadRefusesAnImageMissingOnDisk() throws Exception {
        User user = downloadWithPhotos();
        onWorker(() -> db.getSurveyRiskDao().updateLocalPhotoAfterPath(FIRE_DOOR_RISK, new File(ImageUtils.getPhotoDirectory(), "gone.jpg").getPath()));

        // The upload is refused with a message naming the entry, and the survey stays in the local
        // database.
        assertEquals("Entry 1 has a top-level image which no longer exists on disk", uploadFireDoorSurvey(user).message);
        assertNotNull(onWorker(() -> db.getSurveyDao().getSurvey(FIRE_DOOR_SURVEY)));
    }

    @Test
    public void apiLevelAndPermissionChecks() throws Exception {
        User user = signInAndSync();
        SurveySync sync = new SurveySync(user, queue, db, context);
        Outcome<Boolean> level = new Outcome<>();
        sync.syncSurveys(level);
        assertEquals(Boolean.TRUE, level.await().result);

        Outcome<Boolean> own = new Outcome<>();
        sync.checkSurveyPermission(FIRE_DOOR_SURVEY, own);
        assertEquals(Boolean.TRUE, own.await().result);
        Outcome<Boolean> unknown = new Outcome<>();
        sync.checkSurveyPermission(UUID.randomUUID(), unknown);
        // A survey id the server does not know also passes the check; only one assigned to another
        // engineer is refused, with a status symbol as the message.
        assertEquals(Boolean.TRUE, unknown.await().result);
        Outcome<Boolean> others = new Outcome<>();
        sync.checkSurveyPermission(UUID.fromString("e1f2a3b4-c5d6-4e7f-8a9b-0c1d2e3f4a53"), others);
        assertEquals("STATUS_INCORRECT_SURVEY_PERMISSION", others.await().message);

        // Level 5 is one below what the app accepts, giving the opposite message to the one seen
        // at level 7 during sign-in.
        server.setApiLevel(5);
        Outcome<Boolean> older = new Outcome<>();
        sync.syncSurveys(older);
        assertEquals("Your Acme Safety app is newer than the website API.", older.await().message);
    }

    @Test
    public void uploadOverAnotherEngineersSurveyIsRefused() throws Exception {
        User user = downloadWithPhotos();
        // Reassigns the survey on the stub server to user 2, so this engineer's upload is refused
        // and the local copy is kept.
        server.assign(FIRE_DOOR_SURVEY.toString(), 2);

        assertEquals("Your user no longer has access to this Survey", uploadFireDoorSurvey(user).message);
        assertNotNull(onWorker(() -> db.getSurveyDao().getSurvey(FIRE_DOOR_SURVEY)));
    }

    @Test
    public void unauthorisedListFetchLogsTheUserOut() throws Exception {
        User user = signInAndSync();
        // A random token is one the stub does not recognise, so the list fetch is rejected with
        // the same message as a wrong password.
        user.setToken(UUID.randomUUID());
        Outcome<Boolean> download = new Outcome<>();
        new SurveySync(user, queue, db, context).downloadSurveys(download);
        assertEquals("The email or password is wrong", download.await().message);
        // Polled, as the test does not assume the current-user flag is already cleared when the
        // callback completes.
        TestSupport.waitUntil(() -> {
            try {
                return !onWorker(() -> db.getUserDao().findByApiId(1)).getCurrentUser();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
