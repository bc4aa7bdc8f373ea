package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.RemediationRecord;
import uk.co.velnelix.panacheapp.room.entity.User;

public class ArtRemediationApi extends ApiRepository<RemediationRecord> {

  private final String endpoint;

  public ArtRemediationApi(User user, RequestQueue requestQueue, AppDatabase database, Context context) {
    // The user's token stands in as the password, and the user's API URL is passed as the base URL
    // that endpoints are appended to.
    super(user.getEmail(), user.getToken().toString(), requestQueue, database, context, user, user.getApiEndpointUrl());

    endpoint = "ArtRemediationDefn";
  }


  public void fetchArtRemediations(final SyncCallback<List<RemediationRecord>> finalCallback) {
    // true means a 401 on this list also refreshes the local cache.
    fetchList(endpoint, true, finalCallback);
  }

  @Override
  protected RemediationRecord newModel() {
    return new RemediationRecord();
  }

}
