package data;

/**
 * Last link. It passes the site download's message to the caller, whether or not it succeeded.
 */
class FinalStep extends SyncCallback<Void> {
    final SitesStep outer;

    FinalStep(SitesStep outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Void result, String message) {
        // Synchronisation of the last data model has finished
        // End the synchronisation process by calling the provided callback with the final message
        this.outer.outer.outer.outer.outer.outer.callback.onComplete(null, message);
    }
}
