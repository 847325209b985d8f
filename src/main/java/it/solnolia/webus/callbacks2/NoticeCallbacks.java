package it.solnolia.webus.callbacks2;

import it.solnolia.webus.database.room.extra.entity.Notice;

/**
 * Standalone interface; shouldRead is a boxed Boolean, so it can be null.
 */
public interface NoticeCallbacks {
	
	void onNoticeRemoved(Notice notice);
	
	void onNoticeToggled(Notice notice, Boolean shouldRead);
}
