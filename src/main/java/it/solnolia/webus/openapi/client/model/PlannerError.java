/*
 * Holds a planner error as Gson reads it: a numeric id, a msg string, a Message object, a noPath
 * flag and a list of missing strings. The class has no getters; its contents show through equals,
 * hashCode and toString, which cover all five fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

public class PlannerError   {
    @SerializedName("id")
    private Integer id;

    @SerializedName("msg")
    private String msg;

    @SerializedName("message")
    private Message message;

    @SerializedName("noPath")
    private Boolean noPath;

    /**
     * Starts null, so an error without the missing key is unequal to one carrying an empty missing
     * list.
     */
    @SerializedName("missing")
    private List<String> missing = null;

    private String formatValue(Object value) {
        return value == null ? "null" : value.toString().replace("\n", "\n    ");
    }

    /**
     * Compares missing before noPath, unlike the declaration order; the order only changes where
     * the && chain stops, never the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlannerError plannerError = (PlannerError) o;
        return Objects.equals(this.id, plannerError.id)
                && Objects.equals(this.msg, plannerError.msg)
                && Objects.equals(this.message, plannerError.message)
                && Objects.equals(this.missing, plannerError.missing)
                && Objects.equals(this.noPath, plannerError.noPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, msg, message, missing, noPath);
    }

    /**
     * Also prints missing before noPath, matching equals rather than the order in which the fields
     * are declared.
     */
    @Override
    public String toString() {

        return "class PlannerError {\n"
                + "    id: "
                + formatValue(id)
                + "\n"
                + "    msg: "
                + formatValue(msg)
                + "\n"
                + "    message: "
                + formatValue(message)
                + "\n"
                + "    missing: "
                + formatValue(missing)
                + "\n"
                + "    noPath: "
                + formatValue(noPath)
                + "\n"
                + "}";
    }
}
