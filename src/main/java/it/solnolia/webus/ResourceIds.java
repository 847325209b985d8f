/*
 * Central table of id constants for the screens. The letter-named fields are fixed int literals in
 * six series: upper and lower case, each with a plain, a 0 and a 1 variant. They do not follow the
 * generated R class, and as compile-time constants they are copied into any class that reads them,
 * so a change here needs those classes recompiled. The remaining fields copy R.id values under
 * names the screens use, which often differ from the R.id names.
 */
package it.solnolia.webus;

public final class ResourceIds {

    /**
     * Within each series the values rise strictly from A to Z (resourceIdUpperA 2131362036,
     * resourceIdUpperB 2131362045, and so on), and the six series occupy separate ranges. No two
     * letter constants are equal, so they can all be case labels in one switch statement.
     */
    public static final int resourceIdUpperA = 2131362036;
    public static final int resourceIdUpperA0 = 2131362537;
    public static final int resourceIdUpperA1 = 2131362891;

    public static final int resourceIdUpperB = 2131362045;
    public static final int resourceIdUpperB0 = 2131362539;
    public static final int resourceIdUpperB1 = 2131362892;

    public static final int resourceIdUpperC = 2131362065;
    public static final int resourceIdUpperC0 = 2131362573;
    public static final int resourceIdUpperC1 = 2131362899;
    
    public static final int resourceIdUpperD = 2131362088;
    public static final int resourceIdUpperD0 = 2131362575;
    public static final int resourceIdUpperD1 = 2131362900;

    public static final int resourceIdUpperE = 2131362090;
    public static final int resourceIdUpperE0 = 2131362576;
    public static final int resourceIdUpperE1 = 2131362901;

    public static final int resourceIdUpperF = 2131362095;
    public static final int resourceIdUpperF0 = 2131362577;
    public static final int resourceIdUpperF1 = 2131362902;

    public static final int resourceIdUpperG = 2131362096;
    public static final int resourceIdUpperG0 = 2131362580;
    public static final int resourceIdUpperG1 = 2131362961;

    public static final int resourceIdUpperH = 2131362097;
    public static final int resourceIdUpperH0 = 2131362581;
    public static final int resourceIdUpperH1 = 2131362978;

    public static final int resourceIdUpperI = 2131362100;
    public static final int resourceIdUpperI0 = 2131362583;
    public static final int resourceIdUpperI1 = 2131362979;

    public static final int resourceIdUpperJ = 2131362103;
    public static final int resourceIdUpperJ0 = 2131362611;
    public static final int resourceIdUpperJ1 = 2131362996;

    public static final int resourceIdUpperK = 2131362116;
    public static final int resourceIdUpperK0 = 2131362613;
    public static final int resourceIdUpperK1 = 2131362997;

    public static final int resourceIdUpperL = 2131362119;
    public static final int resourceIdUpperL0 = 2131362616;
    public static final int resourceIdUpperL1 = 2131363027;

    public static final int resourceIdUpperM = 2131362122;
    public static final int resourceIdUpperM0 = 2131362620; 
    public static final int resourceIdUpperM1 = 2131363059;

    public static final int resourceIdUpperN = 2131362125;
    public static final int resourceIdUpperN0 = 2131362621;
    public static final int resourceIdUpperN1 = 2131363068;

    public static final int resourceIdUpperO = 2131362129;
    public static final int resourceIdUpperO0 = 2131362624;
    public static final int resourceIdUpperO1 = 2131363069;

    public static final int resourceIdUpperP = 2131362132;
    public static final int resourceIdUpperP0 = 2131362626;
    public static final int resourceIdUpperP1 = 2131363071;

    public static final int resourceIdUpperQ = 2131362135;
    public static final int resourceIdUpperQ0 = 2131362629;
    public static final int resourceIdUpperQ1 = 2131363072;

    public static final int resourceIdUpperR = 2131362141;
    public static final int resourceIdUpperR0 = 2131362631;
    public static final int resourceIdUpperR1 = 2131363074;

    public static final int resourceIdUpperS = 2131362146;
    public static final int resourceIdUpperS0 = 2131362634;
    public static final int resourceIdUpperS1 = 2131363075;

    public static final int resourceIdUpperT = 2131362165;
    public static final int resourceIdUpperT0 = 2131362635;
    public static final int resourceIdUpperT1 = 2131363077;

    public static final int resourceIdUpperU = 2131362167;
    public static final int resourceIdUpperU0 = 2131362649;
    public static final int resourceIdUpperU1 = 2131363083;

    /**
     * From V to Z the upper series has only the plain and 0 variants, so any code picking an upper
     * 1 variant must stop at U.
     */
    public static final int resourceIdUpperV = 2131362170;
    public static final int resourceIdUpperV0 = 2131362687;

