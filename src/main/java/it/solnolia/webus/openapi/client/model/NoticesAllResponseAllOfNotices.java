/*
 * Groups three Notice lists under the JSON keys bus, treni and fermate, read by Gson and exposed
 * through plain getters. All three start null, so callers must handle null as well as an empty
 * list.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

public class NoticesAllResponseAllOfNotices {
  /**
   * Explicit null, unlike the empty lists in Itinerary and Leg: when the reply lacks the key,
   * getBus returns null. treni and fermate behave the same way.
   */
  @SerializedName("bus")
  private List<Notice> bus = null;

  @SerializedName("treni")
  private List<Notice> treni = null;

  @SerializedName("fermate")
  private List<Notice> fermate = null;

  private String formatValue(Object value) {
    return value == null ? "null" : value.toString().replace("\n", "\n    ");
  }

    public List<Notice> getBus() {
        return bus;
    }

    public List<Notice> getFermate() {
        return fermate;
    }

    public List<Notice> getTreni() {
        return treni;
    }

    /**
     * A null list and an empty list are not equal here, so a reply with "bus": [] differs from one
     * without the bus key.
     */
    @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NoticesAllResponseAllOfNotices noticesAllResponseAllOfNotices =
        (NoticesAllResponseAllOfNotices) o;
        return Objects.equals(this.bus, noticesAllResponseAllOfNotices.bus)
                && Objects.equals(this.treni, noticesAllResponseAllOfNotices.treni)
                && Objects.equals(this.fermate, noticesAllResponseAllOfNotices.fermate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bus, treni, fermate);
  }

  @Override
  public String toString() {

    return "class NoticesAllResponseAllOfNotices {\n"
        + "    bus: "
        + formatValue(bus)
        + "\n"
        + "    treni: "
        + formatValue(treni)
        + "\n"
        + "    fermate: "
        + formatValue(fermate)
        + "\n"
        + "}";
  }
}
