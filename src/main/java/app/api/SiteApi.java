package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;
import uk.co.velnelix.panacheapp.room.entity.User;

public class SiteApi extends ApiRepository<SiteDetails> {
  private String endpoint;

  public SiteApi(User user, RequestQueue requestQueue, AppDatabase database, Context context) {
    // The token acts as the password, and the API URL is the base URL for the Site endpoint.
    super(user.getEmail(), user.getToken().toString(), requestQueue, database, context, user, user.getApiEndpointUrl());

    endpoint = "Site";
  }

  public void fetchSites(final SyncCallback<List<SiteDetails>> finalCallback) {
    // Passing true means an unauthorised response also refreshes the local cache.
    fetchList(endpoint, true, finalCallback);
  }

  @Override
  protected SiteDetails newModel() {
    return new SiteDetails();
  }
}
