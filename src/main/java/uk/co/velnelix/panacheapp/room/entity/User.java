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

    private String role;

    /**
     * locked defaults to false, and parse never sets it or role, so parsed users are unlocked with
     * a null role.
     */
    private Boolean locked = false;

    /**
     * This field is private to User, so the setDeleted call in parse cannot reach it. Only
     * setDeleted2 changes it, and parsed users report false from getDeleted2.
     */
    private Boolean deleted = false;

    private UUID token = null;

    public String getRole() { return role; }

    public UUID getToken() { return token; }

    public Boolean getLocked() { return locked; }

    public String getEmail() { return email; }

    public String getFirstName() { return firstName; }

    public Date getLastLoginDate() { return lastLoginDate; }

    public String getSurname() { return surname; }

    public Boolean getDeleted2() { return deleted; }

    public String getUserType() { return userType; }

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

    public void setRole(String role) { this.role = role; }

    public void setToken(UUID token) { this.token = token; }

    public void setLocked(Boolean locked) { this.locked = locked; }

    public void setEmail(String email) { this.email = email; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public void setLastLoginDate(Date lastLoginDate) { this.lastLoginDate = lastLoginDate; }

    public void setSurname(String surname) { this.surname = surname; }

    public void setDeleted2(Boolean deleted) { this.deleted = deleted; }

    public void setUserType(String userType) { this.userType = userType; }
}
