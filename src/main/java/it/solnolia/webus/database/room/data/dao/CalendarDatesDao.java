/*
 * Reads the earliest or latest service date from app_calendar_dates, either across all agencies or
 * for one agency id, each as a suspending Room query whose result arrives through the
 * continuation. Each query uses min or max with no GROUP BY, so it yields a single row.
 */
package it.solnolia.webus.database.room.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import it.solnolia.webus.database.room.data.model.CalendarDate;

import kotlin.coroutines.Continuation;

@Dao
public interface CalendarDatesDao {
    /**
     * In SQLite a lone max() lets the bare service_id and agency_id come from the row holding that
     * maximum date.
     */
    @Query("\n        SELECT service_id, max(date) as date, agency_id from app_calendar_dates\n    ")
    Object getLatestServiceDate(Continuation<? super CalendarDate> continuation);

    @Query("\n        SELECT service_id, min(date) as date, agency_id from app_calendar_dates\n        WHERE agency_id = :agencyId\n    ")
    Object getEarliestServiceDateForAgency(String agencyId, Continuation<? super CalendarDate> continuation);

    @Query("\n        SELECT service_id, max(date) as date, agency_id from app_calendar_dates\n        WHERE agency_id = :agencyId\n    ")
    Object getLatestServiceDateForAgency(String agencyId, Continuation<? super CalendarDate> continuation);

    @Query("\n        SELECT service_id, min(date) as date, agency_id from app_calendar_dates\n    ")
    Object getEarliestServiceDate(Continuation<? super CalendarDate> continuation);
}
