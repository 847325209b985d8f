/*
 * Carries a planning reply with five nested parts, each filled by Gson from its JSON key: debug
 * output, elevation metadata, the TripPlan, a PlannerError and the request parameters. Only the
 * plan has a getter, so the error part shows through toString or equals, not through a method of
 * this class.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class OTPPlanResponse   {
    @SerializedName("debugOutput")
    private DebugOutput debugOutput;

    @SerializedName("elevationMetadata")
    private ElevationMetadata elevationMetadata;

    @SerializedName("plan")
    private TripPlan plan;

    /**
     * Left null when the reply has no error key; plan and error are separate fields, and this
     * class does not tie one to the other.
     */
    @SerializedName("error")
    private PlannerError error;

    @SerializedName("requestParameters")
    private RequestParameters requestParameters;

    private String formatValue(Object value) {
        return value == null ? "null" : value.toString().replace("\n", "\n    ");
    }

    /**
     * Returns null when the reply carried no plan key, so callers need a null check before using
     * it.
     */
    public TripPlan getPlan() {
        return plan;
    }

    /**
     * All five parts are compared through their own equals, so a difference in debug output alone
     * makes two replies unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OTPPlanResponse oTPPlanResponse = (OTPPlanResponse) o;
        return Objects.equals(this.debugOutput, oTPPlanResponse.debugOutput)
                && Objects.equals(this.elevationMetadata, oTPPlanResponse.elevationMetadata)
                && Objects.equals(this.plan, oTPPlanResponse.plan)
                && Objects.equals(this.error, oTPPlanResponse.error)
                && Objects.equals(this.requestParameters, oTPPlanResponse.requestParameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(debugOutput, elevationMetadata, plan, error, requestParameters);
    }

    /**
     * Each nested part prints through its own toString, shifted by formatValue so that its inner
     * lines sit one level deeper.
     */
    @Override
    public String toString() {

        return "class OTPPlanResponse {\n"
                + "    debugOutput: "
                + formatValue(debugOutput)
                + "\n"
                + "    elevationMetadata: "
                + formatValue(elevationMetadata)
                + "\n"
                + "    plan: "
                + formatValue(plan)
                + "\n"
                + "    error: "
                + formatValue(error)
                + "\n"
                + "    requestParameters: "
                + formatValue(requestParameters)
                + "\n"
                + "}";
    }
}
