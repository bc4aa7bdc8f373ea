/*
 * Keeps FaultCode rows in step with incoming data and serves them as dropdown lists. For each
 * item, upsert looks up a stored row by its id, then inserts or updates that one item. The two
 * queries return LiveData lists of id and text pairs for pickers.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import java.util.List;

import app.common.lib.core.model.DropdownOption;
import uk.co.velnelix.panacheapp.room.entity.FaultCode;

/**
 * Defines database interactions, specifically for AcceptedRepairTechnique objects
 */
public abstract class AcceptedRepairTechniqueDao {

    // Utilities
    public void upsert(FaultCode... items){
        for (FaultCode item : items) {
            // getId yields an Integer, and findByApiId takes an int, so an item with a null id
            // throws NullPointerException here before any lookup.
            FaultCode dbItem = findByApiId(item.getId());
            if (dbItem == null) {
                // Each item is written in its own transaction, so a failure part way leaves the
                // earlier items already stored.
                insertAll(item);
            } else {
                updateOne(item);
            }
        }
    }
    protected abstract void insertAll(FaultCode... items);

    protected abstract void updateOne(FaultCode item);

    protected abstract FaultCode findByApiId(int itemId);

    // Queries

    public abstract LiveData<List<DropdownOption>> getByArtNumbers(List<Integer> artNumbers);

    public abstract LiveData<List<DropdownOption>> getRiskReplaceList();
}
