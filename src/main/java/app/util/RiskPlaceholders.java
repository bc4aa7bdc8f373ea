/*
 * Picks the placeholder text shown for risks: the type "FireDoor" gets its own singular and plural
 * strings, and every other type falls back to the default pair. Matching is exact and
 * case-sensitive.
 */
package app.util;

import android.content.Context;

import uk.co.velnelix.panacheapp.R;

public class RiskPlaceholders {
    public static String getRiskPlaceholder(Context con, String riskType) {
        switch (riskType) {
            case "FireDoor":
                return con.getString(R.string.placeholder_risk_firedoor);

            default:
                return con.getString(R.string.placeholder_risk_default);
        }
    }

    public static String getRisksPlaceholder(Context con, String riskType) {
        switch (riskType) {
            case "FireDoor":
                return con.getString(R.string.placeholder_risks_firedoor);

            default:
                return con.getString(R.string.placeholder_risks_default);
        }
    }
}
