/*
 * Abstract data access for survey risk details, the answers recorded against each detail
 * definition for one risk. detailQuery starts from the definitions, so every non-deleted
 * definition gives a row whether or not the risk has an answer for it yet. The photo helpers read
 * a detail by id, change one path and save it through upsert, which inserts or updates depending
 * on whether findById returns null.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import uk.co.velnelix.panacheapp.room.entities.Inspection;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public abstract class SurveyRiskDetailDao {

    /**
     * Needs a bound :riskId. Because SRD and SR are LEFT JOINed, a definition with no detail for
     * this risk still gives a row, with the SRD and ART columns NULL. parentRiskDoorReplace falls
     * back to 0 through IFNULL when the risk row is missing or its replace flag is NULL. The
     * trailing space after "D.deleted = 0" lets more conditions be appended.
     */
    private final String detailQuery = "SELECT" +
            "    SRD.apiId," +
            "    SRD.surveyRiskApiID, " +
            "    SRD.acceptable," +
            "    SRD.details," +
            "    SRD.artNumberApiID," +
            "    ART.art_number," +
            "    SRD.repairDescription," +
            "    SRD.localPhotoBeforePath," +
            "    SRD.localPhotoAfterPath," +
            "    (SRD.updatedRemotely IS NULL) AS createdOnDevice," +
            "   SR.surveyApiId," +
            "    d.apiId AS definitionId," +
            "    d.displayName AS definitionDisplayName," +
            "    D_Type.symbol AS definitionSurveyTypeSymbol," +
            "    D.category AS definitionCategory," +
            "    D.sequenceNo AS definitionSequenceNo," +
            "    D.symbol AS definitionSymbol," +
            "    D.art_numbers AS definitionArtNumbers," +
            "   IFNULL(SR.`replace`, 0) AS parentRiskDoorReplace" +
            " FROM SurveyRiskDetailDefn D" +
            " INNER JOIN Option D_Type ON D_Type.apiId = D.surveyTypeID" +
            " LEFT JOIN SurveyRiskDetail SRD ON SRD.definitionApiId = D.apiId AND SRD.surveyRiskApiID = :riskId" +
            " LEFT JOIN SurveyRisk SR ON SR.apiId = :riskId" +
            " LEFT JOIN AcceptedRepairTechnique ART ON ART.apiId = SRD.artNumberApiID" +
            " WHERE D.deleted = 0 ";


    public abstract LiveData<Inspection> observeByRisk(UUID riskId, int definitionId);

    public abstract List<SurveyRiskDetail> findByRisk(UUID riskId);

    public abstract List<Inspection> findViewsByRisk(UUID riskId);

    public abstract SurveyRiskDetail findById(UUID id);

    public abstract List<SurveyRiskDetail> findAll();

    public abstract List<SurveyRiskDetail> findBySurvey(UUID id);


    /**
     * The detail must exist: a null from findById makes the setter throw. Saving then goes through
     * upsert's update branch.
     */
    public void updateLocalPhotoAfterPath(UUID id, String value) {
        SurveyRiskDetail surveyDetail = findById(id);
        surveyDetail.setLocalPhotoAfterPath(value);
        upsert(surveyDetail);
    }

    public void updateLocalPhotoBeforePath(UUID id, String value) {
        SurveyRiskDetail surveyDetail = findById(id);
        surveyDetail.setLocalPhotoBeforePath(value);
        upsert(surveyDetail);
    }



    public abstract void updateAcceptance(UUID id, Boolean value, Date aUpdatedRemotely);

    protected abstract void insert(SurveyRiskDetail... details);

    protected abstract void update(SurveyRiskDetail detail);

    // Inserts rows that are not stored yet and updates the others
    public void upsert(SurveyRiskDetail... details) {
        for (SurveyRiskDetail detail : details) {
            // A detail id repeated in one call is inserted the first time and updated the second
            // time.
            if (findById(detail.getId()) == null) {
                insert(detail);
            } else {
                update(detail);
            }
        }
    }


    public abstract void deleteAllExcept(UUID surveyRiskId, List<UUID> detailIds);
}
