/*
 * Carries the result of a scheduled-timetable request: a success flag, an optional count, the
 * timetable sections, a token, an error code, error context and a type. buildErrorText returns
 * null when there is no error code. Otherwise it asks ErrorMessage.factory for a message built
 * from the code, the bus timetable data view and the error context, and then turns that message
 * into text for the given context. equals, hashCode and toString cover all seven fields, so two
 * results with the same content compare equal.
 */
package it.solnolia.webus.timetable;

import android.content.Context;

import androidx.annotation.NonNull;

import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.model.ErrorMessage;
import it.solnolia.webus.model.DataView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OrariPrevistiResult {

    private final boolean success;
    /**
     * Boxed so that it can be null; equals and hashCode handle null, and a null value hashes as 0.
     */
    private final Integer numResults;
    private final List<TimetableSection> times;
    private final String newToken;
    private final String error;
    private final DataError data;
    private final String type;

    public OrariPrevistiResult(boolean success, Integer numResults, List<TimetableSection> times,
                               String newToken, String error, DataError data, String type) {
        this.success = success;
        this.numResults = numResults;
        this.times = times;
        this.newToken = newToken;
        this.error = error;
        this.data = data;
        this.type = type;
    }

    public OrariPrevistiResult() {
        // The count 0 is autoboxed to an Integer. The sections are an empty list rather than null,
        // because hashCode calls times.hashCode() directly.
        this(false, 0, CollectionsKt.<TimetableSection>emptyList(), null, null, null, null);
    }

    /**
     * A null return means no error and must be handled by callers. A code not known to the factory
     * still goes to the factory, since no filtering happens here.
     */
    public final String buildErrorText(@NonNull Context context) {
        String str = this.error;
        if (str == null)
            return null;
        // Uses getData() so the same error context that callers see is the one passed on.
        return ErrorMessage.factory.create(this.error, DataView.ORARI_BUS, getData()).getText(context);
    }

    public final DataError getData() {
        return data;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final List<TimetableSection> getTimes() { return times; }

    public final String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if(!(other instanceof OrariPrevistiResult))
            return false;
        OrariPrevistiResult orariPrevistiResult = (OrariPrevistiResult)other;
        if (success != orariPrevistiResult.success)
            return false;
        if (!Intrinsics.areEqual(numResults, orariPrevistiResult.numResults))
            return false;
        if (!Intrinsics.areEqual(times, orariPrevistiResult.times))
            return false;
        if (!Intrinsics.areEqual(newToken, orariPrevistiResult.newToken))
            return false;
        if (!Intrinsics.areEqual(error, orariPrevistiResult.error))
            return false;
        if (!Intrinsics.areEqual(data, orariPrevistiResult.data))
            return false;
        if (!Intrinsics.areEqual(type, orariPrevistiResult.type))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = success ? 1 : 0;
        result = result * 31 + (numResults == null ? 0 : numResults.hashCode());
        // Unlike the other fields, times is not null-checked, so hashing needs a non-null list, as
        // both constructors here give.
        result = result * 31 + times.hashCode();
        result = result * 31 + (newToken == null ? 0 : newToken.hashCode());
        result = result * 31 + (error == null ? 0 : error.hashCode());
        result = result * 31 + (data == null ? 0 : data.hashCode());
        // type is folded in last, after the previous total is multiplied by 31.
        return result * 31 + (type == null ? 0 : type.hashCode());
    }

    @NonNull
    public String toString() {
        return "OrariPrevistiResult(success=" + success + ", numResults=" + numResults + ", times=" + times + ", newToken=" + newToken + ", error=" + error + ", data=" + data + ", type=" + type + ')';
    }
}
