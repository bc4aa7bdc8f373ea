/*
 * Shows the logged-in user's surveys in a list, with menu actions to add a survey, download survey
 * definitions, clear data or call refreshCache. When a reload is flagged, onResume has the view
 * model load the login profile, then that user's survey summaries, whose live data fills the
 * adapter. A download first asks for storage permission, warns when free space is under 2048 MB,
 * loads changed survey ids on a background task, then runs SurveySync while a progress view
 * replaces the list. While that progress view is up, the busy flag makes every menu selection do
 * nothing.
 */
package uk.co.velnelix.panacheapp.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.util.PermissionUtils;
import app.util.ImageUtils;
import core.app.shared.lib.utils.SurveyNavigator;
import app.util.SnackbarHelper;
import data.DatabaseTasks;
import data.SyncCallback;
import app.api.SurveySync;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import lettericon.LetterIcon;
import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

public class SurveyListActivity extends AppCompatActivity {

   /**
    * Request code that onRequestPermissionsResult matches so the fetch continues after the user
    * grants storage access.
    */
   private static final int REQUEST_PERMISSION_EXTERNALSTORAGE = 1;

   private RequestQueue surveyDownloader;

   private User user;
   /**
    * Set true by onCreate, by the add-survey item and by opening a survey, and cleared at the end
    * of every onResume, so only returns from those paths reload the profile and list.
    */
   private Boolean shouldReload;

   private RecyclerView recyclerView;
   private RecyclerView.LayoutManager layoutManager;
   private SurveyAdapter adapter;

   private PanacheApiViewModel viewModel;


   private ScrollView progressScrollView;
   private TextView progressText;
   private Toolbar toolbar;

   /**
    * True from showProgress(true) until showProgress(false); onOptionsItemSelected consumes items
    * without acting while it is set.
    */
   private boolean busy = false;

   /**
    * Called each time the observed survey summaries emit, replacing the adapter's whole contents.
    */
   private void setSurveys(List<SurveySummary> surveys) {
      adapter.replaceItems(surveys);
   }

   /**
    * Free space is compared in MB against 2048; for example 1500 MB raises the warning, whose
    * positive button still downloads and whose negative button does nothing, while 3000 MB
    * downloads at once.
    */
   private void checkDiskSpace()
   {
      if (ImageUtils.getAvailableSpaceMb(this)<2048)
      {
         AlertDialog.Builder builder;
         builder = new AlertDialog.Builder(this);
         builder.setTitle(R.string.diskspace_warning_title)
               .setMessage(getString(R.string.diskspace_warning_body,2048L) )
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setPositiveButton(R.string.diskspace_warning_button_action, (dialog, which) -> onDownloadConfirmed(dialog, which))
               .setNegativeButton(R.string.diskspace_warning_button_cancel, null)
               .show();
      }
      else
      {
         downloadSurveys();
      }
   }

