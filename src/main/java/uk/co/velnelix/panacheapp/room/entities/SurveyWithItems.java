/*
 * Extends Survey with a list of SurveyRiskDetail rows, keeping every inherited field.
 */
package uk.co.velnelix.panacheapp.room.entities;

import java.util.List;

import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;

public class SurveyWithItems extends Survey {

    public List<SurveyRiskDetail> items;
}
