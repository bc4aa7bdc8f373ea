/*
 * Plain holder of survey-related dates and the integer IDs beside them. Unlike the entities in
 * this package, it has no id, parses nothing and implements no ModelParser. Every field is public
 * and never initialised, so each starts null and can be read or written directly as well as
 * through the accessors.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.Date;

public class SurveyDates {
    /**
     * reviewerId has no getter or setter and is reached only as a public field.
     */
    public Integer reviewerId;
    public Integer surveyorId;
    /**
     * Each Date is held by reference and the getters return the stored object itself, so changing
     * a returned Date also changes this holder.
     */
    public Date surveyDate;
    public Integer siteId;
    public Date visitDate;
    public Integer assessorId;
    public Date reportDate;
    public Integer planId;
    public Date inspectionDate;
    public Integer contractId;
    public Date completionDate;
    public Integer typeId;
    public Date closedDate;

    public Date getSurveyDate() {
        return surveyDate;
    }

    public Integer getSurveyorId() {
        return surveyorId;
    }

    public Date getClosedDate() {
        return closedDate;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public Date getCompletionDate() {
        return completionDate;
    }

    public Integer getContractId() {
        return contractId;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public Integer getAssessorId() {
        return assessorId;
    }

    public Date getInspectionDate() {
        return inspectionDate;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setSurveyDate(Date surveyDate) {
        this.surveyDate = surveyDate;
    }

    public void setSurveyorId(Integer surveyorId) {
        this.surveyorId = surveyorId;
    }

    public void setClosedDate(Date closedDate) {
        this.closedDate = closedDate;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public void setVisitDate(Date visitDate) {
        this.visitDate = visitDate;
    }

    public void setCompletionDate(Date completionDate) {
        this.completionDate = completionDate;
    }

    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public void setAssessorId(Integer assessorId) {
        this.assessorId = assessorId;
    }

    public void setInspectionDate(Date inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }
}