   /**
    * Must run on the main thread, since it changes views directly before and after starting the
    * sync.
    */
   private void downloadSurveys()
   {
      try
      {
         // showProgress always hides the status text, so the text must be set and made visible
         // after this call.
         showProgress(true);
         progressText.setText("Downloading Survey definitions");
         progressText.setVisibility(View.VISIBLE);

         // get() waits here for the background task's result before the sync starts; an
         // interruption or task failure lands in the catch below.
         List<UUID> surveyIds = new LoadSurveyIdsTask(viewModel.getDatabase(), user).execute().get();
         AppDatabase database = viewModel.getDatabase();

         // Progress messages are posted with runOnUiThread before touching the text view; on
         // completion the list returns, and a false result shows its message in a snackbar over
         // the list.
         new SurveySync(user, surveyDownloader, database, this).downloadSurveys(new SyncCallback<Boolean>()
         {
            private void showStatusText(String msg) {
               progressText.setText(msg);
               progressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(String msg) {
               runOnUiThread(() -> showStatusText(msg));
            }

            @Override
            public void onComplete(Boolean result, String msg) {
               showProgress(false);
               if (!result) {
                  SnackbarHelper.showMessage(recyclerView, msg, SurveyListActivity.this);
               }
            }
         });
      }
      catch (InterruptedException | ExecutionException e1)
      {
         e1.printStackTrace();
         // Hides the progress and clears busy, so the menu responds again.
         showProgress(false);
      }
   }

   /**
    * Positive button of the low-disk-space warning: the user chose to download anyway.
    */
   private void onDownloadConfirmed(DialogInterface dialog, int which) {
      downloadSurveys();
   }

   /**
    * Runs only after the user confirms the clear-data dialog.
    */
   private void onClearDataConfirmed(DialogInterface dialog, int which) {
      DatabaseTasks.clearAll(viewModel.getDatabase());
   }

   /**
    * Crossfades the list and progress view over the platform's short animation time, in opposite
    * directions, and keeps busy equal to whether progress is shown.
    */
   private void showProgress(boolean showProgress) {
      int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

      SnackbarHelper.animateVisibility(recyclerView, !showProgress, shortAnimTime);

      SnackbarHelper.animateVisibility(progressScrollView, showProgress, shortAnimTime);
      busy = showProgress ;
      progressText.setVisibility(View.GONE);
   }

   private void observeSurveys() {
      // Tied to this activity's lifecycle, so updates reach the adapter only while the activity is
      // active.
      viewModel.getSurveySummaries().observe(this, surveys -> setSurveys(surveys));
   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_survey_list);

      toolbar = (Toolbar) findViewById(R.id.shared_toolbar);
      setSupportActionBar(toolbar);

      // Starts true so the first onResume loads the login profile and the surveys.
      shouldReload = true ;

      Intent intent = getIntent();
      // A launching screen can pass an error text in this extra; it is shown once as a snackbar on
      // the toolbar.
      if ( intent.hasExtra("EXTRA_ERROR_MESSAGE") )
      {
         SnackbarHelper.showMessage(toolbar,intent.getStringExtra("EXTRA_ERROR_MESSAGE"), this);
      }


      recyclerView = (RecyclerView) findViewById(R.id.survey_list_recycler_view);
      recyclerView.setHasFixedSize(true);

      progressScrollView =(ScrollView)findViewById(R.id.progress_bar_scrollview);
      progressText = (TextView)findViewById(R.id.progressbar_status_text);

      layoutManager = new LinearLayoutManager(this);
      recyclerView.setLayoutManager(layoutManager);


      // The adapter owns this mutable list; replaceItems clears and refills it in place.
      adapter = new SurveyAdapter(new ArrayList<SurveySummary>());
      recyclerView.setAdapter(adapter);

      // Volley queue handed to SurveySync for its network requests.
      surveyDownloader = Volley.newRequestQueue(this);

      viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.surveylist_menu, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Returning true marks the item as handled, so nothing else reacts while a download runs.
      if (busy)
         return true;
      switch (item.getItemId()) {
         case R.id.survey_list_menu_add:
            shouldReload = true;
            SurveyNavigator.openAddSurvey(this);
            return true;

         case R.id.survey_list_menu_fetch:
            // If this returns false, the fetch can still go on from onRequestPermissionsResult
            // once a grant for this request code arrives.
            if (PermissionUtils.requestStoragePermissions(this, REQUEST_PERMISSION_EXTERNALSTORAGE))
               checkDiskSpace();
            return true;

         case R.id.survey_list_menu_clear_data:
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.survey_list_menu_clear_data)
                  .setMessage(R.string.clear_data_warning )
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .setPositiveButton(android.R.string.yes, (dialog, which) -> onClearDataConfirmed(dialog, which))
                  .setNegativeButton(android.R.string.no, null)
                  .show();
            return true;

         case R.id.survey_list_menu_log_out:
            // The log-out item only calls refreshCache on the database.
            DatabaseTasks.refreshCache(viewModel.getDatabase());
            return true;
      }
      // Items not matched above go to the default handling.
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only the first result is checked; an empty array, as from a cancelled request, is ignored.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         Log.v("SurveyListActivity","Permission: "+permissions[0]+ "was "+grantResults[0]);
         switch(requestCode)
         {
            case REQUEST_PERMISSION_EXTERNALSTORAGE:
               checkDiskSpace();
         }
      }
   }

   @Override
   protected void onResume() {
      super.onResume();

      if (shouldReload) {
         // The user stored here is what LoadSurveyIdsTask and SurveySync later use for a download.
         viewModel.loadLoginProfile(this, new SyncCallback<User>() {
            @Override
            public void onComplete(User loggedInUser, String msg) {

               user = loggedInUser;

               // The loaded user's id selects which surveys are fetched, and they are observed
               // only after the profile is known.
               viewModel.loadSurveySummaries(user.getId());

               observeSurveys();
            }
         });
      }
      // Cleared whether or not a reload started, so an ordinary resume, such as after the
      // permission dialog, keeps the current list.
      shouldReload = false;
   }

   /**
    * Static, so it holds no reference to the activity; the database and user come in through the
    * constructor.
    */
   private static class LoadSurveyIdsTask extends AsyncTask<Void, Void, List<UUID>> {
      private AppDatabase database;
      private User user;

      LoadSurveyIdsTask(AppDatabase database, User user) {
         this.database = database;
         this.user = user;
      }

      @Override
      protected List<UUID> doInBackground(Void... voids) {
         // Runs on the task's worker thread and returns the ids of surveys flagged as changed for
         // the given user id.
         return database.getSurveyDao().getChangedIdsByEngineer(user.getId());
      }
   }



   /**
    * Inner rather than static so its rows can use the activity's colors, drawables, startActivity
    * and shouldReload.
    */
   private class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {

      List<SurveySummary> items;

      SurveyAdapter(List<SurveySummary> sitems) {
         items = sitems;
      }

      /**
       * Clears and refills the same list, then redraws every row, since the change is not diffed.
       */
      void replaceItems (List<SurveySummary> newitems) {
         items.clear();
         items.addAll(newitems);
         notifyDataSetChanged();
      }

      /**
       * Holds each row's views so binding does not search the layout again.
       */
      class SurveyViewHolder extends RecyclerView.ViewHolder {

         View itemContainer;
         TextView siteNameText;
         TextView typeText;
         Button viewButton;
         ImageView statusIcon;
         ImageView localChangesIcon;

         public SurveyViewHolder (View v) {
            super(v);
            itemContainer = v.findViewById(R.id.survey_list_item_container);
            siteNameText = (TextView) v.findViewById(R.id.survey_site_name);
            typeText = (TextView) v.findViewById(R.id.survey_list_type_display_text);
            viewButton = (Button) v.findViewById(R.id.survey_list_button_view);
            statusIcon = (ImageView) v.findViewById(R.id.survey_status_icon);
            localChangesIcon = (ImageView) v.findViewById(R.id.survey_localchanges_icon);
         }

      }

      @Override
      public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // attachToRoot is false because RecyclerView attaches the row itself.
         View itemView = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.survey_list_item, parent, false);
         return new SurveyViewHolder(itemView);
      }


      @Override
      public void onBindViewHolder(SurveyViewHolder holder, int position) {
         SurveyViewHolder vh = (SurveyViewHolder) holder;
         vh.siteNameText.setText(items.get(position).siteName);
         vh.typeText.setText(items.get(position).typeDisplayName);

         // Status strings map to letter icons: "New" and "InitSurveyInProgress" give N, the two
         // remediation states give R.
         switch (items.get(position).surveyStatusSymbol)
         {
            case "New":
            case "InitSurveyInProgress":
               vh.statusIcon.setImageDrawable(
                     LetterIcon.builder().buildRound("N", getColor(R.color.colorStatusNew)));
               break;
            case "Remediation":
            case "RemediationInProgress":
               vh.statusIcon.setImageDrawable(
                     LetterIcon.builder().buildRound("R", getColor(R.color.colorStatusRemediation)));
               break;
            default:
               // A recycled row shows no icon left over from its previous survey.
               vh.statusIcon.setImageDrawable(null);
         }

         // The upload icon appears only for summaries with local changes; otherwise it is removed
         // from the layout.
         if (items.get(position).hasLocalChanges) {
            vh.localChangesIcon.setImageDrawable(getDrawable(R.drawable.ic_file_upload_black_24dp));
            vh.localChangesIcon.setVisibility(View.VISIBLE);
         } else {
            vh.localChangesIcon.setVisibility(View.GONE);
         }


         // Both listeners capture the position at bind time and open the same survey screen.
         vh.viewButton.setOnClickListener(v -> onViewClick(vh, position, v));
         vh.itemContainer.setOnClickListener(v -> onItemClick(vh, position, v));

         // Even positions get the light color and odd ones the dark, so rows 0, 1, 2 are light,
         // dark, light.
         vh.itemView.setBackgroundColor(ContextCompat.getColor(SurveyListActivity.this,
               ((position % 2) == 0) ? R.color.colorAlternatingLight : R.color.colorAlternatingDark ));

      }

      private void onViewClick(SurveyViewHolder vh, int position, View v) {
         openSurvey(vh, position);
      }

      private void onItemClick(SurveyViewHolder vh, int position, View v) {
         openSurvey(vh, position);
      }

      /**
       * Sets shouldReload so the list refreshes on return, then passes the chosen summary to the
       * single-survey screen.
       */
      private void openSurvey(SurveyViewHolder vh, int position) {
         shouldReload = true;
         Intent intent = new Intent(SurveyListActivity.this, SurveyViewSingleActivity.class);
         intent.putExtra("SurveyViewSingleActivity_EXTRA_SURVEYINFO", items.get(position));
         startActivity(intent);
      }


      @Override
      public int getItemCount() {
         // Counts rows from the adapter's own list, which replaceItems keeps current.
         return items.size();
      }
   }


}
