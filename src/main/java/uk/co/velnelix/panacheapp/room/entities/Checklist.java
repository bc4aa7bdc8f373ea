package uk.co.velnelix.panacheapp.room.entities;

import java.util.UUID;

/**
 * One risk row of the survey screen. All flags are primitives, so they default to false when
 * unset.
 */
public class Checklist {

    public UUID id;
    public int labelNumber;
    public String location;
    public boolean isValidRemediationImages;
    public boolean isValid;
    public boolean replace;
    public boolean noAccess;
}
