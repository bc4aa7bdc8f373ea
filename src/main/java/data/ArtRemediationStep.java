package data;

/**
 * Fifth link of the full sync. It runs after the remediation definitions and starts the ART
 * remediation download. The caller is four outer hops away.
 */
class ArtRemediationStep extends SyncCallback<Void> {
    final RemediationStep outer;

    ArtRemediationStep(RemediationStep outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Void result, String message) {
        if (message.equals("Result returned")) {
            // Successful synchronisation
            this.outer.outer.outer.outer.callback.onProgress("Downloading ART remediation definitions ...");
            // Synchronise art remediations
            // Pass a reference to this module to the next step
            // Initialises the next download sequence
            SyncManager.syncArtRemediation(this.outer.outer.outer.outer.user,outer.outer.outer.outer.apiClient, this.outer.outer.outer.outer.database, this.outer.outer.outer.outer.context, new SitesStep(this));
        } else {
            this.outer.outer.outer.outer.callback.onComplete(null, message);
        }
    }
}
