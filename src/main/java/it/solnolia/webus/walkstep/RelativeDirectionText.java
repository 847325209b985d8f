/*
 * Builds the localized, human-readable instruction for one walking Step. getInstructionText picks
 * a string resource by the step's relative direction and fills its placeholders. For most
 * directions those placeholders come from getStayOnDisplayString, which gives the stay-on or
 * don't-stay-on wording, and from manageStreetName, which turns a few generic way types into
 * localized words and passes other names through unchanged. A departure also takes its compass
 * text from AbsoluteDirectionText. When the step's bogusName flag is set, the street slots get
 * empty strings instead, and every sentence is trimmed at both ends before it is returned.
 */
package it.solnolia.webus.walkstep;

import android.content.Context;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.AbsoluteDirection;
import it.solnolia.webus.openapi.client.model.RelativeDirection;
import it.solnolia.webus.openapi.client.model.Step;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RelativeDirectionText {
    /**
     * Returns an empty string when the step has no relative direction, and otherwise one trimmed
     * sentence. Each case has the same shape: if bogusName is false, the street name is read and
     * must not be null before it goes into the template; otherwise the same template is formatted
     * with empty strings. The two branches of a case always pass the same number of arguments to
     * their template.
     */
    public static final String getInstructionText(Step step, Context context) {
        Intrinsics.checkNotNullParameter(step, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        RelativeDirection relativeDirection = step.getRelativeDirection();
        // A Java switch on a null enum throws, so this early return is what lets a step without a
        // relative direction yield empty text instead of an exception.
        if (relativeDirection == null) {
            return "";
        }
        // The cases group by their arguments: CONTINUE and both U-turns take only the street;
        // DEPART takes compass text plus street; the six left and right turns and ELEVATOR take
        // stay-on text plus street; the two circle cases take four values.
        switch (relativeDirection) {
            case DEPART:
                // Unlike the turn cases, departure never uses the stay-on wording; its second slot
                // is the depart-on word and the street joined by one space.
                if (!step.getBogusName()) {
                    // The absolute direction is required in both branches of this case, and a null
                    // value throws.
                    AbsoluteDirection absoluteDirection = step.getAbsoluteDirection();
                    Intrinsics.checkNotNullExpressionValue(absoluteDirection, "absoluteDirection");
                    // The compass text comes from AbsoluteDirectionText, which throws for any
                    // direction constant it does not list.
                    String directionText = AbsoluteDirectionText.getDisplayString(absoluteDirection, context);
                    // depart_on is fetched with no arguments; it becomes the prefix joined to the
                    // street text two lines below.
                    String departOn = context.getString(R.string.plan_walkStep_depart_on);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    // Example: for a step whose street name is "path", the second argument is the
                    // depart_on text, a space, and then the localized planner_walkStep_path text.
                    // A name outside manageStreetName's list, such as "Via Roma", is inserted
                    // unchanged.
                    String string = context.getString(R.string.plan_walkStep_relativeDirection_DEPART, directionText, departOn + " " + manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.plan_walkStep_relativeDirection_DEPART, absoluteDirection.getDisplayString(context), \"${context.getString(R.string.plan_walkStep_depart_on)} ${streetName.manageStreetName(context)}\")");
                    // Trimming removes whitespace only at the two ends of the sentence, not
                    // between words.
                    return StringsKt.trim(string).toString();
                }
                // With bogusName set the street name is never read, so a null street name does no
                // harm here; the compass text is still shown.
                AbsoluteDirection departDirection = step.getAbsoluteDirection();
                Intrinsics.checkNotNullExpressionValue(departDirection, "absoluteDirection");
                // Any whitespace the template leaves around the empty slot at either end is
                // removed by the trim two lines below.
                String string2 = context.getString(R.string.plan_walkStep_relativeDirection_DEPART, AbsoluteDirectionText.getDisplayString(departDirection, context), "");
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.plan_walkStep_relativeDirection_DEPART, absoluteDirection.getDisplayString(context), \"\")");
                return StringsKt.trim(string2).toString();
            case HARD_LEFT:
                if (!step.getBogusName()) {
                    // The stay-on text is fetched before the street name, so a step whose stayOn
                    // is null throws even when its street name is present.
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string3 = context.getString(R.string.plan_walkStep_relativeDirection_HARD_LEFT, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.plan_walkStep_relativeDirection_HARD_LEFT, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string3).toString();
                }
                // Both slots are empty here. With bogusName set, the stay-on wording is dropped
                // along with the street and stayOn is never read, so it may be null.
                String string4 = context.getString(R.string.plan_walkStep_relativeDirection_HARD_LEFT, "", "");
                Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.plan_walkStep_relativeDirection_HARD_LEFT, \"\", \"\")");
                return StringsKt.trim(string4).toString();
            // LEFT, SLIGHTLY_LEFT and the three right turns repeat the HARD_LEFT shape with their
            // own resource; only the resource id differs.
            case LEFT:
                if (!step.getBogusName()) {
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string5 = context.getString(R.string.plan_walkStep_relativeDirection_LEFT, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.plan_walkStep_relativeDirection_LEFT, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string5).toString();
                }
                String string6 = context.getString(R.string.plan_walkStep_relativeDirection_LEFT, "", "");
                Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.plan_walkStep_relativeDirection_LEFT, \"\", \"\")");
                return StringsKt.trim(string6).toString();
            case SLIGHTLY_LEFT:
                if (!step.getBogusName()) {
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string7 = context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_LEFT, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_LEFT, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string7).toString();
                }
                String string8 = context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_LEFT, "", "");
                Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_LEFT, \"\", \"\")");
                return StringsKt.trim(string8).toString();
            // CONTINUE takes no stay-on text; its single slot holds only the street, or an empty
            // string when bogusName is set.
            case CONTINUE:
                if (!step.getBogusName()) {
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string9 = context.getString(R.string.plan_walkStep_relativeDirection_CONTINUE, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string9, "context.getString(R.string.plan_walkStep_relativeDirection_CONTINUE, streetName.manageStreetName(context))");
                    return StringsKt.trim(string9).toString();
                }
                String string10 = context.getString(R.string.plan_walkStep_relativeDirection_CONTINUE, "");
                Intrinsics.checkNotNullExpressionValue(string10, "context.getString(R.string.plan_walkStep_relativeDirection_CONTINUE, \"\")");
                return StringsKt.trim(string10).toString();
            case SLIGHTLY_RIGHT:
                if (!step.getBogusName()) {
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string11 = context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_RIGHT, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string11, "context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_RIGHT, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string11).toString();
                }
                String string12 = context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_RIGHT, "", "");
                Intrinsics.checkNotNullExpressionValue(string12, "context.getString(R.string.plan_walkStep_relativeDirection_SLIGHTLY_RIGHT, \"\", \"\")");
                return StringsKt.trim(string12).toString();
            case RIGHT:
                if (!step.getBogusName()) {
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string13 = context.getString(R.string.plan_walkStep_relativeDirection_RIGHT, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string13, "context.getString(R.string.plan_walkStep_relativeDirection_RIGHT, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string13).toString();
                }
                String string14 = context.getString(R.string.plan_walkStep_relativeDirection_RIGHT, "", "");
                Intrinsics.checkNotNullExpressionValue(string14, "context.getString(R.string.plan_walkStep_relativeDirection_RIGHT, \"\", \"\")");
                return StringsKt.trim(string14).toString();
            case HARD_RIGHT:
                if (!step.getBogusName()) {
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string15 = context.getString(R.string.plan_walkStep_relativeDirection_HARD_RIGHT, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string15, "context.getString(R.string.plan_walkStep_relativeDirection_HARD_RIGHT, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string15).toString();
                }
                String string16 = context.getString(R.string.plan_walkStep_relativeDirection_HARD_RIGHT, "", "");
                Intrinsics.checkNotNullExpressionValue(string16, "context.getString(R.string.plan_walkStep_relativeDirection_HARD_RIGHT, \"\", \"\")");
                return StringsKt.trim(string16).toString();
            // Roundabout steps put a circle phrase first. With a usable name it is the
            // at_circle_name resource formatted with the street, and otherwise the generic
            // at_circle resource. The exit follows with a degree sign appended, and the last two
            // slots are always empty strings.
            case CIRCLE_CLOCKWISE:
                if (!step.getBogusName()) {
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    // Example: street "road" and an exit whose string form is 2 give the
                    // at_circle_name text built around the localized road word, then "2°". The
                    // inner getString is formatted first, and its result becomes the first
                    // argument of the outer one.
                    String string17 = context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_CLOCKWISE, context.getString(R.string.plan_walkStep_at_circle_name, manageStreetName(streetName, context)), Intrinsics.stringPlus(step.getExit(), "°"), "", "");
                    Intrinsics.checkNotNullExpressionValue(string17, "context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_CLOCKWISE, context.getString(R.string.plan_walkStep_at_circle_name, streetName.manageStreetName(context)), \"${exit}°\", \"\", \"\")");
                    return StringsKt.trim(string17).toString();
                }
                // The exit is still shown when bogusName is set; only the circle's name is
                // replaced by the generic phrase.
                String string18 = context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_CLOCKWISE, context.getString(R.string.plan_walkStep_at_circle), Intrinsics.stringPlus(step.getExit(), "°"), "", "");
                Intrinsics.checkNotNullExpressionValue(string18, "context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_CLOCKWISE, context.getString(R.string.plan_walkStep_at_circle), \"${exit}°\", \"\", \"\")");
                return StringsKt.trim(string18).toString();
            case CIRCLE_COUNTERCLOCKWISE:
                if (!step.getBogusName()) {
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string19 = context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_COUNTERCLOCKWISE, context.getString(R.string.plan_walkStep_at_circle_name, manageStreetName(streetName, context)), Intrinsics.stringPlus(step.getExit(), "°"), "", "");
                    Intrinsics.checkNotNullExpressionValue(string19, "context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_COUNTERCLOCKWISE, context.getString(R.string.plan_walkStep_at_circle_name, streetName.manageStreetName(context)), \"${exit}°\", \"\", \"\")");
                    return StringsKt.trim(string19).toString();
                }
                String string20 = context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_COUNTERCLOCKWISE, context.getString(R.string.plan_walkStep_at_circle), Intrinsics.stringPlus(step.getExit(), "°"), "", "");
                Intrinsics.checkNotNullExpressionValue(string20, "context.getString(R.string.plan_walkStep_relativeDirection_CIRCLE_COUNTERCLOCKWISE, context.getString(R.string.plan_walkStep_at_circle), \"${exit}°\", \"\", \"\")");
                return StringsKt.trim(string20).toString();
            // ELEVATOR is built like the turn cases, with stay-on wording and street, although it
            // is not a turn.
            case ELEVATOR:
                if (!step.getBogusName()) {
                    String stayOnText = getStayOnDisplayString(step, context);
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string21 = context.getString(R.string.plan_walkStep_relativeDirection_ELEVATOR, stayOnText, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string21, "context.getString(R.string.plan_walkStep_relativeDirection_ELEVATOR, getStayOnDisplayString(context), streetName.manageStreetName(context))");
                    return StringsKt.trim(string21).toString();
                }
                String string22 = context.getString(R.string.plan_walkStep_relativeDirection_ELEVATOR, "", "");
                Intrinsics.checkNotNullExpressionValue(string22, "context.getString(R.string.plan_walkStep_relativeDirection_ELEVATOR, \"\", \"\")");
                return StringsKt.trim(string22).toString();
            // U-turns, like CONTINUE, format only the street into a single slot, with no stay-on
            // or compass text.
            case UTURN_LEFT:
                if (!step.getBogusName()) {
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string23 = context.getString(R.string.plan_walkStep_relativeDirection_UTURN_LEFT, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string23, "context.getString(R.string.plan_walkStep_relativeDirection_UTURN_LEFT, streetName.manageStreetName(context))");
                    return StringsKt.trim(string23).toString();
                }
                String string24 = context.getString(R.string.plan_walkStep_relativeDirection_UTURN_LEFT, "");
                Intrinsics.checkNotNullExpressionValue(string24, "context.getString(R.string.plan_walkStep_relativeDirection_UTURN_LEFT, \"\")");
                return StringsKt.trim(string24).toString();
            case UTURN_RIGHT:
                if (!step.getBogusName()) {
                    String streetName = step.getStreetName();
                    Intrinsics.checkNotNullExpressionValue(streetName, "streetName");
                    String string25 = context.getString(R.string.plan_walkStep_relativeDirection_UTURN_RIGHT, manageStreetName(streetName, context));
                    Intrinsics.checkNotNullExpressionValue(string25, "context.getString(R.string.plan_walkStep_relativeDirection_UTURN_RIGHT, streetName.manageStreetName(context))");
                    return StringsKt.trim(string25).toString();
                }
                String string26 = context.getString(R.string.plan_walkStep_relativeDirection_UTURN_RIGHT, "");
                Intrinsics.checkNotNullExpressionValue(string26, "context.getString(R.string.plan_walkStep_relativeDirection_UTURN_RIGHT, \"\")");
                return StringsKt.trim(string26).toString();
            // Reached only by a RelativeDirection constant other than the thirteen listed; such a
            // step throws instead of returning text.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Chooses the wording placed before the street name in the turn and elevator instructions.
     * stayOn is a boxed Boolean: the check throws if it is null, and only after that is it unboxed
     * for the test. True gives the STAY_ON resource and false the DONT_STAY_ON one, and both
     * lookups are null-checked.
     */
    public static final String getStayOnDisplayString(Step step, Context context) {
        String string;
        Intrinsics.checkNotNullParameter(step, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Boolean stayOn = step.getStayOn();
        Intrinsics.checkNotNullExpressionValue(stayOn, "stayOn");
        if (stayOn) {
            string = context.getString(R.string.plan_walkStep_relativeDirection_STAY_ON);
            Intrinsics.checkNotNullExpressionValue(string, "{\n" +
                    "        context.getString(R.string.plan_walkStep_relativeDirection_STAY_ON)\n" +
                    "    }"
            );
        } else {
            string = context.getString(R.string.plan_walkStep_relativeDirection_DONT_STAY_ON);
            Intrinsics.checkNotNullExpressionValue(string, "{\n" +
                    "        context.getString(R.string.plan_walkStep_relativeDirection_DONT_STAY_ON)\n" +
                    "    }"
            );
        }
        return string;
    }

    /**
     * Maps a raw way name to display text by exact string match. The nine generic way types
     * (sidewalk, path, parking aisle, steps, link, service road, footbridge, road, bike path)
     * become localized resources, and any other name is returned as given. A null name throws
     * before the switch, and a Java switch on a null String would also throw.
     */
    public static final String manageStreetName(String str, Context context) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // Matching uses String.equals and is case-sensitive, so "Sidewalk", or "sidewalk " with a
        // trailing space, falls to the default and is shown unchanged. Multi-word keys such as
        // "parking aisle" need exactly one space.
        switch (str) {
            // Each matched case returns at once, so cases never fall through into the next lookup.
            case "sidewalk":
                String string = context.getString(R.string.planner_walkStep_sidewalk);
                Intrinsics.checkNotNullExpressionValue(string, "{\n" +
                        "            context.getString(R.string.planner_walkStep_sidewalk)\n" +
                        "\n" +
                        "        }"
                );

                return string;
            case "path":
                String string2 = context.getString(R.string.planner_walkStep_path);
                Intrinsics.checkNotNullExpressionValue(string2, "{\n" +
                        "            context.getString(R.string.planner_walkStep_path)\n" +
                        "        }"
                );
                return string2;
            case "parking aisle":
                String string3 = context.getString(R.string.planner_walkStep_parkingAisle);
                Intrinsics.checkNotNullExpressionValue(string3, "{\n" +
                        "            context.getString(R.string.planner_walkStep_parkingAisle)\n" +
                        "        }"
                );
                return string3;
            case "steps":
                String string4 = context.getString(R.string.planner_walkStep_steps);
                Intrinsics.checkNotNullExpressionValue(string4, "{\n" +
                        "            context.getString(R.string.planner_walkStep_steps)\n" +
                        "\n" +
                        "        }"
                );
                return string4;
            case "link":
                String string5 = context.getString(R.string.planner_walkStep_link);
                Intrinsics.checkNotNullExpressionValue(string5, "{\n" +
                        "            context.getString(R.string.planner_walkStep_link)\n" +
                        "        }"
                );
                return string5;
            case "service road":
                String string6 = context.getString(R.string.planner_walkStep_serviceRoad);
                Intrinsics.checkNotNullExpressionValue(string6, "{\n" +
                        "            context.getString(R.string.planner_walkStep_serviceRoad)\n" +
                        "\n" +
                        "        }"
                );
                return string6;
            case "footbridge":
                String string7 = context.getString(R.string.planner_walkStep_footbridge);
                Intrinsics.checkNotNullExpressionValue(string7, "{\n" +
                        "            context.getString(R.string.planner_walkStep_footbridge)\n" +
                        "\n" +
                        "        }"
                );
                return string7;
            case "road":
                String string8 = context.getString(R.string.planner_walkStep_road);
                Intrinsics.checkNotNullExpressionValue(string8, "{\n" +
                        "            context.getString(R.string.planner_walkStep_road)\n" +
                        "\n" +
                        "        }"
                );
                return string8;
            case "bike path":
                String string9 = context.getString(R.string.planner_walkStep_bikePath);
                Intrinsics.checkNotNullExpressionValue(string9, "{\n" +
                        "            context.getString(R.string.planner_walkStep_bikePath)\n" +
                        "        }"
                );
                return string9;
            default:
                // Proper street names end up here and are shown as they are, so "Via Roma" stays
                // "Via Roma"; an empty name also comes back empty.
                return str;
        }
    }
}
