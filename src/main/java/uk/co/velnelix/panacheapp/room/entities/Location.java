package uk.co.velnelix.panacheapp.room.entities;

import java.util.List;

/**
 * One risk detail definition. artNumbers can be null as well as empty, so check before iterating.
 */
public class Location {

    public int id;
    public String displayName;
    public String symbol;
    public String surveyTypeSymbol;
    public int sequenceNo;
    public String category;
    public List<Integer> artNumbers;
}
