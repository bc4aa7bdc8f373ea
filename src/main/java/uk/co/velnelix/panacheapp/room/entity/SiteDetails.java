/*
 * Builds a SiteDetails from one site JSON object: address, name, account code, an external site ID
 * and the parent site's ID, taken from a nested ParentSite object. No value is checked for null,
 * not even ID, so any field may be null after parsing. toString joins the account code and name.
 */
package uk.co.velnelix.panacheapp.room.entity;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class SiteDetails extends IdEntity<SiteDetails> {
    private Integer externalSiteId;
    private String accountCode;
    private String name;
    /**
     * ID of another site, stored as an integer only; the parent site itself is not loaded here.
     */
    private Integer parentSiteId;
    /**
     * Three address lines share one declaration, and each is read from its own AddressLine key
     * without a null check.
     */
    private String addressLine1, addressLine2, addressLine3;
    private String county;
    private String town;
    private String postCode;

    public String getAccountCode() {
        return accountCode;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getCounty() {
        return county;
    }

    public Integer getExternalSiteId() {
        return externalSiteId;
    }

    public String getName() {
        return name;
    }

    public Integer getParentSiteId() {
        return parentSiteId;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getTown() {
        return town;
    }

    /**
     * Unlike the other IdEntity parsers here, this one uses no requireNonNull, so a record without
     * an ID still parses and getId() may return null.
     */
    @Override
    public SiteDetails parse(JSONObject jsonObject) throws JSONException {
        SiteDetails siteDetails = new SiteDetails();
        siteDetails.setId(JsonUtils.getNullableInt(jsonObject, "ID"));
        siteDetails.setAddressLine1(JsonUtils.getNullableString(jsonObject, "AddressLine1"));
        siteDetails.setAddressLine2(JsonUtils.getNullableString(jsonObject, "AddressLine2"));
        siteDetails.setAddressLine3(JsonUtils.getNullableString(jsonObject, "AddressLine3"));
        siteDetails.setCounty(JsonUtils.getNullableString(jsonObject, "County"));
        siteDetails.setName(JsonUtils.getNullableString(jsonObject, "Name"));
        siteDetails.setPostCode(JsonUtils.getNullableString(jsonObject, "PostCode"));
        siteDetails.setTown(JsonUtils.getNullableString(jsonObject, "Town"));
        siteDetails.setExternalSiteId(JsonUtils.getNullableInt(jsonObject, "ExternalSiteID"));
        siteDetails.setAccountCode(JsonUtils.getNullableString(jsonObject, "AccountCode"));
        siteDetails.setDeleted(JsonUtils.getBoolean(jsonObject, "IsDeleted"));
        // The inner ID is not checked either, so whatever the helper returns for it is stored.
        if (!jsonObject.isNull("ParentSite")) {
            siteDetails.setParentSiteId(JsonUtils.getNullableInt(jsonObject.getJSONObject("ParentSite"), "ID"));
        }
        return siteDetails;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setExternalSiteId(Integer externalSiteId) {
        this.externalSiteId = externalSiteId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentSiteId(Integer parentSiteId) {
        this.parentSiteId = parentSiteId;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * Formats as accountCode, a spaced dash, then name. For example, "AC12" and "Depot" give "AC12
     * - Depot", and a null account code prints as "null - Depot".
     */
    @Override
    public String toString() {
        return String.format("%s - %s", getAccountCode(), getName());
    }
}
