/*
 * Converts the API status response into a DatabaseResult. It copies the version and token and
 * turns both update flags into plain booleans.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.model2.DatabaseResult;
import it.solnolia.webus.openapi.client.model.ResponseStatusDto;

import kotlin.jvm.internal.Intrinsics;

public final class StatusMapper {
    public static final DatabaseResult toStatus(ResponseStatusDto $this$toStatus) {
        Intrinsics.checkNotNullParameter($this$toStatus, "<this>");
        Boolean needsUpdate = $this$toStatus.getNeedsUpdate();
        // A missing flag counts as no update needed, and appNeedsUpdate gets the same false
        // default below.
        if (needsUpdate == null) {
            needsUpdate = Boolean.FALSE;
        }
        String version = $this$toStatus.getVersion();
        Boolean appNeedsUpdate = $this$toStatus.getAppNeedsUpdate();
        if (appNeedsUpdate == null) {
            appNeedsUpdate = Boolean.FALSE;
        }
        // version and the new token are passed on unchecked and may be null.
        DatabaseResult status = new DatabaseResult(needsUpdate.booleanValue(), version, appNeedsUpdate.booleanValue(), $this$toStatus.getNewToken());
        return status;
    }
}