    public static final int resourceIdUpperW = 2131362185;
    public static final int resourceIdUpperW0 = 2131362689;

    public static final int resourceIdUpperX = 2131362202;
    public static final int resourceIdUpperX0 = 2131362722;

    public static final int resourceIdUpperY = 2131362221;
    public static final int resourceIdUpperY0 = 2131362765;

    public static final int resourceIdUpperZ = 2131362222;
    public static final int resourceIdUpperZ0 = 2131362773;

    /**
     * The lower series mirrors the upper one, but all 26 letters carry the 1 variant; every lower
     * plain value is below every upper plain value.
     */
    public static final int resourceIdLowerA = 2131361895;
    public static final int resourceIdLowerA0 = 2131362253;
    public static final int resourceIdLowerA1 = 2131362798;

    public static final int resourceIdLowerB = 2131361916;
    public static final int resourceIdLowerB0 = 2131362254;
    public static final int resourceIdLowerB1 = 2131362804;

    public static final int resourceIdLowerC = 2131361920;
    public static final int resourceIdLowerC0 = 2131362300;
    public static final int resourceIdLowerC1 = 2131362808;

    public static final int resourceIdLowerD = 2131361926;
    public static final int resourceIdLowerD0 = 2131362396;
    public static final int resourceIdLowerD1 = 2131362812;

    public static final int resourceIdLowerE = 2131361927;
    public static final int resourceIdLowerE0 = 2131362430;
    public static final int resourceIdLowerE1 = 2131362813;

    public static final int resourceIdLowerF = 2131361928;
    public static final int resourceIdLowerF0 = 2131362431;
    public static final int resourceIdLowerF1 = 2131362829;

    public static final int resourceIdLowerG = 2131361929;
    public static final int resourceIdLowerG0 = 2131362432;
    public static final int resourceIdLowerG1 = 2131362838;

    public static final int resourceIdLowerH = 2131361930;
    public static final int resourceIdLowerH0 = 2131362433;
    public static final int resourceIdLowerH1 = 2131362840;

    public static final int resourceIdLowerI = 2131361933;
    public static final int resourceIdLowerI0 = 2131362434;
    public static final int resourceIdLowerI1 = 2131362841;

    public static final int resourceIdLowerJ = 2131361935;
    public static final int resourceIdLowerJ0 = 2131362435;
    public static final int resourceIdLowerJ1 = 2131362845;

    public static final int resourceIdLowerK = 2131361938;
    public static final int resourceIdLowerK0 = 2131362436;
    public static final int resourceIdLowerK1 = 2131362849;

    public static final int resourceIdLowerL = 2131361941;
    public static final int resourceIdLowerL0 = 2131362437;
    public static final int resourceIdLowerL1 = 2131362856;

    public static final int resourceIdLowerM = 2131361942;
    public static final int resourceIdLowerM0 = 2131362439;
    public static final int resourceIdLowerM1 = 2131362860;

    public static final int resourceIdLowerN = 2131361943;
    public static final int resourceIdLowerN0 = 2131362440;
    public static final int resourceIdLowerN1 = 2131362861;

    public static final int resourceIdLowerO = 2131361950;
    public static final int resourceIdLowerO0 = 2131362441;
    public static final int resourceIdLowerO1 = 2131362862;

    public static final int resourceIdLowerP = 2131361951;
    public static final int resourceIdLowerP0 = 2131362448;
    public static final int resourceIdLowerP1 = 2131362867;

    public static final int resourceIdLowerQ = 2131361952;
    public static final int resourceIdLowerQ0 = 2131362460;
    public static final int resourceIdLowerQ1 = 2131362868;

    public static final int resourceIdLowerR = 2131361955;
    public static final int resourceIdLowerR0 = 2131362464;
    public static final int resourceIdLowerR1 = 2131362875;

    public static final int resourceIdLowerS = 2131361958;
    public static final int resourceIdLowerS0 = 2131362466;
    public static final int resourceIdLowerS1 = 2131362883;

    public static final int resourceIdLowerT = 2131361959;
    public static final int resourceIdLowerT0 = 2131362468;
    public static final int resourceIdLowerT1 = 2131362884;

    public static final int resourceIdLowerU = 2131361963;
    public static final int resourceIdLowerU0 = 2131362469;
    public static final int resourceIdLowerU1 = 2131362885;

    public static final int resourceIdLowerV = 2131361964;
    public static final int resourceIdLowerV0 = 2131362494;
    public static final int resourceIdLowerV1 = 2131362886;

    public static final int resourceIdLowerW = 2131361966;
    public static final int resourceIdLowerW0 = 2131362526;
    public static final int resourceIdLowerW1 = 2131362887;

