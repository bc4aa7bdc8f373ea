package uk.co.velnelix.panacheapp.room.dao;

import java.util.List;

import uk.co.velnelix.panacheapp.room.entity.SiteDetails;

/**
 * Defines database interactions, specifically for Site objects
 */
public abstract class RepairDao {

    // Utilities
    public void upsert(SiteDetails... sites) {
        // Sites are handled one at a time. A site whose apiId is not stored yet is inserted, and
        // any other site is updated.
        for (SiteDetails site : sites) {
            if (findByApiId(site.getId()) == null) {
                insertAll(site);
            } else {
                update(site);
            }
        }
    }

    protected abstract SiteDetails findByApiId(int apiId);

    protected abstract void insertAll(SiteDetails... sites);

    protected abstract void update(SiteDetails site);

    // Queries

    public abstract List<SiteDetails> findByNameOrAccountCode(String text);
}
