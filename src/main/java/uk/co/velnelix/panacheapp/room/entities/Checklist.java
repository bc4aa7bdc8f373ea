package uk.co.velnelix.panacheapp.room.entities;

import java.util.UUID;

/**
 * Plain holder. All flags are primitives, so they default to false when unset.
 */
public class Checklist {

    public UUID checklistUuid;
    public int position;
    public String title;
    public boolean required;
    public boolean checked;
    public boolean passed;
    public boolean skipped;
}