    public static final int resourceIdLowerX = 2131361967;
    public static final int resourceIdLowerX0 = 2131362529;
    public static final int resourceIdLowerX1 = 2131362888;

    public static final int resourceIdLowerY = 2131361981;
    public static final int resourceIdLowerY0 = 2131362534;
    public static final int resourceIdLowerY1 = 2131362889;

    public static final int resourceIdLowerZ = 2131361990;
    public static final int resourceIdLowerZ0 = 2131362535;
    /**
     * resourceIdLowerZ1 is 2131362890, one below resourceIdUpperA1, so a new value placed between
     * the two 1 series would duplicate one of them.
     */
    public static final int resourceIdLowerZ1 = 2131362890;

    /**
     * View ids the screens read by name. The refresh layout and web view of the privacy page are
     * the ids its older copy (activity/DisclaimerWebViewActivity.kt) looks up in the same layout.
     */
    public static final int easterCloseButton = R.id.easterCloseButton;
    /**
     * Each field from here on reads an R.id value, so it follows the generated id when layouts
     * change. Search the layout XML for the name after R.id, not for the constant's own name.
     */
    public static final int disclaimerCloseButton = R.id.disclaimerCloseButton;
    /**
     * disclaimerRefreshLayout is one of four refresh-layout constants, along with swipeRefresh,
     * stationDetailSwipeRefreshLayout and swipeRefreshLayout, and each is a different id.
     * findViewById with the wrong one returns null when that id is absent from the searched
     * layout.
     */
    public static final int disclaimerRefreshLayout = R.id.disclaimer_activity_siwpeRefreshLayout;
    public static final int disclaimerWebView = R.id.disclaimer_webView;
    public static final int downloadDbDescription = R.id.downloadDbDescription;
    public static final int downloadDbProgress = R.id.downloadDbProgress;
    public static final int downloadDbErrorProgress = R.id.downloadDbErrorProgress;
    public static final int downloadDbStopButton = R.id.downloadDbStopButton;
    /**
     * dateText, routesList and emptyView map to fragment_calendar_date_vx0,
     * fragment_calendar_date_vx1 and fragment_calendar_date_empty, the names to look for in the
     * layout.
     */
    public static final int dateText = R.id.fragment_calendar_date_vx0;
    public static final int routesList = R.id.fragment_calendar_date_vx1;
    public static final int emptyView = R.id.fragment_calendar_date_empty;
    /**
     * mapView and stationDetailMapView (station_detail_info_mapView) are different map views; a
     * screen finds only the one its layout contains.
     */
    public static final int mapView = R.id.mapView;
    /**
     * backButton points at mappa_back_constraintLayout, and the layout must give that id to the
     * view that takes the click.
     */
    public static final int backButton = R.id.mappa_back_constraintLayout;
    public static final int swipeRefresh = R.id.mappa_swipeRefreshLayout;
    /**
     * The first three search constants map to wb_searchview_cardView, wb_searchview_state_icon and
     * wb_searchview_navigation_icon, while the next four keep their R.id names and searchView maps
     * to main_wb_searchView.
     */
    public static final int searchCard = R.id.wb_searchview_cardView;
    public static final int searchIcon = R.id.wb_searchview_state_icon;
    public static final int searchBackButton = R.id.wb_searchview_navigation_icon;
    public static final int searchClearButton = R.id.searchClearButton;
    public static final int searchEditText = R.id.searchEditText;
    public static final int searchTextView = R.id.searchTextView;
    public static final int searchRecyclerView = R.id.searchRecyclerView;
    public static final int searchView = R.id.main_wb_searchView;
    /**
     * searchFromCard and searchToCard use departureCard and arrivalCard, which are different ids
     * from departureButton and arrivalButton further down.
     */
    public static final int searchFromCard = R.id.departureCard;
    public static final int searchToCard = R.id.arrivalCard;
    /**
     * dimBackgroundLayout maps to toolbar_dim_layout.
     */
    public static final int dimBackgroundLayout = R.id.toolbar_dim_layout;

