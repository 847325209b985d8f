/*
 * Notice callbacks: an error code, completion with either an AvvisiResultSuccess or an int, a
 * requesting signal, access to SharedPreferences, and a toggle for the visibility of notices.
 */
package it.solnolia.webus.interfacce.requester;

import android.content.SharedPreferences;

import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess;

public interface NoticesRequester {

    void settingsErrorManagement(int errorCode);
    void doneAvvisi(AvvisiResultSuccess result);
    void setRequesting();
    void doneAvvisi(int test_avvisi);
    SharedPreferences getSharedPreferences();
    void setNoticesVisibility(boolean visibility);
}
