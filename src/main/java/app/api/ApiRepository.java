/*
 * Sends Basic-authenticated Volley requests to a server API whose base URL is held per instance,
 * and turns the JSON replies into callback results. List fetches go fetchList to fetchRemoteList
 * to handleListResponse, which first checks the reply's APILevel, then either runs
 * SyncManager.syncWhenOutdated or hands the DataBaseLogLevel object to onRecordReceived;
 * parseModels then builds models through a ModelParser and the subclass's newModel. Permission
 * checks, JSON posts, image uploads and image downloads use the same request setup. Each error
 * handler maps the HTTP status to a user message, and a 401 calls DatabaseTasks.refreshCache,
 * which is optional only for lists.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import app.config.ApiEndpoints;

import app.util.ImageUtils;

import data.DatabaseTasks;
import data.JsonUtils;
import data.SyncCallback;
import data.SyncManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.User;

/**
 * Subclasses fix the model type and supply newModel; each subclass shown wraps fetchList with one
 * endpoint name that is appended to baseUrl.
 */
public abstract class ApiRepository<Model extends uk.co.velnelix.panacheapp.room.entity.ModelParser<Model>> {

  /**
   * Result of postJson: a success flag plus either "Result returned" or a user-facing error text.
   */
  protected interface ResultCallback {
    void onResult(boolean success, String message);
  }

  /**
   * Result of uploadImage: the server's image name on success, or null with an error message.
   */
  protected interface UploadCallback {
    void onUploadResult(String imageName, String message);
  }

  /**
   * Result of fetchImage; the bitmap is null when the request failed.
   */
  protected interface ImageCallback {
    void onImageLoaded(Bitmap bitmap);
  }

  /**
   * Outcome of comparing the server's APILevel with the level this code expects; the message of a
   * non-MATCH value is passed straight to callbacks as the error text.
   */
  private enum ApiCompatibility {
    MATCH("Match"),
    APP_OLDER_THAN_API("Your Acme Safety app is out of date. Please update the app and try again."),
    APP_NEWER_THAN_API("Your Acme Safety app is newer than the website API.");

    private final String message;

    ApiCompatibility(String message) {
      this.message = message;
    }

    @Override
    public String toString() {
      return message;
    }
  }

  /**
   * Sent in the Authorization header of every request through JsonUtils.basicAuthHeader; the
   * subclasses built from a User pass its token here.
   */
  protected String username;
  protected String password;
  protected RequestQueue requestQueue;
  final AppDatabase database;
  final Context context;
  /**
   * Each endpoint name is appended to this with no separator added, so a base ending in "api/"
   * plus "Site" gives "api/Site".
   */
  String baseUrl;
  /**
   * Passed to SyncManager.syncWhenOutdated; LoginApi leaves it null because no user exists before
   * login.
   */
  User user;

  /**
   * Hooks a fetchRemoteList caller can override to shape parsing; the defaults parse nothing and
   * ask for foreground parsing, so items fall through to parseModel.
   */
  protected abstract class ModelParser {
    /**
     * Used only when shouldParseInBackground returns true; a null result drops the item from the
     * list.
     */
    Model parseItem(JSONObject rawItem) {
      return null;
    }

    Boolean shouldParseInBackground() {
      return false;
    }

    /**
     * Receives the whole Results array once, on a background thread, before any item is parsed.
     */
    void onArrayParsed(JSONArray results) {
    }

    /**
     * Receives the finished list on a background thread just before finalCallback.onSuccess.
     */
    void onListReady(List<Model> parsedItems) {
    }
  }

  /**
   * Parser with every default, used when fetchRemoteList gets a null parser.
   */
  class DefaultParser extends ModelParser {
  }

  public ApiRepository(String username, String password, RequestQueue requestQueue, AppDatabase database, Context context, User user, String path) {
    this.username = username;
    this.password = password;
    this.baseUrl = path;
    this.requestQueue = requestQueue;
    this.database = database;
    this.context = context;
    this.user = user;
  }

