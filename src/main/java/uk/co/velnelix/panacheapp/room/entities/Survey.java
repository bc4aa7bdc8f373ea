package uk.co.velnelix.panacheapp.room.entities;

import java.util.UUID;

/**
 * One survey risk row with its validity flags. Mixes boxed fields, which can be null, with
 * primitives, which default to 0 or false when unset.
 */
public class Survey {

    /**
     * Boxed and nullable, while labelNumber below is a primitive int.
     */
    public Integer maintenanceLabelFitted;
    public String localIdentifyingPhotoBeforePath;
    public String apertureSize;
    public String engineersNote;
    /**
     * The local photo paths are kept as plain strings.
     */
    public String localPhotoLabelPath;
    public String localPhotoAfterPath;

    public UUID apiId;
    public UUID surveyApiId;
    public String fireRatedRisk;
    public boolean createdOnDevice;
    public Integer frameFixingDetailId;
    public Integer artNumberApiId;
    public Integer installationGuidanceUsedId;
    public boolean isValidRemediationImages;
    public Integer intendedFireResistancePeriodId;
    public Integer infillTypeId;
    public Integer fireRatingApiId;
    public Integer plugLabelId;
    public Integer gradeLabelFittedApiId;
    public boolean identificationLabelPresent;
    public boolean isValid;
    public boolean replace;
    public Integer substrateConditionId;
    public int labelNumber;
    public String approvedRemedialWork;
    public String location;
    public boolean noAccess;
    public boolean newDoorCertified;
    public boolean architraveSurvey;
    public String localIdentifyingPhotoAfterPath;
    public String positionVerification;
    public String componentManufacturer;
}
