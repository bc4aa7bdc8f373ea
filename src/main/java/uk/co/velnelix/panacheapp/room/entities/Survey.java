package uk.co.velnelix.panacheapp.room.entities;

import java.util.UUID;

/**
 * Mixes boxed fields, which can be null, with primitives, which default to 0 or false when unset.
 */
public class Survey {

    /**
     * Boxed and nullable, while version below is a primitive int.
     */
    public Integer revision;
    public String postcode;
    public String status;
    public String notes;
    /**
     * created and updated are kept as plain strings, with no date parsing here.
     */
    public String created;
    public String updated;

    public UUID surveyUuid;
    public UUID buildingUuid;
    public String title;
    public boolean isComplete;
    public Integer total;
    public Integer priority;
    public Integer score;
    public boolean isArchived;
    public Integer sizeLimit;
    public Integer weight;
    public Integer width;
    public Integer height;
    public Integer depth;
    public boolean isSigned;
    public boolean isPublished;
    public boolean isLocked;
    public Integer pages;
    public int version;
    public String reference;
    public String surveyor;
    public boolean isDraft;
    public boolean hasPhotos;
    public boolean hasPlans;
    public String client;
    public String category;
    public String address;
}
