/*
 * Reports the post-login sync to the login screen by prefixing its progress text, then opens the
 * survey list on "Result returned" or shows the message as a password error.
 */
package uk.co.velnelix.panacheapp.activities;

import data.SyncCallback;

class AuthCompleteCallback extends SyncCallback<Void> {
	final AuthCallback authCallback;

	AuthCompleteCallback(AuthCallback authCallback) {
		this.authCallback = authCallback;
	}

	@Override
	public void onProgress(String progress) {
		authCallback.loginActivity.showStatus(
			String.format("Authentication complete. %s", progress));
	}

	@Override
	public void onComplete(Void result, String message) {
		// Cleared whichever way the sync ends, closing the sign-in that AuthCallback started.
		authCallback.loginActivity.signingIn = false;
		if (message.equals("Result returned"))
		{
			authCallback.loginActivity.openSurveyList(authCallback.context);
		}
		else
		{
			authCallback.loginActivity.showProgress(false);

			authCallback.loginActivity.passwordField.setError(message);
			authCallback.loginActivity.passwordField.requestFocus();
		}
	}
}
