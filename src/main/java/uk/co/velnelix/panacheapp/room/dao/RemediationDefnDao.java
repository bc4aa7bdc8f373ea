package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import java.util.List;

import uk.co.velnelix.panacheapp.room.entities.ItemCode;
import uk.co.velnelix.panacheapp.room.entity.RateCode;

/**
 * Defines database interactions, specifically for RemediationDefn objects
 */
public abstract class RemediationDefnDao {

    // Utilities
    public void upsert(RateCode... items) {
        // Items are handled one at a time. An item whose apiId is not stored yet is inserted, and
        // any other item is updated.
        for (RateCode item : items) {
            if (findByApiId(item.getId()) == null) {
                insertAll(item);
            } else {
                updateOne(item);
            }
        }
    }

    protected abstract void insertAll(RateCode... items);

    protected abstract void updateOne(RateCode item);

    protected abstract RateCode findByApiId(int itemId);

    // Queries

    /**
     * The live remediations linked through ArtRemediationDefn to the live accepted repair
     * techniques whose art_number is in the list, each with the technique's apiId.
     */
    public abstract LiveData<List<ItemCode>> findByArtNumbers(List<Integer> artNumbers);
}
