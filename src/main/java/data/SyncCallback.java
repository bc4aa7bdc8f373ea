package data;

import org.json.JSONObject;

/**
 * Callback for the steps of a synchronisation
 * @param <T>  Data type passed to onSuccess
 */
public abstract class SyncCallback<T> {
    /**
     * Callback on progress when synchronising
     * Useful for telling the user what piece of data is being synchronised
     * @param message The current progress message
     */
    public void onProgress(String message) {}

    /**
     * Callback on successful synchronisation
     * @param result The result of the operation
     */
    public void onSuccess(T result) {}

    /**
     * Callback on receiving a record from the server
     *
     * @param object JSON object received from the server
     */
    public void onRecordReceived(JSONObject object) {}

    /**
     * Callback on complete synchronisation
     * @param result The result of the operation (can be null)
     * @param message The result message
     */
    public abstract void onComplete(T result, String message);
}
