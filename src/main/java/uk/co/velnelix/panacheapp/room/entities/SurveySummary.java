package uk.co.velnelix.panacheapp.room.entities;

import java.io.Serializable;
import java.util.UUID;

/**
 * One row of the survey list. Serializable, since the screens pass it in Intents.
 */
public class SurveySummary implements Serializable {

    public UUID surveyApiId;
    public String surveyTypeSymbol;
    public String typeDisplayName;
    public String surveyStatusSymbol;
    public String siteName;
    public String riskName;
    public String riskNamePlural;
    public boolean hasLocalChanges;
}
