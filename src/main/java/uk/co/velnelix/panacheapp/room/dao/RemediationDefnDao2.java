/*
 * Declares user storage: observable current-user and most-recent-user queries, plus an upsert that
 * checks each user by integer id through findExisting before choosing insert or update.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import uk.co.velnelix.panacheapp.room.entity.User;

public abstract class RemediationDefnDao2 {

    public abstract LiveData<User> getCurrentUser();

    public abstract LiveData<User> getMostRecentUser();

    public abstract User findByApiId(int userId);

    protected abstract User findExisting(int userId);

    protected abstract void insertAll(User... posts);

    protected abstract void update(User post);

    /**
     * Each user is written by its own call, and an empty array writes nothing.
     */
    public void upsertAll(User... posts) {
        for (User post : posts) {
            User existing = findExisting(post.getId());
            if (existing == null)
                insertAll(post);
            else
                update(post);
        }

    }

    public abstract void clearCurrentUser();

    public abstract void clearMostRecentUser();
}
