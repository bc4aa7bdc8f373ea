/*
 * Holds an app user parsed from the server, plus device-side flags and an endpoint URL that
 * callers set after parsing. parse builds a new User from JSON. It requires the id, user type,
 * email and token, allows null names, and keeps the token as a UUID.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class User extends IdEntity<User> {

    private String firstName;

    private String surname;

    private String userType;

    private Date lastLoginDate;

    private String email;

    private String apiEndpointUrl;

    /**
     * currentUser defaults to false, and parse never sets it or apiEndpointUrl, so parsed users are
     * not current and have a null apiEndpointUrl.
     */
    private Boolean currentUser = false;

    /**
     * parse never sets this flag, so parsed users report false from getMostRecentlyLoggedInUser.
     */
    private Boolean mostRecentlyLoggedInUser = false;

    /**
     * Starts as null, but every User returned by parse has a non-null token because parse requires
     * one.
     */
    private UUID token = null;

    public String getApiEndpointUrl() { return apiEndpointUrl; }

    public UUID getToken() { return token; }

    /**
     * Returns the wrapper, which a new User holds as false; it is null only after
     * setCurrentUser(null).
     */
    public Boolean getCurrentUser() { return currentUser; }

    public String getEmail() { return email; }

    public String getFirstName() { return firstName; }

    public Date getLastLoginDate() { return lastLoginDate; }

    public String getSurname() { return surname; }

    public Boolean getMostRecentlyLoggedInUser() { return mostRecentlyLoggedInUser; }

    public String getUserType() { return userType; }

    /**
     * Objects.requireNonNull makes a null ID, UserType, Email or Token throw NullPointerException
     * before anything is returned. FirstName and Surname may stay null, and LastLoginDate is read
     * through JsonUtils.getDate.
     */
    @Override
    public User parse(JSONObject json) throws ParseException, JSONException {
        User user = new User();
        user.setFirstName(JsonUtils.getNullableString(json, "FirstName"));
        user.setSurname(JsonUtils.getNullableString(json, "Surname"));
        user.setId(Objects.requireNonNull(JsonUtils.getNullableInt(json, "ID")));
        user.setUserType(Objects.requireNonNull(JsonUtils.getNullableString(json, "UserType")));
        user.setDeleted(JsonUtils.getBoolean(json, "IsDeleted"));
        user.setEmail(Objects.requireNonNull(JsonUtils.getNullableString(json, "Email")));
        user.setToken(Objects.requireNonNull(JsonUtils.getNullableUuid(json, "Token")));
        user.setLastLoginDate(JsonUtils.getDate(json, "LastLoginDate"));
        return user;
    }

    public void setApiEndpointUrl(String apiEndpointUrl) { this.apiEndpointUrl = apiEndpointUrl; }

    public void setToken(UUID token) { this.token = token; }

    public void setCurrentUser(Boolean currentUser) { this.currentUser = currentUser; }

    public void setEmail(String email) { this.email = email; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public void setLastLoginDate(Date lastLoginDate) { this.lastLoginDate = lastLoginDate; }

    public void setSurname(String surname) { this.surname = surname; }

    public void setMostRecentlyLoggedInUser(Boolean mostRecentlyLoggedInUser) { this.mostRecentlyLoggedInUser = mostRecentlyLoggedInUser; }

    public void setUserType(String userType) { this.userType = userType; }
}
