/*
 * Wraps a notices reply: a success flag, a newToken string, a NumResults object and a
 * NoticesAllResponseAllOfNotices holder, each mapped from JSON by Gson. Only the notices holder
 * has a getter; equals, hashCode and toString use all four fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class NoticesAllResponse {
  @SerializedName("success")
  private Boolean success;

  @SerializedName("newToken")
  private String newToken;

  @SerializedName("numResults")
  private NumResults numResults;

  @SerializedName("notices")
  private NoticesAllResponseAllOfNotices notices;

  private String formatValue(Object value) {
    return value == null ? "null" : value.toString().replace("\n", "\n    ");
  }

    /**
     * Can return null, since the field has no initializer and stays null when the reply lacks a
     * notices key.
     */
    public NoticesAllResponseAllOfNotices getNotices() {
        return notices;
    }

    /**
     * Every field takes part, so two replies with the same notices but a different newToken or
     * success flag are unequal.
     */
    @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NoticesAllResponse noticesAllResponse = (NoticesAllResponse) o;
        return Objects.equals(this.success, noticesAllResponse.success)
                && Objects.equals(this.newToken, noticesAllResponse.newToken)
                && Objects.equals(this.numResults, noticesAllResponse.numResults)
                && Objects.equals(this.notices, noticesAllResponse.notices);
  }

  @Override
  public int hashCode() {
    return Objects.hash(success, newToken, numResults, notices);
  }

  @Override
  public String toString() {

    return "class NoticesAllResponse {\n"
        + "    success: "
        + formatValue(success)
        + "\n"
        + "    newToken: "
        + formatValue(newToken)
        + "\n"
        + "    numResults: "
        + formatValue(numResults)
        + "\n"
        + "    notices: "
        + formatValue(notices)
        + "\n"
        + "}";
  }
}
