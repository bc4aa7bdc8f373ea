/*
 * Data access for risk detail definitions, keyed by int ids. definitionQuery lists non-deleted
 * definitions with their survey type symbol. The inner join on Option drops any definition whose
 * surveyTypeID has no matching Option row. upsert checks for an existing row with the protected
 * loadById, not the public findById, before choosing insert or update.
 */
package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import uk.co.velnelix.panacheapp.room.entities.Location;
import uk.co.velnelix.panacheapp.room.entity.RiskCategory;

import java.util.List;

public abstract class SurveyRiskDetailDefnDao {

    private final String definitionQuery = "SELECT D.apiId AS id, D.displayName, D.category, D.sequenceNo, D.symbol, OT.symbol AS surveyTypeSymbol, D.art_numbers FROM SurveyRiskDetailDefn D INNER JOIN Option OT ON OT.apiId = D.surveyTypeID WHERE D.deleted = 0 ";


    public abstract LiveData<List<Location>> observeByType(String symbol);

    public abstract Location findByTypeAndId(String type, int id);

    public abstract RiskCategory findById(int id);

    protected abstract void insert(RiskCategory... definitions);

    protected abstract void update(RiskCategory definition);

    protected abstract RiskCategory loadById(int id);

    // Inserts rows that are not stored yet and updates the others
    public void upsert(RiskCategory... definitions) {
        for (RiskCategory definition : definitions) {
            // A null from loadById means the id is not stored yet, so the definition is inserted;
            // a repeated id within one call is inserted once and then updated.
            if (loadById(definition.getId()) == null) {
                insert(definition);
            } else {
                update(definition);
            }
        }
    }
}
