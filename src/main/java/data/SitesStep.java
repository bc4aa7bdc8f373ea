package data;

/**
 * Sixth link of the full sync. It runs after the ART remediation download and starts the site
 * download.
 */
class SitesStep extends SyncCallback<Void> {
    final ArtRemediationStep outer;

    SitesStep(ArtRemediationStep outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Void result, String message) {
        // Only "Result returned" continues. Any other message goes to the caller through five
        // outer hops.
        if (message.equals("Result returned")) {
            // Successful synchronisation
            this.outer.outer.outer.outer.outer.callback.onProgress("Downloading static site data ...");
            // Synchronise sites
            // Pass a reference to this module to the next step
            // Initialises the next download sequence
            SyncManager.syncSites(this.outer.outer.outer.outer.outer.user,outer.outer.outer.outer.outer.apiClient, this.outer.outer.outer.outer.outer.database, this.outer.outer.outer.outer.outer.context, new FinalStep(this));
        } else {
            this.outer.outer.outer.outer.outer.callback.onComplete(null, message);
        }
    }
}
