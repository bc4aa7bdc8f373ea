/*
 * Holds one item code with its description and linked art number.
 */
package uk.co.velnelix.panacheapp.room.entities;

public class ItemCode {
    public Integer id;
    public String code;
    public String description;
    public Integer artNumberId;
}
