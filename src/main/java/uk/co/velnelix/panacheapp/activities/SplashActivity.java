package uk.co.velnelix.panacheapp.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.util.ErrorDialogHelper;

import data.SyncCallback;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

/**
 * A splash activity that loads the login profile on start.
 */
public class SplashActivity extends AppCompatActivity
{
	private PanacheApiViewModel viewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		SplashActivity activity = this;
		viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
		viewModel.loadLoginProfile(this, new SyncCallback<User>()
		{
			@Override
			public void onComplete(User result, String message)
			{
				// The result and message are ignored, so every completed profile load hands on to
				// the sign-in screen, which opens the survey list when a user is signed in.
				ErrorDialogHelper.showError(activity);
			}
		});
	}
}
