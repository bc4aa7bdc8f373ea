package data;

/**
 * Second link of the full sync. It runs after the option download and starts the ART number
 * download.
 */
class ArtNumbersStep extends SyncCallback<Void> {
    final SyncAllTask outer;

    ArtNumbersStep(SyncAllTask outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Void result, String message) {
        // Only the exact text "Result returned" counts as success, and any other message goes to
        // the caller. A null message throws NullPointerException.
        if (message.equals("Result returned")) {
            // Successful synchronisation
            this.outer.callback.onProgress("Downloading static ART numbers ...");
            // Synchronise art numbers
            // Pass a reference to this module to the next step
            // Initialises the next download sequence
            SyncManager.syncArtNumbers(this.outer.user,outer.apiClient, this.outer.database, this.outer.context, new SurveyRiskStep(this));
        } else {
            this.outer.callback.onComplete(null, message);
        }
    }
}
