package data;

/**
 * Third link of the full sync. It runs after the ART numbers and starts the survey risk detail
 * download.
 */
class SurveyRiskStep extends SyncCallback<Void> {
    final ArtNumbersStep outer;

    SurveyRiskStep(ArtNumbersStep outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Void result, String message) {
        // Only "Result returned" continues the chain. The caller is two outer hops away, via
        // ArtNumbersStep to SyncAllTask.
        if (message.equals("Result returned")) {
            // Successful synchronisation
            this.outer.outer.callback.onProgress("Downloading static risk detail definitions ...");
            // Synchronise survey risk detail definitions
            // Pass a reference to this module to the next step
            // Initialises the next download sequence
            SyncManager.syncSurveyRiskDetails(this.outer.outer.user,outer.outer.apiClient, this.outer.outer.database, this.outer.outer.context, new RemediationStep(this));
        } else {
            this.outer.outer.callback.onComplete(null, message);
        }
    }
}
