/*
 * Turns API notices into Notice2 entities, either one at a time or as a list. The list form always
 * returns a new mutable ArrayList.
 */
package it.solnolia.webus.api.mapper;

import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.openapi.client.model.Notice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NoticeMapper {
    public static final Notice2 toNoticeEntity(Notice $this$toNoticeEntity) {
        Intrinsics.checkNotNullParameter($this$toNoticeEntity, "<this>");
        Number id = $this$toNoticeEntity.getId();
        // A notice without an id throws here instead of producing an entity.
        Intrinsics.checkNotNullExpressionValue(id, "id");
        int idValue = id.intValue();
        String title = $this$toNoticeEntity.getTitle();
        String text = $this$toNoticeEntity.getText();
        String link = $this$toNoticeEntity.getLink();
        // The type enum is stored by its string value, or null when it is absent. The remaining
        // constructor arguments are fixed constants: false three times, then 0.
        Notice.TypeEnum type = $this$toNoticeEntity.getType();
        // 512 is the default-argument mask, the trailing null the constructor marker
        return new Notice2(idValue, title, text, link, type == null ? null : type.getValue(), $this$toNoticeEntity.getIcon(), false, false, false, 0, 512, null);
    }

    public static final ArrayList<Notice2> toNoticeEntities(List<? extends Notice> $this$toNoticeEntities) {
        Collection<Notice2> mapped;
        // A null list yields an empty list, so this method never returns null.
        if ($this$toNoticeEntities == null) {
            mapped = null;
        } else {
            // Because the input is a List, the initial capacity equals its size.
            Collection<Notice2> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($this$toNoticeEntities, 10));
            for (Notice item : $this$toNoticeEntities) {
                destination.add(toNoticeEntity(item));
            }
            mapped = destination;
        }
        Collection<Notice2> source = mapped == null ? CollectionsKt.emptyList() : mapped;
        return new ArrayList<>(source);
    }
}
