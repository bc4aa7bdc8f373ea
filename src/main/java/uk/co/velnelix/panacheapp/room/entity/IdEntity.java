/*
 * Shared base for entities keyed by an Integer id that also carry a deleted flag. deleted starts
 * false, so an instance built without parse or setDeleted reads as not deleted.
 */
package uk.co.velnelix.panacheapp.room.entity;

public abstract class IdEntity<Model extends ModelParser> implements ModelParser<Model> {
    protected Integer id;
    protected Boolean deleted = false;

    public Integer getId() {
        return id;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
