/*
 * Base for entities keyed by a UUID rather than an Integer; unlike IdEntity, it has no deleted
 * flag.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.UUID;

public abstract class UuidEntity<Model extends ModelParser> implements ModelParser<Model> {
    protected UUID id;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }
}
