package data;

/**
 * Fourth link of the full sync. It runs after the survey risk details and starts the remediation
 * download. The caller is three outer hops away.
 */
class RemediationStep extends SyncCallback<Void> {
    final SurveyRiskStep outer;

    RemediationStep(SurveyRiskStep outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Void result, String message) {
        if (message.equals("Result returned")) {
            // Successful synchronisation
            this.outer.outer.outer.callback.onProgress("Downloading remediation definitions ...");
            // Synchronise remediation definitions
            // Pass a reference to this module to the next step
            // Initialises the next download sequence
            SyncManager.syncRemediation(this.outer.outer.outer.user,outer.outer.outer.apiClient, this.outer.outer.outer.database, this.outer.outer.outer.context, new ArtRemediationStep(this));
        } else {
            this.outer.outer.outer.callback.onComplete(null, message);
        }
    }
}