    /**
     * stationDetailRootCoordinatorLayout maps to station_detail_layout, not to coordinator_layout,
     * which parentRoot uses.
     */
    public static final int stationDetailRootCoordinatorLayout = R.id.station_detail_layout;
    public static final int stationDetailSwipeRefreshLayout = R.id.station_detail_swipeRefreshLayout;
    /**
     * stationDetailShimmerLayout (station_detail_shimmerLayout) and loadingShimmer (shimmerLayout)
     * are separate ids.
     */
    public static final int stationDetailShimmerLayout = R.id.station_detail_shimmerLayout;
    /**
     * This maps to activity_station_detail_v6, and stationDetailMapContainer maps to
     * station_detail_info_constraintLayout.
     */
    public static final int stationDetailRecyclerView = R.id.activity_station_detail_v6;
    public static final int stationDetailMapView = R.id.station_detail_info_mapView;
    public static final int stationDetailMapContainer = R.id.station_detail_info_constraintLayout;
    public static final int avvisiRecyclerView = R.id.avvisi_recyclerView;
    public static final int parentRoot = R.id.coordinator_layout;
    /**
     * Most ids from here to marginText keep their R.id names unchanged, so searching either name
     * finds the layout entry.
     */
    public static final int arrivalButton = R.id.arrivalButton;
    public static final int clearRouteButton = R.id.clearRouteButton;
    public static final int departureButton = R.id.departureButton;
    public static final int dismissSheetButton = R.id.dismissSheetButton;
    public static final int expandSheetChip = R.id.expandSheetChip;
    public static final int fabMenuChip = R.id.fabMenuChip;
    public static final int filterChip = R.id.filterChip;
    public static final int hideSheetButton = R.id.hideSheetButton;
    public static final int itineraryRecyclerView = R.id.itineraryRecyclerView;
    public static final int markerPager = R.id.markerPager;
    public static final int noActionChip = R.id.noActionChip;
    public static final int resetButton = R.id.resetButton;
    public static final int routeOptionsFab = R.id.routeOptionsFab;
    /**
     * selectedRouteName maps to the generic R.id.label; where several inflated layouts use that
     * id, a lookup should start from the view that contains the intended one.
     */
    public static final int selectedRouteName = R.id.label;
    public static final int sheetHandleChip = R.id.sheetHandleChip;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int tripButton = R.id.tripButton;
    public static final int itineraryHeader = R.id.itineraryHeader;
    public static final int stopSheetBottomBar = R.id.stopSheetBottomBar;
    public static final int stopSheetCard = R.id.stopSheetCard;
    public static final int stopSheetCollapsedActions = R.id.stopSheetCollapsedActions;
    public static final int stopSheetCollapsedHeader = R.id.stopSheetCollapsedHeader;
    public static final int stopSheetDetailsCard = R.id.stopSheetDetailsCard;
    public static final int stopSheetExpandedHeader = R.id.stopSheetExpandedHeader;
    public static final int stopSheetExpandedTitle = R.id.stopSheetExpandedTitle;
    public static final int stopSheetHandle = R.id.stopSheetHandle;
    public static final int stopSheetOverlay = R.id.stopSheetOverlay;
    public static final int stopSheetTitle = R.id.stopSheetTitle;
    public static final int datePicker = R.id.datePicker;
    public static final int hourPicker = R.id.hourPicker;
    public static final int minutePicker = R.id.minutePicker;
    public static final int nowButton = R.id.nowButton;
    public static final int mapRootLayout = R.id.mapRootLayout;
    /**
     * The three bottom-sheet constants map to bottom_sheet_dialog_route_in_stop,
     * bottom_sheet_dialog_stations and bottom_sheet_dialog_ticket_reseller; the next field instead
     * repeats its full R.id name.
     */
    public static final int stopsBottomSheet = R.id.bottom_sheet_dialog_route_in_stop;
    public static final int stationsBottomSheet = R.id.bottom_sheet_dialog_stations;
    public static final int detailBottomSheet = R.id.bottom_sheet_dialog_ticket_reseller;
    public static final int bottom_sheet_dialog_route_in_stop_realtime_selected_route_constraintLayout = R.id.bottom_sheet_dialog_route_in_stop_realtime_selected_route_constraintLayout;
    /**
     * itineraryPager, loadingShimmer, passagesList and itineraryTopBar map to
     * itineraries_viewPager, shimmerLayout, stop_detail_passages_recyclerView and top_bar_layout.
     */
    public static final int itineraryPager = R.id.itineraries_viewPager;
    public static final int loadingShimmer = R.id.shimmerLayout;
    public static final int passagesList = R.id.stop_detail_passages_recyclerView;
    public static final int itineraryTopBar = R.id.top_bar_layout;
    public static final int timeModeTabs = R.id.timeModeTabs;
    /**
     * Despite its type-like name, this is an int id, not a view type; it maps to
     * item_itinerary_expanded_v1.
     */
    public static final int RecyclerView = R.id.item_itinerary_expanded_v1;
    /**
     * card, secondCard, primaryImage and secondaryImage use generic R.id names that several
     * layouts can share, so each lookup should be made on the inflated view it belongs to.
     */
    public static final int card = R.id.card;
    public static final int secondCard = R.id.secondCard;
    public static final int primaryImage = R.id.primaryImage;
    public static final int secondaryImage = R.id.secondaryImage;
    public static final int mapOverlayLayout = R.id.mapOverlayLayout;
    public static final int marginText = R.id.marginText;
}
