/*
 * Callbacks that report a notice being removed or having its read state toggled.
 */
package it.solnolia.webus.callbacks2;

import it.solnolia.webus.database.room.extra.entity.Notice2;

public interface NoticeCallbacks {
	
	void onNoticeRemoved(Notice2 notice);
	
	void onNoticeToggled(Notice2 notice, Boolean shouldRead);
}
