/*
 * Handles the login request's results: a returned user is stored as current and most recent with
 * the API URL used, and a "Result returned" completion starts a full sync reported through
 * AuthCompleteCallback.
 */
package uk.co.velnelix.panacheapp.activities;

import android.content.Context;

import data.SyncCallback;
import data.SyncManager;

import uk.co.velnelix.panacheapp.room.dao.RemediationDefnDao2;
import uk.co.velnelix.panacheapp.room.entity.User;

/**
 * Handle the callback from the API when authenticating...
 */
class AuthCallback extends SyncCallback<User>
{
	final LoginActivity loginActivity;
	final String apiUrl;
	final Context context;

	AuthCallback(LoginActivity loginActivity, String apiUrl, Context context)
	{
		this.loginActivity = loginActivity;
		this.apiUrl = apiUrl;
		this.context = context;
	}

	@Override
	public void onProgress(String progress)
	{
		loginActivity.showStatus(progress);
	}

	@Override
	public void onComplete(User result, String message)
	{
		// Any other message counts as a failure: the form is shown again and the message becomes
		// the password field's error.
		if (message.equals("Result returned"))
		{
			SyncManager.syncAll(result,
				loginActivity.apiService, loginActivity.viewModel.getDatabase(),
				context,
				new AuthCompleteCallback(this));
		}
		else
		{
			loginActivity.signingIn = false;
			loginActivity.showProgress(false);

			loginActivity.passwordField.setError(message);
			loginActivity.passwordField.requestFocus();
		}
	}

	@Override
	public void onSuccess(User user)
	{
		// Set first so the profile-load callback in LoginActivity, which checks this flag, does
		// not open the survey list during sign-in.
		loginActivity.signingIn = true;
		RemediationDefnDao2 dao = loginActivity.viewModel.getDatabase().getUserDao();
		dao.clearCurrentUser();
		user.setCurrentUser(true);
		dao.clearMostRecentUser();
		user.setMostRecentlyLoggedInUser(true);
		// setUrlFromUser reads the stored API URL back into the URL field.
		user.setApiEndpointUrl(apiUrl);
		dao.upsertAll(user);
	}
}
