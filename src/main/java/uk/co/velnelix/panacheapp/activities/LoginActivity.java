package uk.co.velnelix.panacheapp.activities;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.SnackbarHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.config.ApiEndpoints;

import data.DatabaseTasks;
import data.SyncCallback;

import app.api.LoginApi;

import java.util.ArrayList;
import java.util.List;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Toolbar
	 */
	private Toolbar toolbar;

	/**
	 * A dummy authentication store containing known user names and passwords.
	 */
	private static final String[] DUMMY_CREDENTIALS = new String[]{
		"foo@example.com:hello", "bar@example.com:world"
	};

	// UI references.
	private AutoCompleteTextView emailField;
	/**
	 * Package-private, like viewModel, apiService and signingIn, so AuthCallback and
	 * AuthCompleteCallback can reach it.
	 */
	EditText passwordField;
	private View loginForm;
	private ScrollView progressScroll;
	private TextView progressText;
	private AutoCompleteTextView apiUrlField;
	private TextView versionLabel;
	PanacheApiViewModel viewModel;
	RequestQueue apiService;
	/**
	 * True from a successful authentication until the follow-up sync ends. While it is set, a late
	 * profile load must not open the survey list.
	 */
	boolean signingIn = false;

	/**
	 * When created, sets the layout, connects the views to their logic, creates an instance of
	 * the API
	 *
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		toolbar = findViewById(R.id.shared_toolbar);
		setSupportActionBar(toolbar);

		// Set up the login form.
		emailField = findViewById(R.id.email);

		passwordField = findViewById(R.id.password);
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL)
				{
					attemptLogin();
					return true;
				}
				return false;
			}
		});

		Button signInButton = findViewById(R.id.email_sign_in_button);
		signInButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				attemptLogin();
			}
		});

		loginForm = findViewById(R.id.login_form);
		progressScroll = findViewById(R.id.progress_bar_scrollview);

		progressText = findViewById(R.id.progressbar_status_text);

		apiUrlField = findViewById(R.id.api_endpoint_url_entry);

		versionLabel = findViewById(R.id.version_label);
		versionLabel.setText("Version: 1.6.0");

		// One request queue per activity, shared with LoginApi and the follow-up sync.
		apiService = Volley.newRequestQueue(this);
		LoginActivity activity = this;

		viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
		viewModel.loadLoginProfile(this, new SyncCallback<User>()
		{
			@Override
			public void onComplete(User result, String message)
			{
				// Any completed profile load opens the survey list and finishes this screen,
				// unless a sign-in is under way.
				if (!signingIn)
					openSurveyList(activity);
			}
		});

		viewModel.getMostRecentProfile().observe(this, profile ->
		{
			// The stored user holds the API URL from its last sign-in, so the field is refilled
			// with it.
			setUrlFromUser(profile);
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			// This only reveals the field; its text is used at the next login attempt.
			case R.id.login_menu_change_api_url:
				apiUrlField.setVisibility(View.VISIBLE);
				return true;
			// Resetting clears the local database as well as restoring the default URL.
			case R.id.login_menu_reset_api_url:
				DatabaseTasks.clearAll(viewModel.getDatabase());

				apiUrlField.setText(ApiEndpoints.getDefaultApiUrl());

				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Attempts to sign in or register the account specified by the login form.
	 * If there are form errors (invalid email, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	private void attemptLogin()
	{
		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		// e and fv collect the outcome. Email is validated after password, so when both fail, fv
		// ends on the email field and that field takes focus.
		boolean e = false;
		View fv = null;

		// Check for a valid password, if the user entered one.
		if (TextUtils.isEmpty(password))
		{
			passwordField.setError(getString(R.string.error_field_required));
			fv = passwordField;
			e = true;
		}
		else if (!TextUtils.isEmpty(password) && !isPasswordValid(password))
		{
			passwordField.setError(getString(R.string.error_invalid_password));
			fv = passwordField;
			e = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(email))
		{
			emailField.setError(getString(R.string.error_field_required));
			fv = emailField;
			e = true;
		}
		else if (!isEmailValid(email))
		{
			emailField.setError(getString(R.string.error_invalid_email));
			fv = emailField;
			e = true;
		}

		if (e)
		{
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			fv.requestFocus();
		}
		else
		{
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			showProgress(true);

			String apiUrl;
			// The URL must end with a slash: "v1" becomes "v1/", and an empty field becomes "/".
			if (!apiUrlField.getText().toString().endsWith("/"))
			{
				apiUrl = String.format("%s/", apiUrlField.getText().toString());
			}
			else
			{
				apiUrl = apiUrlField.getText().toString();
			}

			new LoginApi(email, password, apiUrl, this.apiService,
				viewModel.getDatabase(), this)
				.login(new AuthCallback(this, apiUrl, this));
		}
	}

	/**
	 * Checks the email is valid
	 *
	 * @param email Text entered in email field
	 * @return Whether it was valid.
	 */
	private boolean isEmailValid(String email)
	{
		// Only requires an "@" somewhere, so "@" alone passes.
		return email.contains("@");
	}

	/**
	 * Checks the password is valid
	 *
	 * @param password Text entered in password field
	 * @return Whether it was valid.
	 */
	private boolean isPasswordValid(String password)
	{
		// At least two characters; a single character is rejected as invalid rather than as
		// missing.
		return password.length() > 1;
	}

	/**
	 * Based on the passed-in User, set the url.
	 *
	 * @param user User that has just been logged in.
	 */
	private void setUrlFromUser(User user)
	{
		if (user != null && user.getApiEndpointUrl() != null)
		{
			apiUrlField.setText(user.getApiEndpointUrl());
		}
		else
		{
			apiUrlField.setText(ApiEndpoints.getDefaultApiUrl());
		}
	}

	/**
	 * Shows the given status text.
	 */
	private void showProgressText(String txt)
	{
		progressText.setText(txt);
		progressText.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the given status text on the UI thread.
	 * @param txt String
	 */
	final void showStatus(final String txt)
	{
		// Progress arrives from sync callbacks, so the text change is posted to the UI thread.
		runOnUiThread(() -> showProgressText(txt));
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show)
	{
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		SnackbarHelper
			.animateVisibility(loginForm, !show, shortAnimTime);
		SnackbarHelper
			.animateVisibility(progressScroll, show, shortAnimTime);
			// Status text is hidden on every switch; showProgressText shows it again with the next
			// message.
			progressText.setVisibility(View.GONE);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
	{
		return new CursorLoader(this,
			// Retrieve data rows for the device user's 'profile' contact.
			Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
				ContactsContract.Contacts.Data.CONTENT_DIRECTORY), EmailProjection.PROJECTION,

			// Select only email addresses.
			ContactsContract.Contacts.Data.MIMETYPE +
				" = ?", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},

			// Show primary email addresses first. Note that there won't be
			// a primary email address if the user hasn't specified one.
			ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor)
	{
		List<String> emails = new ArrayList<>();
		// On an empty cursor isAfterLast is true at once, so the suggestion list stays empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			// Column 0 is Email.ADDRESS because it comes first in EmailProjection.PROJECTION;
			// reordering the projection changes what is suggested.
			emails.add(cursor.getString(0));
			cursor.moveToNext();
		}

		populateEmailSuggestions(emails);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader)
	{

	}

	/**
	 * Adds email addresses to auto-complete text field
	 *
	 * @param emailAddressCollection String[] email addresses collected
	 */
	private void populateEmailSuggestions(List<String> emailAddressCollection)
	{
		ArrayAdapter<String> adapter =
			new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
				emailAddressCollection);

		emailField.setAdapter(adapter);
	}

	/**
	 * Open the list of surveys
	 *
	 * @param context context
	 */
	final void openSurveyList(Context context)
	{
		Intent intent = new Intent(context, SurveyListActivity.class);

		startActivity(intent);
		// Finishing here means Back from the survey list does not return to login.
		finish();
	}

	private interface EmailProjection
	{
		String[] PROJECTION = new String[]{
			ContactsContract.CommonDataKinds.Email.ADDRESS,
			ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
		};
	}
}
