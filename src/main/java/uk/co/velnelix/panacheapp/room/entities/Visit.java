package uk.co.velnelix.panacheapp.room.entities;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.velnelix.panacheapp.room.entity.SiteDetails;

/**
 * Plain holder. The primitive fields read 0 or false when unset, never null.
 */
public class Visit {

    public UUID visitUuid;
    public String label;
    public int durationMinutes;
    public int startHour;
    public Date visitDate;
    public boolean attended;
    public String engineer;
    public String comments;
    public boolean cancelled;
    public int attempts;
    public List<SiteDetails> visitNotes;
}
