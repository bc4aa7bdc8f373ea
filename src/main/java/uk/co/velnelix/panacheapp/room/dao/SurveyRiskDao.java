/*
 * Abstract data access for survey risk rows, typed as DoorLabel, plus SQL text that works out
 * whether each risk is complete for its survey type and current assignment type. Each photo update
 * helper reads a row by id, changes one path and writes it back through upsert. upsert picks
 * insert or update by whether findById returns null. deleteAllExcept removes a survey's unlisted
 * risks along with their details. The remaining lookups, counts and LiveData observers are
 * abstract.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import uk.co.velnelix.panacheapp.room.entities.Checklist;
import uk.co.velnelix.panacheapp.room.entities.Survey;
import uk.co.velnelix.panacheapp.room.entities.SurveyWithItems;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;

import java.util.List;
import java.util.UUID;

public abstract class SurveyRiskDao {

    // SQL fragments used to flag a survey risk as incomplete for its survey and assignment type
    private final String invalidDetailsSubquery = "SELECT * FROM SurveyRiskDetail invSRD INNER JOIN SurveyRiskDetailDefn invDefn ON invDefn.apiId = invSRD.definitionApiId WHERE invSRD.acceptable = 0 " +
            "AND (   (invSRD.details IS NULL OR invSRD.details = '')    OR (((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (invSRD.localPhotoBeforePath IS NULL OR invSRD.localPhotoBeforePath = ''))    OR (invSRD.artNumberApiID IS NULL AND invDefn.art_numbers <> '')) ";

    /**
     * These WHEN branches go inside a CASE and give 0 (invalid); they use the aliases SR and
     * SAType, so they only work inside a query that defines both. For New or InitSurveyInProgress
     * assignments, a door that is neither replaced nor marked no-access is invalid if it has no
     * grade label or its label option has symbol 'None'. It is also invalid if its identification
     * label is absent. Under any assignment type, a replaced door with no ART number is invalid.
     */
    private final String fireDoorInvalidConditions = "   WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress'))AND NOT(SR.`replace` = 1) AND NOT(SR.noAccess = 1) AND (SR.gradeLabelFittedApiId IS NULL OR EXISTS (SELECT * FROM Option RVC_Option WHERE RVC_Option.apiId = SR.gradeLabelFittedApiId AND RVC_Option.symbol = 'None')) THEN 0    WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (SR.identificationLabelPresent = 0) THEN 0    WHEN SR.`replace` = 1 AND SR.artNumberApiID IS NULL THEN 0 ";

    /**
     * For both initial-survey and remediation assignment types, fire stopping is invalid (0) if
     * any of location, label number, aperture size, intended fire resistance period, approved
     * remedial work, label photo or identifying before photo is missing. Text fields count as
     * missing when NULL or empty. The period id is only checked for NULL.
     */
    private final String fireStoppingInvalidConditions = " WHEN ((SAType.symbol = 'New') OR (SAType.symbol = 'InitSurveyInProgress')) AND (            SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = '' ) THEN 0 WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (           SR.location IS NULL OR SR.location =''            OR SR.labelNumber IS NULL OR SR.labelNumber = ''            OR SR.apertureSize IS NULL OR SR.apertureSize = ''            OR SR.intendedFireResistancePeriodId IS NULL            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork =''            OR SR.localPhotoLabelPath IS NULL OR SR.localPhotoLabelPath =''            OR SR.localIdentifyingPhotoBeforePath IS NULL OR SR.localIdentifyingPhotoBeforePath = ''            OR SR.approvedRemedialWork IS NULL OR SR.approvedRemedialWork = '' ) THEN 0 ";

    /**
     * The inner joins keep only risks whose survey has a current assignment (isCurrentAssignment =
     * 1) and Option rows for both types; others are dropped. isValid is 1 for survey types other
     * than FireDoor and FireStopping. isValidRemediationImages checks after photos during
     * remediation. For example, a FireStopping risk under RemediationInProgress with an after
     * photo but an empty identifying after photo gets 0. createdOnDevice is 1 when updatedRemotely
     * is NULL. The trailing "WHERE 1=1 " lets callers append " AND ..." filters.
     */
    private final String riskQuery = "SELECT    SR.apiId,    SR.location,    SR.noAccess,    SR.fireRatingApiId,    SR.PlugLabelID,    SR.gradeLabelFittedApiId,    SR.surveyApiId,    SR.localPhotoLabelPath,    SR.localPhotoAfterPath,    (SR.updatedRemotely IS NULL) AS createdOnDevice,    SR.labelNumber,    SR.`replace`,    SR.artNumberApiID,    SR.installationGuidanceUsedID,    SR.infillTypeID,    SR.frameFixingDetailID,    SR.substrateConditionID,    SR.newDoorCertified,    SR.architraveSurvey,    SR.positionVerification,    SR.identificationLabelPresent,    SR.maintenanceLabelFitted,    SR.apertureSize,    SR.intendedFireResistancePeriodId,    SR.fireRatedRisk,    SR.approvedRemedialWork,    SR.componentManufacturer,    SR.localIdentifyingPhotoBeforePath,    SR.localIdentifyingPhotoAfterPath,    (CASE        WHEN SType.Symbol = 'FireDoor' THEN (CASE " +
            fireDoorInvalidConditions +
            " ELSE 1 END)        WHEN SType.Symbol = 'FireStopping' THEN (CASE " +
            fireStoppingInvalidConditions +
            " ELSE 1 END)        ELSE 1    END) AS isValid,    (CASE        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireDoor')             AND SR.`replace` = 1 AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '') THEN  0        WHEN ((SAType.symbol = 'Remediation') OR (SAType.symbol = 'RemediationInProgress')) AND (SType.Symbol = 'FireStopping')             AND (SR.localPhotoAfterPath IS NULL OR SR.localPhotoAfterPath = '' OR SR.localIdentifyingPhotoAfterPath IS NULL OR SR.localIdentifyingPhotoAfterPath = '') THEN 0        ELSE 1    END) AS isValidRemediationImages,    SR.engineersNote FROM SurveyRisk SR INNER JOIN Survey S ON SR.surveyApiID = S.apiId INNER JOIN SurveyAssignment SA ON SA.surveyApiID = S.apiId AND SA.isCurrentAssignment = 1 INNER JOIN Option SAType ON SAType.apiId = SA.assignmentTypeApiId INNER JOIN Option SType ON SType.apiId = S.surveyTypeApiId WHERE 1=1 ";

    /**
     * The row must already exist: a null from findById makes the setter call throw. The write then
     * takes upsert's update branch, which costs a second findById.
     */
    public void updateLocalPhotoAfterPath(UUID id, String value) {
        DoorLabel doorLabel = findById(id);
        doorLabel.setLocalPhotoAfterPath(value);
        upsert(doorLabel);
    }

    /**
     * This helper calls setPhotoBeforePath, unlike the local-path setters the other helpers use.
     */
    public void updatePhotoBeforePath(UUID id, String value) {
        DoorLabel doorLabel = findById(id);
        doorLabel.setPhotoBeforePath(value);
        upsert(doorLabel);
    }

    public void updateLocalIdentifyingPhotoAfterPath(UUID id, String value) {
        DoorLabel doorLabel = findById(id);
        doorLabel.setLocalIdentifyingPhotoAfterPath(value);
        upsert(doorLabel);
    }

    public void updateLocalIdentifyingPhotoBeforePath(UUID id, String value) {
        DoorLabel doorLabel = findById(id);
        doorLabel.setLocalIdentifyingPhotoBeforePath(value);
        upsert(doorLabel);
    }

    public void updateLocalPhotoLabelPath(UUID id, String value) {
        DoorLabel doorLabel = findById(id);
        doorLabel.setLocalPhotoLabelPath(value);
        upsert(doorLabel);
    }

    public abstract List<DoorLabel> findByRisk(UUID id);

    public abstract List<DoorLabel> findBySurveyId(UUID id);

    public abstract DoorLabel findById(UUID id);

    public abstract List<DoorLabel> findAll();

    public abstract LiveData<Integer> observeCount(UUID id);

    public abstract LiveData<List<Checklist>> observeBySurvey(UUID id);

    public abstract LiveData<Survey> observeRisk(UUID id);

    public abstract LiveData<SurveyWithItems> observeRiskWithDetails(UUID id);

    public abstract Integer countOthersByLabelNumber(Integer labelNumber, UUID surveyId, UUID riskId);

    public abstract void delete(UUID id);

    protected abstract void deleteDetails(UUID id);

    /**
     * Deletes the survey's risks whose ids are not in riskIds. Each row's details go first, so no
     * detail is left pointing at a deleted row.
     */
    public void deleteAllExcept(UUID surveyId, List<UUID> riskIds) {
        List<DoorLabel> doorLabels = findAllExcept(surveyId, riskIds);
        // An empty result deletes nothing.
        for (DoorLabel doorLabel : doorLabels) {
            UUID id = doorLabel.getId();
            deleteDetails(id);
            delete(id);
        }
    }

    protected abstract List<DoorLabel> findAllExcept(UUID surveyId, List<UUID> riskIds);

    protected abstract void insert(DoorLabel... entities);

    protected abstract void update(DoorLabel entity);

    // Inserts rows that are not stored yet and updates the others
    public void upsert(DoorLabel... entities) {
        for (DoorLabel entity : entities) {
            // Each entity costs one lookup. If the same id appears twice in one call, the first
            // copy is inserted and the second updates it, because the lookup then finds the new
            // row.
            if (findById(entity.getId()) == null) {
                insert(entity);
            } else {
                update(entity);
            }
        }
    }

    public abstract Integer countByLabelNumber(Integer labelNumber, UUID surveyId);
}
