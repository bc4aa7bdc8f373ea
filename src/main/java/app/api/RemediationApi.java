package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.RateCode;
import uk.co.velnelix.panacheapp.room.entity.User;

public class RemediationApi extends ApiRepository<RateCode> {
  private final String endpoint;

  public RemediationApi(User user, RequestQueue requestQueue, AppDatabase database, Context context) {
    // The token acts as the password, and the API URL is used as the base URL for RemediationDefn.
    super(user.getEmail(), user.getToken().toString(), requestQueue, database, context, user, user.getApiEndpointUrl());

    endpoint = "RemediationDefn";
  }


  public void fetchRemediations(final SyncCallback<List<RateCode>> finalCallback) {
    // Passing true means an unauthorised response also refreshes the local cache.
    fetchList(endpoint, true, finalCallback);
  }

  @Override
  protected RateCode newModel() {
    return new RateCode();
  }
}