  /**
   * Decodes the body with the charset from its headers; a mismatched APILevel yields the
   * compatibility message, otherwise the possibly null AzureImageName is returned with "Result
   * returned". A bad encoding or a missing APILevel gives the generic processing error.
   */
  private void parseImageUploadResponse(ApiRepository.UploadCallback callback, NetworkResponse response){
    try {
      String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      JSONObject root = new JSONObject(jsonString);
      ApiCompatibility apiCompatibility = toApiLevelStatus(root.getInt("APILevel"));
      if(apiCompatibility!= ApiCompatibility.MATCH)
      {
        callback.onUploadResult(null, apiCompatibility.toString());
        return;
      }
      callback.onUploadResult(JsonUtils.getNullableString(root,"AzureImageName"),"Result returned");

    } catch (UnsupportedEncodingException | JSONException e) {
      e.printStackTrace();
      callback.onUploadResult(null,"Unexpected processing error");
    }
  }

  /**
   * Without a network response, for example on a timeout, the connection message is kept; a 401
   * also refreshes the cached data, and unlike the login mapping there is no 404 case.
   */
  private void handleImageUploadError(ApiRepository.UploadCallback callback, VolleyError error) {
    String message = "Could not connect to server. Please try again.";
    NetworkResponse response = error.networkResponse;
    if (response != null && response.statusCode == 401) {
      DatabaseTasks.refreshCache(database);
      message = "The email or password is wrong";
    } else if (response != null && response.statusCode == 500) {
      message = "An error was returned by the server";
    }
    callback.onUploadResult(null,message);
  }

  /**
   * Runs three stages in order, blocking the calling thread on each background AsyncTask through
   * get(): onArrayParsed, per-item parsing, then delivery. The first exception stops the whole
   * list and reports a single onComplete with null, so no partial list is delivered.
   */
  @SuppressLint("StaticFieldLeak")
  private void parseModels(final JSONArray results, ModelParser modelParser, final SyncCallback<List<Model>> finalCallback) {
    try {
      new AsyncTask<JSONArray, Void, Void>() {
        @Override
        protected Void doInBackground(JSONArray... jsonArrays) {
          modelParser.onArrayParsed(jsonArrays[0]);
          return null;
        }
      }.execute(results).get();
    } catch (InterruptedException | ExecutionException e) {
      reportListError(e, finalCallback);
      return;
    }
    final ArrayList<Model> modelList = new ArrayList<>();
    // For an empty array the loop is skipped and an empty list is still delivered.
    if (results.length() > 0) {
      for (int i = 0; i < results.length(); i++) {
        try {
          final JSONObject rawModel = results.getJSONObject(i);
          Model parsedModel = null;
          // Foreground parsing goes through the subclass model's parse method, background parsing
          // through the parser's parseItem, so a parser that asks for background work must also
          // override parseItem or every item is dropped.
          if (!modelParser.shouldParseInBackground()) {
            parsedModel = parseModel(rawModel);
          } else {
            parsedModel = new AsyncTask<Void, Void, Model>() {
              @Override
              protected Model doInBackground(Void... voids) {
                return modelParser.parseItem(rawModel);
              }
            }.execute().get();
          }
          // Null results are skipped rather than treated as errors, so the delivered list can be
          // shorter than Results.
          if (parsedModel != null) {
            modelList.add(parsedModel);
          }
        } catch (JSONException | ParseException | InterruptedException | ExecutionException e) {
          reportListError(e, finalCallback);
          return;
        }
      }
    }

    // onListReady and onSuccess run on the background thread; onComplete runs in onPostExecute on
    // the main thread, only after those two have returned.
    new AsyncTask<Void, Void, ArrayList<Model>>() {
      @Override
      protected ArrayList<Model> doInBackground(Void... params) {
        modelParser.onListReady(modelList);
        finalCallback.onSuccess(modelList);
        return modelList;
      }

      @Override
      protected void onPostExecute(ArrayList<Model> models) {
        finalCallback.onComplete(models, "Result returned");
      }
    }.execute();
  }

  private void reportListError(Exception e, SyncCallback<List<Model>> finalCallback) {
    e.printStackTrace();
    finalCallback.onComplete(null, "Unexpected processing error");
  }

  private void reportBooleanError(Exception e, ApiRepository.ResultCallback finalCallback) {
    e.printStackTrace();
    finalCallback.onResult(false, "Unexpected processing error");
  }

