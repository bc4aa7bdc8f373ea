/*
 * Declares the contract for storing remediation records keyed by UUID. Concrete subclasses supply
 * the lookup, insert and update hooks, and the upsert here combines them.
 */
package uk.co.velnelix.panacheapp.room.dao;

import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;

public abstract class RemediationBaseDao {

    protected abstract void insertAll(SurveyRiskDetailRemediation... remediations);

    protected abstract void update(SurveyRiskDetailRemediation remediation);

    /**
     * Each remediation is looked up by its own id and then inserted or updated alone, so a mixed
     * array becomes separate write calls. An empty array writes nothing.
     */
    public void upsert(SurveyRiskDetailRemediation... remediations) {
        for (SurveyRiskDetailRemediation remediation : remediations) {
            SurveyRiskDetailRemediation existing = findByApiId(remediation.getId());
            if (existing == null)
                insertAll(remediation);
            else
                update(remediation);
        }
    }

    public abstract List<SurveyRiskDetailRemediation> findBySurveyRiskDetailApiId(UUID surveyRiskDetailApiId);

    protected abstract SurveyRiskDetailRemediation findByApiId(UUID id);

    public abstract void deleteByApiId(UUID surveyRiskDetailApiId);
}
