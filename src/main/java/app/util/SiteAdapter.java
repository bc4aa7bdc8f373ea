/*
 * Supplies the rows for a site autocomplete dropdown. As the user types, SiteFilter queries the
 * database for sites whose name or account code matches the text. It then swaps the result into
 * this adapter's own items list. getItem, getCount and getView read that list rather than
 * ArrayAdapter's internal storage, so the filter's replacement is what the dropdown shows. Each
 * row shows the site's toString text.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;

public class SiteAdapter extends ArrayAdapter<SiteDetails> {

    /**
     * Used only by the filter to look up matching sites.
     */
    private AppDatabase database;
    private int layoutResource;
    /**
     * publishResults replaces this whole list; ArrayAdapter's internal copy is not updated.
     */
    private List<SiteDetails> items;
    private SiteFilter filter = new SiteFilter();

    public SiteAdapter(Context context, int layoutResource, List<SiteDetails> items, AppDatabase database) {
        super(context, layoutResource, items);
        this.items = items;
        this.layoutResource = layoutResource;
        this.database = database;
    }

    @Override
    public SiteDetails getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused; a new one is inflated without attaching, since the list view
        // attaches it.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(layoutResource, parent, false);
        }

        TextView txtName = v.findViewById(R.id.dropdown_item_site_name);
        txtName.setText(String.format("%s", this.getItem(position).toString()));

        return v;
    }

    public class SiteFilter extends Filter {

        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (prefix != null && prefix.length() != 0) {
                // "%%" writes a literal percent, so "Ab" becomes "%ab%", wildcards on both sides
                // for a contains-style match.
                String filter = String.format("%%%s%%", prefix.toString().toLowerCase());
                List<SiteDetails> vals = database.getSiteDao().findByNameOrAccountCode(filter);
                results.values = vals;
                results.count = vals.size();
            } else {
                synchronized (lock) {
                    results.values = new ArrayList<SiteDetails>();
                    results.count = 0;
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // Filter calls this on the UI thread, and it copies the results into a fresh list.
                items = new ArrayList<SiteDetails>();
                for (Object o : (Iterable<?>) results.values) {
                    items.add((SiteDetails) o);
                }
            } else {
                items = null;
            }

            // With zero matches the data is marked invalid rather than changed, so the dropdown
            // drops its rows.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
