package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;
import uk.co.velnelix.panacheapp.room.entity.User;

public class OptionApi extends ApiRepository<ChoiceOption> {
  private final String endpoint;

  public OptionApi(User user, RequestQueue requestQueue, AppDatabase database, Context context) {
    // The token acts as the password, and the API URL is used as the base URL for the "option"
    // endpoint.
    super(user.getEmail(), user.getToken().toString(), requestQueue, database, context, user, user.getApiEndpointUrl());

    endpoint = "option";
  }

  public void fetchOptions(final SyncCallback<List<ChoiceOption>> finalCallback) {
    // Passing true means an unauthorised response also refreshes the local cache.
    fetchList(endpoint, true, finalCallback);
  }

  @Override
  protected ChoiceOption newModel() {
    return new ChoiceOption();
  }
}
