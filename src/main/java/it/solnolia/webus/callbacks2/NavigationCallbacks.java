/*
 * Callbacks for each navigation entry (settings, info, notices, favorites, share, rate, feedback,
 * privacy, licenses), plus onDismiss from BaseCallback.
 */
package it.solnolia.webus.callbacks2;

public interface NavigationCallbacks extends BaseCallback{
    void onSettingsClicked();

    void onInfoClicked();

    void onNoticesClicked();

    void onFavoritesClicked();

    void onShareClicked();

    void onRateClicked();

    void onFeedbackClicked();

    void onPrivacyClicked();

    void onLicensesClicked();
}
