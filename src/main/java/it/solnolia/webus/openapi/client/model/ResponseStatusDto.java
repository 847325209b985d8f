/*
 * Status reply holding a success flag, two update flags, a version string, a replacement token and
 * an error text. Gson fills every field, and callers read them only through getters.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Answer of the status call: whether the timetable database or the app needs updating, the database version to fetch, and a replacement token.
 */
public class ResponseStatusDto {
    /**
     * These are Boolean, not boolean: when a key is absent the getter returns null, so test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("needsUpdate")
    private Boolean needsUpdate;

    @SerializedName("appNeedsUpdate")
    private Boolean appNeedsUpdate;

    @SerializedName("version")
    private String version;

    /**
     * Nothing in this class stores the token; the caller reads it through getNewToken.
     */
    @SerializedName("newToken")
    private String newToken;

    @SerializedName("error")
    private String error;

    public Boolean getSuccess() {
        return success;
    }

    public Boolean getNeedsUpdate() {
        return needsUpdate;
    }

    public Boolean getAppNeedsUpdate() {
        return appNeedsUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getNewToken() {
        return newToken;
    }

    public String getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResponseStatusDto other = (ResponseStatusDto) o;
        // Value equality over all six fields, with hashCode built from the same six, so two
        // separately parsed replies with identical content compare equal.
        return Objects.equals(this.success, other.success) && Objects.equals(this.needsUpdate, other.needsUpdate) && Objects.equals(this.appNeedsUpdate, other.appNeedsUpdate) && Objects.equals(this.version, other.version) && Objects.equals(this.newToken, other.newToken) && Objects.equals(this.error, other.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, needsUpdate, appNeedsUpdate, version, newToken, error);
    }

    @Override
    public String toString() {
        return "class ResponseStatusDto {" + " success: " + success + " needsUpdate: " + needsUpdate + " appNeedsUpdate: " + appNeedsUpdate + " version: " + version + " newToken: " + newToken + " error: " + error + " }";
    }
}
