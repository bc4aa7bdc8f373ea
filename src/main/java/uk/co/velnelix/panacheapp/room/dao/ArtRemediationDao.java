/*
 * Keeps RemediationRecord rows in step with incoming data. For each item, upsert looks up a stored
 * row by its id and inserts or updates that single item. A null id throws when it is unboxed for
 * the lookup.
 */
package uk.co.velnelix.panacheapp.room.dao;

import uk.co.velnelix.panacheapp.room.entity.RemediationRecord;

/**
 * Defines database interactions, specifically for Remediation objects
 */
public abstract class ArtRemediationDao {

    // Utilities
    public void upsert(RemediationRecord... items){
        for (RemediationRecord item : items) {
            RemediationRecord dbItem = findByApiId(item.getId());
            if (dbItem == null) {
                insertAll(item);
            } else {
                updateOne(item);
            }
        }
    }
    protected abstract void insertAll(RemediationRecord... items);

    protected abstract void updateOne(RemediationRecord item);

    protected abstract RemediationRecord findByApiId(int itemId);

}
