package uk.co.velnelix.panacheapp.room.entities;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;

/**
 * Serializable, so each field value must itself be serializable at runtime, including every
 * element of items, or writing the object throws.
 */
public class Inspection implements Serializable {

    public UUID surveyUuid;
    public UUID warrantyUuid;
    public UUID buildingUuid;
    /**
     * Boxed, unlike submitted and archived, so it can be null as well as true or false.
     */
    public Boolean complete;
    public String title;
    public Integer sequence;
    public String reference;
    public Integer floor;
    public String inspector;
    public String address;
    public boolean submitted;
    public boolean archived;
    public int revision;
    public String postcode;
    public String location;
    public String notes;
    public int level;
    public String status;
    public List<Integer> itemIds;
    public List<SurveyRiskDetailRemediation> items;
}
