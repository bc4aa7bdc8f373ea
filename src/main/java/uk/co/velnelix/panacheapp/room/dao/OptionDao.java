/*
 * Declares the option-table queries that an implementation must supply and builds an upsert on top
 * of them. upsertAll looks up each option by id, then inserts or updates it. query holds the SQL
 * text for the typed option lists, which skips deleted rows and sorts by sequenceNo.
 */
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

  protected abstract void update(ChoiceOption option);

  protected abstract void insertAll(ChoiceOption... options);

  /**
   * Options are handled one at a time. If findById returns null, the option goes through
   * insertAll; otherwise it goes through update.
   */
  public void upsertAll(ChoiceOption... options) {
    // An empty argument list does nothing. Each option costs one lookup followed by one write.
    for (ChoiceOption option : options) {
      ChoiceOption check = findById(option.getId());
      if (check == null)
        insertAll(option);
      else
        update(option);
    }
  }

  public abstract ChoiceOption findBySymbol(String type, String symbol);

  public abstract LiveData<List<DropdownOption>> observeOptions(String type);

  public abstract LiveData<List<OptionValidValue>> observeOptionsByType(String type);

  public abstract List<DropdownOption> loadOptions(String type);
}
