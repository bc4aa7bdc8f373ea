package uk.co.velnelix.panacheapp.room.entities;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;

/**
 * Serializable, so each field value must itself be serializable at runtime, including every
 * element of remediations, or writing the object throws.
 */
public class Inspection implements Serializable {

    public UUID apiId;
    public UUID surveyRiskApiId;
    public UUID surveyApiId;
    /**
     * Boxed, unlike createdOnDevice and parentRiskDoorReplace, so it can be null as well as true or false.
     */
    public Boolean acceptable;
    public String details;
    public Integer artNumberApiId;
    public String repairDescription;
    public Integer artNumber;
    public String localPhotoBeforePath;
    public String localPhotoAfterPath;
    public boolean createdOnDevice;
    public boolean parentRiskDoorReplace;
    public int definitionId;
    public String definitionDisplayName;
    public String definitionSurveyTypeSymbol;
    public String definitionCategory;
    public int definitionSequenceNo;
    public String definitionSymbol;
    public List<Integer> definitionArtNumbers;
    public List<SurveyRiskDetailRemediation> remediations;
}