  /**
   * Static, so credentials, queue and database are passed in rather than read from an instance.
   * Width and height 0 ask Volley for no downscaling.
   */
  protected static void fetchImage(
          String username,
          String password,
          RequestQueue requestQueue,
          AppDatabase database,
          String url,
          ImageCallback callback
  ) {
    Request<Bitmap> request = new ImageRequest(
            url,
            callback::onImageLoaded,
            0,
            0,
            null,
            null,
            error -> {
              // Any failure yields a null bitmap; a 401 additionally refreshes the cached data.
              NetworkResponse response = error.networkResponse;
              if (response != null && response.statusCode == 401) {
                DatabaseTasks.refreshCache(database);
              }
              callback.onImageLoaded(null);
            }
    ) {
      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", JsonUtils.basicAuthHeader(username, password));
        return params;
      }
    };

    // A 120-second initial timeout with a single retry; caching is off so every call reaches the
    // server. The other requests here use the same settings.
    request.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
    request.setShouldCache(false);
    requestQueue.add(request);
  }

  // The app is built against server API level 6.
  private ApiCompatibility toApiLevelStatus(int apiLevel) {
    if (apiLevel == 6) {
      return ApiCompatibility.MATCH;
    } else if (apiLevel < 6) {
      return ApiCompatibility.APP_NEWER_THAN_API;
    } else {
      return ApiCompatibility.APP_OLDER_THAN_API;
    }
  }

  /**
   * Maps a failed login or level check: 401 refreshes cached data and 404 is read as lost survey
   * access. Any other status, or no response at all, gives the connection message.
   */
  private void handleLoginError(final SyncCallback callback, VolleyError error) {
    String message = "Could not connect to server. Please try again.";

    NetworkResponse response = error.networkResponse;
    if (response != null && response.statusCode == 401) {
      DatabaseTasks.refreshCache(database);
      message = "The email or password is wrong";
    } else if (response != null && response.statusCode == 500) {
      message = "An error was returned by the server";
    } else if (response != null && response.statusCode == 404) {
      message = "Your user no longer has access to this Survey";
    }
    callback.onComplete(false, message);
  }

  /**
   * A malformed reply, such as one missing APILevel, is reported as lost survey access rather than
   * as a processing error.
   */
  private void handlePermissionResponse(final SyncCallback callback, JSONObject root) {
    try {
      ApiCompatibility apiLevelStatus = toApiLevelStatus(root.getInt("APILevel"));
      if (apiLevelStatus != ApiCompatibility.MATCH) {
        callback.onComplete(false, apiLevelStatus.toString());
        return;
      }
      boolean hasPermission = JsonUtils.getBoolean(root, "HasPermission");
      if (hasPermission) {
        callback.onComplete(true, "");
      } else {
        // A refused permission is reported with this status token instead of readable text, which
        // is what sets it apart from the other failures here.
        callback.onComplete(false, "STATUS_INCORRECT_SURVEY_PERMISSION");
      }
    } catch (JSONException e) {
      e.printStackTrace();
      callback.onComplete(false, "Your user no longer has access to this Survey");
    }
  }

  /**
   * Same status mapping as handleLoginError.
   */
  private void handlePermissionError(final SyncCallback callback, VolleyError error) {
    String message = "Could not connect to server. Please try again.";

    NetworkResponse response = error.networkResponse;
    if (response != null && response.statusCode == 401) {
      DatabaseTasks.refreshCache(database);
      message = "The email or password is wrong";
    } else if (response != null && response.statusCode == 500) {
      message = "An error was returned by the server";
    } else if (response != null && response.statusCode == 404) {
      message = "Your user no longer has access to this Survey";
    }
    callback.onComplete(false, message);
  }

  /**
   * All three fields are read before the level check, so a reply missing Results or
   * DataBaseLogLevel reports the processing error even when its APILevel mismatches.
   */
  private void handleListResponse(
          final SyncCallback<List<Model>> callback, Boolean suppressNewCallbacks, ModelParser modelParser, JSONObject root
  ) {
    try {
      final JSONArray results = root.getJSONArray("Results");
      final JSONObject dbInfo = root.getJSONObject("DataBaseLogLevel");
      ApiCompatibility apiLevelStatus = toApiLevelStatus(root.getInt("APILevel"));

      if (apiLevelStatus != ApiCompatibility.MATCH) {
        callback.onComplete(null, apiLevelStatus.toString());
      } else if (!suppressNewCallbacks) {
        SyncManager.syncWhenOutdated(dbInfo, database, user, requestQueue, context, new SyncCallback<Void>() {
          @Override
          public void onComplete(Void param, String message) {
            if ("Result returned".equals(message)) {
              parseModels(results, modelParser, callback);
            } else {
              callback.onComplete(null, message);
            }
          }
        });
      } else {
        // Blocks until onRecordReceived has handled the DataBaseLogLevel object on a background
        // thread, so the record is seen before any model is parsed.
        new AsyncTask<JSONObject, Void, Void>() {
          @Override
          protected Void doInBackground(JSONObject... jsonObjects) {
            callback.onRecordReceived(jsonObjects[0]);
            return null;
          }
        }.execute(dbInfo).get();
        parseModels(results, modelParser, callback);
      }
    } catch (JSONException | ParseException | InterruptedException | ExecutionException e) {
      reportListError(e, callback);
    }
  }

  /**
   * Like handleLoginError but with no 404 case and with the 401 cache refresh made optional;
   * LoginApi turns it off.
   */
  private void handleListError(Boolean clearCacheOnUnauthorized, SyncCallback<List<Model>> callback, VolleyError error) {
    String message = "Could not connect to server. Please try again.";
    NetworkResponse response = error.networkResponse;
    if (response != null && response.statusCode == 401) {
      if (clearCacheOnUnauthorized) {
        DatabaseTasks.refreshCache(database);
      }
      message = "The email or password is wrong";
    } else if (response != null && response.statusCode == 500) {
      message = "An error was returned by the server";
    }
    callback.onComplete(null, message);
  }

  /**
   * Success needs a matching APILevel and a Results value that is a JSON object; getJSONObject
   * throws otherwise, which reports the processing error. The Results content itself is discarded.
   */
  private void handleUserResponse(final ApiRepository.ResultCallback callback, JSONObject root) {
    try {
      ApiCompatibility apiCompatibility = toApiLevelStatus(root.getInt("APILevel"));
      if (apiCompatibility != ApiCompatibility.MATCH) {
        callback.onResult(false, apiCompatibility.toString());
        return;
      }
      root.getJSONObject("Results");

      callback.onResult(true, "Result returned");
    } catch (JSONException e) {
      reportBooleanError(e, callback);
    }
  }

  /**
   * Same status mapping as handleLoginError, reported through a ResultCallback.
   */
  private void handleUserError(final ApiRepository.ResultCallback callback, VolleyError error) {
    String message = "Could not connect to server. Please try again.";

    NetworkResponse response = error.networkResponse;
    if (response != null && response.statusCode == 401) {
      DatabaseTasks.refreshCache(database);
      message = "The email or password is wrong";
    } else if (response != null && response.statusCode == 500) {
      message = "An error was returned by the server";
    } else if (response != null && response.statusCode == 404) {
      message = "Your user no longer has access to this Survey";
    }
    callback.onResult(false, message);
  }

  /**
   * Asks the server about level 6 at baseUrl + "CheckApiLevel/6", formatted with the locale from
   * ApiEndpoints; a true Success gives true with an empty message.
   */
  void checkApiLevel(final SyncCallback<Boolean> finalCallback) {
    Request<JSONObject> req = new JsonObjectRequest(
            Request.Method.GET,
            String.format(ApiEndpoints.LOCALE, "%s%s/%d", baseUrl, "CheckApiLevel", 6),
            null,
            response -> {

              try {
                Boolean status = false;
                String message = "";

                if (JsonUtils.getBoolean(response, "Success")) {
                  status = true;
                } else {
                  Integer serverApiLevel = JsonUtils.getNullableInt(response, "ServerAPILevel");

                  // A server level of 4 gives the app-newer text, and a reported 6 falls here too;
                  // 7 or a missing value gives the app-older text.
                  if (serverApiLevel != null && serverApiLevel.intValue() <= 6) {
                    message = ApiCompatibility.APP_NEWER_THAN_API.toString();
                  } else {
                    message = ApiCompatibility.APP_OLDER_THAN_API.toString();
                  }
                }
                finalCallback.onComplete(status, message);
              } catch (JSONException e) {
                e.printStackTrace();
                finalCallback.onComplete(false, "Your user no longer has access to this Survey");
              }
            },
            error -> handleLoginError(finalCallback, error)
    ) {

      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", JsonUtils.basicAuthHeader(username, password));
        return params;
      }
    };
    req.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
    req.setShouldCache(false);
    requestQueue.add(req);
  }

  /**
   * The endpoint is appended to baseUrl as given; the reply goes to handlePermissionResponse and
   * failures to handlePermissionError.
   */
  void checkPermission(String permissionEndpoint, final SyncCallback<Boolean> finalCallback) {
    Request<JSONObject> req = new JsonObjectRequest(
            Request.Method.GET,
            baseUrl + permissionEndpoint,
            null,
            response -> handlePermissionResponse(finalCallback, response),
            error -> handlePermissionError(finalCallback, error)
    ) {

      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", JsonUtils.basicAuthHeader(username, password));
        return params;
      }
    };
    req.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
    req.setShouldCache(false);
    requestQueue.add(req);
  }

  /**
   * Default parser and suppressNewCallbacks true, so the outdated-data sync branch is skipped and
   * the DataBaseLogLevel record goes to onRecordReceived instead.
   */
  void fetchList(String endpoint, Boolean clearCacheOnUnauthorized, final SyncCallback<List<Model>> finalCallback) {
    fetchRemoteList(endpoint, clearCacheOnUnauthorized, finalCallback, true, null);
  }

  @SuppressLint("StaticFieldLeak")
  void fetchRemoteList(
          String endpoint,
          Boolean clearCacheOnUnauthorized,
          final SyncCallback<List<Model>> finalCallback,
          Boolean suppressNewCallbacks,
          ModelParser parser
  ) {
    // A null parser means DefaultParser, so every item goes through parseModel.
    final ModelParser modelParser = parser == null ? new DefaultParser() : parser;
    Request<JSONObject> req = new JsonObjectRequest(
            Request.Method.GET,
            baseUrl + endpoint, null,
            response -> handleListResponse(finalCallback, suppressNewCallbacks, modelParser, response),
            error -> handleListError(clearCacheOnUnauthorized, finalCallback, error)
    ) {

      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", JsonUtils.basicAuthHeader(username, password));
        return params;
      }
    };
    req.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
    req.setShouldCache(false);
    requestQueue.add(req);
  }

  /**
   * Supplies the empty instance that parseModel fills for each array element.
   */
  protected abstract Model newModel();

  /**
   * Returns whatever parse returns, not necessarily the new instance; null here drops the item.
   */
  Model parseModel(JSONObject root) throws ParseException, JSONException {
    Model model = newModel();
    return model.parse(root);
  }

  /**
   * The body is sent with the given HTTP method; the reply counts as success only if
   * handleUserResponse finds a matching APILevel and a Results object.
   */
  void postJson(JSONObject body, String endpoint, int method, final ApiRepository.ResultCallback finalCallback) {
    Request<JSONObject> req = new JsonObjectRequest(
            method,
            baseUrl + endpoint, body,
            response -> handleUserResponse(finalCallback, response),
            error -> handleUserError(finalCallback, error)
    ) {

      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", JsonUtils.basicAuthHeader(username, password));
        return params;
      }
    };
    req.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
    req.setShouldCache(false);
    requestQueue.add(req);
  }

  /**
   * The path is checked with ImageUtils before anything is queued, so a missing or non-image file
   * fails at once without a request.
   */
  void uploadImage(String imagePath, String endpoint, final ApiRepository.UploadCallback finalCallback) {
    final File file = new File(imagePath);

    if (!ImageUtils.isImageFile(file)) {
      finalCallback.onUploadResult(null,"Provided image is not found on disk");
      return;
    }
    Request<NetworkResponse> req = new ImageUploadRequest(
            Request.Method.POST,
            baseUrl + endpoint,
            response -> parseImageUploadResponse(finalCallback, response),
            error -> handleImageUploadError(finalCallback, error)
    ) {

      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", JsonUtils.basicAuthHeader(username, password));
        return params;
      }

      // The file is read when the request asks for its parts, and sent under the form field
      // "image" with its own name and detected MIME type.
      @Override
      protected Map<String, FilePart> getFileParts() {
        Map<String, FilePart> params = new HashMap<>();
        String fileName = file.getName();
        String mimType = ImageUtils.getMimeType(context, Uri.fromFile(file));
        byte[] imgInByte = ImageUtils.getImageBytes(context, imagePath);
        params.put("image", new FilePart(fileName, imgInByte, mimType));
        return params;
      }
    };

    req.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
    req.setShouldCache(false);
    requestQueue.add(req);
  }

}
