package uk.co.velnelix.panacheapp.room.entities;

import java.util.List;

/**
 * Plain holder. itemIds can be null as well as empty, so check before iterating.
 */
public class Location {

    public int number;
    public String name;
    public String reference;
    public String kind;
    public int sortOrder;
    public String description;
    public List<Integer> itemIds;
}
