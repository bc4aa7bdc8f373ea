package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.FaultCode;
import uk.co.velnelix.panacheapp.room.entity.User;

public class ArtNumbersDownloader extends ApiRepository<FaultCode> {
  private final String endpoint;

  public ArtNumbersDownloader(User user, RequestQueue requestQueue, AppDatabase database, Context context) {
    // The token acts as the password, and the API URL is used as the base URL for the
    // "AcceptedRepairTechnique" endpoint.
    super(user.getEmail(), user.getToken().toString(), requestQueue, database, context, user, user.getApiEndpointUrl());

    endpoint = "AcceptedRepairTechnique";
  }

  public void download(final SyncCallback<List<FaultCode>> finalCallback) {
    // Passing true means an unauthorised response also refreshes the local cache.
    fetchList(endpoint, true, finalCallback);
  }

  @Override
  protected FaultCode newModel() {
    return new FaultCode();
  }
}
