/*
 * Sorts survey status strings into initial and remediation stages; null or any other string
 * matches neither.
 */
package app.survey.status;

public final class SurveyStatuses {

  public static boolean isInitialStatus(String status) {
    return "New".equals(status) || "InitSurveyInProgress".equals(status);
  }

  public static boolean isRemediationStatus(String status) {
    return "Remediation".equals(status) || "RemediationInProgress".equals(status);
  }
}
