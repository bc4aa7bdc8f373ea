package uk.co.velnelix.panacheapp.room.dao;

import android.arch.lifecycle.LiveData;

import java.util.List;

import app.common.lib.core.model.DropdownOption;
import app.common.lib.core.model.OptionValidValue;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;

public abstract class OptionDao {
  protected final String query = "SELECT apiId as id, displayName as text, symbol FROM option "
      + "WHERE optionType = :type AND deleted = 0 ORDER BY sequenceNo ASC";

  protected abstract ChoiceOption findById(int id);

  protected abstract void insert(ChoiceOption reviewer);

  protected abstract void insertAll(ChoiceOption... reviewers);

  /**
   * Options are handled one at a time. If findById returns null, the option goes through
   * insertAll; otherwise it goes through insert.
   */
  public void upsertAll(ChoiceOption... ArtOptions) {
    for (ChoiceOption ArtOption : ArtOptions) {
      // Each option costs one lookup by getId() before its write.
      ChoiceOption check = findById(ArtOption.getId());
      if (check == null)
        insertAll(ArtOption);
      else
        insert(ArtOption);
    }
  }

  public abstract ChoiceOption findBySymbol(String type, String symbol);

  public abstract LiveData<List<DropdownOption>> observeOptions(String type);

  public abstract LiveData<List<OptionValidValue>> observeOptionsByType(String type);

  public abstract List<DropdownOption> loadOptions(String type);
}
