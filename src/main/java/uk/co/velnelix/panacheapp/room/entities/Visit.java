/*
 * Holds one visit's notes, status, appointment time and site list, with type and status kept as
 * ids and symbols.
 */
package uk.co.velnelix.panacheapp.room.entities;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entity.SiteDetails;

public class Visit {

    public UUID id;
    public String notes;
    public int typeId;
    public int siteApiId;
    public Date appointmentDateTime;
    public boolean initialSurveyComplete;
    public String surveyTypeSymbol;
    public String surveyStatusSymbol;
    public boolean hasLocalChanges;
    public int statusID;
    /**
     * Unset fields stay null, 0 or false.
     */
    public List<SiteDetails> sites;
}
