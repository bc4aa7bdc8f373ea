package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.RiskCategory;
import uk.co.velnelix.panacheapp.room.entity.User;

public class SurveyRiskDetailApi extends ApiRepository<RiskCategory> {

  private final String endpoint;

  public SurveyRiskDetailApi(User user, RequestQueue requestQueue, AppDatabase database, Context context) {
    // The token acts as the password, and the user's API URL is used as the base URL for
    // SurveyRiskDetailDefn.
    super(user.getEmail(), user.getToken().toString(), requestQueue, database, context, user, user.getApiEndpointUrl());

    endpoint = "SurveyRiskDetailDefn";
  }


  public void fetchSurveyRiskDetails(final SyncCallback<List<RiskCategory>> finalCallback) {
    // true means a 401 on this list also refreshes the local cache.
    fetchList(endpoint, true, finalCallback);
  }

  @Override
  protected RiskCategory newModel() {
    return new RiskCategory();
  }

}
