package uk.co.velnelix.panacheapp.room.entities;

/**
 * Plain holder for a code row; every field is boxed, so any of them can be null.
 */
public class ItemCode {
    public Integer code;
    public String name;
    public String description;
    public Integer sortOrder;
}
