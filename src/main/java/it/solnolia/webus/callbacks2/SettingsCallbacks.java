package it.solnolia.webus.callbacks2;

/**
 * The rows of the settings screen (activity_settings), one method per row, and its back button.
 * SettingsActivity is the handler its binding holds.
 */
public interface SettingsCallbacks {
    void onRefreshRateClicked();

    void onCityNotificationsClicked();

    void onTransportNotificationsClicked();

    void onDatabaseCheckClicked();

    void onShowBeforeClicked();

    void onDefaultTransportClicked();

    void onOpeningTabClicked();

    void onFavouritesBackupClicked();

    void onLocationClicked();

    void onBackClicked();
}
