/*
 * Turns Android data binding lookups into binding objects, and back, for this package's layouts.
 * getDataBinder maps a layout resource id through LAYOUT_GROUPS to an index from 1 to 64. It sends
 * that index to one of two switch methods in blocks of 50, and there it checks the root view's tag
 * against a fixed "layout/<name>_0" string before constructing the binding class for that index.
 * getLayoutId runs the reverse path, from such a tag to a layout id, through LayoutIds, and
 * convertBrIdToString turns a variable id into its name through BrNames. All three tables are
 * static and filled once, nothing here writes to them afterwards, and a layout resolves only when
 * its index, its case label and its tag string agree in every place.
 */
package it.solnolia.webus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.databinding.TripBindingImpl;
import it.solnolia.webus.databinding.BusPassageItemBinding;
import it.solnolia.webus.databinding.ItineraryExtendedLegWalkBinding;
import it.solnolia.webus.databinding.OrarioItemBinding;
import it.solnolia.webus.databinding.OrariPrevistiBottomSheetBinding;
import it.solnolia.webus.databinding.ItemBusPassageBinding;
import it.solnolia.webus.databinding.ItemExtendedWalkLegStepBinding;
import it.solnolia.webus.databinding.OrarioNowDividerBinding;
import it.solnolia.webus.databinding.HighlightedTextBindingImpl;
import it.solnolia.webus.databinding.TimeLabelBindingImpl;
import it.solnolia.webus.databinding.ActivitySettingsBinding;
import it.solnolia.webus.databinding.DotsIndicatorBinding;
import it.solnolia.webus.databinding.ItemStopDragBinding;
import it.solnolia.webus.databinding.ItemRouteCardBinding;
import it.solnolia.webus.databinding.SplashBindingImpl;
import it.solnolia.webus.databinding.MappaBindingImpl;
import it.solnolia.webus.databinding.ItemRouteBindingImpl;
import it.solnolia.webus.databinding.ItineraryExtendedLegBusBinding;
import it.solnolia.webus.databinding.ItemItineraryExpandedBindingImpl;
import it.solnolia.webus.databinding.ItineraryLegBindingImpl;
import it.solnolia.webus.databinding.ItemStopGroupBindingImpl;
import it.solnolia.webus.databinding.ItemBusPassageNewBinding2;
import it.solnolia.webus.databinding.ItemBusPassageNewBindingImpl;
import it.solnolia.webus.databinding.ItemBusStopBinding2;
import it.solnolia.webus.databinding.ItemEmptyBinding;
import it.solnolia.webus.databinding.ItemEmptyMessageBindingImpl;
import it.solnolia.webus.databinding.ItineraryExtendedBusLegStopBinding;
import it.solnolia.webus.databinding.ItemItineraryLegSeparatorBindingImpl;
import it.solnolia.webus.databinding.ItineraryLegBinding;
import it.solnolia.webus.databinding.ItineraryItemBindingImpl;
import it.solnolia.webus.databinding.ItineraryLegBinding2;
import it.solnolia.webus.databinding.ExtendedLegEndBindingImpl;
import it.solnolia.webus.databinding.NavigationWalkBinding;
import it.solnolia.webus.databinding.TrainInfoBindingImpl;
import it.solnolia.webus.databinding.TripStopItemBindingImpl;
import it.solnolia.webus.databinding.SwitchItemBinding;
import it.solnolia.webus.databinding.ActivityOrariPrevistiBinding;
import it.solnolia.webus.databinding.ActivityStopDetailBinding;
import it.solnolia.webus.databinding.NavigationBindingImpl;
import it.solnolia.webus.databinding.SharedRecyclerBinding;
import it.solnolia.webus.databinding.StationDetailBindingImpl;
import it.solnolia.webus.databinding.BottomSheetRouteInStopBinding;
import it.solnolia.webus.databinding.BottomSheetStationsBindingImpl;
import it.solnolia.webus.databinding.TicketResellerBindingImpl;
import it.solnolia.webus.databinding.BottomSheetItinerariesBindingImpl;
import it.solnolia.webus.databinding.DrawerMainBindingImpl;
import it.solnolia.webus.databinding.ItemTransportBindingImpl;
import it.solnolia.webus.databinding.SearchElementMapActionBinding;
import it.solnolia.webus.databinding.PlannerFragmentBindingImpl;
import it.solnolia.webus.databinding.RicercaFermateCardsBinding;
import it.solnolia.webus.databinding.Intro5Binding;
import it.solnolia.webus.databinding.NoticeCardBinding;
import it.solnolia.webus.databinding.FavouritesBindingImpl;
import it.solnolia.webus.databinding.DeveloperSettingsBinding;
import it.solnolia.webus.databinding.AvvisiBinding;
import it.solnolia.webus.databinding.MainActivityBinding2;
import it.solnolia.webus.databinding.CardBinding;
import it.solnolia.webus.databinding.StopDetailRealtimeBinding;
import it.solnolia.webus.databinding.ItemNavigationLegBusTripBinding;
import it.solnolia.webus.databinding.ColoredCardBindingImpl;
import it.solnolia.webus.databinding.ItemTextBinding;
import it.solnolia.webus.databinding.TrainPassageBinding;
import it.solnolia.webus.databinding.SearchViewBindingImpl;
import it.solnolia.webus.databinding.SearchBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every lookup reads the static tables, so separate instances behave
 * alike. Adding a layout means giving it a new index in LAYOUT_GROUPS, a case with that index in
 * bindGroupOne or bindGroupTwo according to its block of 50, and its tag in LayoutIds. Leaving out
 * the first two makes getDataBinder return null for it; leaving out the last makes getLayoutId
 * return 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps each layout resource id to its internal index (1..64).
  private static final SparseIntArray LAYOUT_GROUPS = new SparseIntArray(64);

  static {
    // Runs once when the class is initialized. SparseIntArray keeps its keys sorted and finds them
    // by binary search, so the order of these calls does not matter, but putting the same layout
    // id twice would keep only the later index. The values run from 1 to 64 without gaps, and 0 is
    // left unused because get returns 0 for an absent key, which getDataBinder treats as not
    // mapped.
    LAYOUT_GROUPS.put(R.layout.activity_avvisi, 1);
    LAYOUT_GROUPS.put(R.layout.activity_developer, 2);
    LAYOUT_GROUPS.put(R.layout.activity_favourite, 3);
    LAYOUT_GROUPS.put(R.layout.activity_main, 4);
    LAYOUT_GROUPS.put(R.layout.activity_main_splash, 5);
    LAYOUT_GROUPS.put(R.layout.activity_mappa, 6);
    LAYOUT_GROUPS.put(R.layout.activity_navigation, 7);
    LAYOUT_GROUPS.put(R.layout.activity_orari_previsti, 8);
    LAYOUT_GROUPS.put(R.layout.activity_settings, 9);
    LAYOUT_GROUPS.put(R.layout.activity_shared, 10);
    LAYOUT_GROUPS.put(R.layout.activity_station_detail, 11);
    LAYOUT_GROUPS.put(R.layout.activity_stop_detail, 12);
    LAYOUT_GROUPS.put(R.layout.activity_trip, 13);
    LAYOUT_GROUPS.put(R.layout.bottom_sheet_dialog_orari_previsti, 14);
    LAYOUT_GROUPS.put(R.layout.bottom_sheet_dialog_route_in_stop, 15);
    LAYOUT_GROUPS.put(R.layout.bottom_sheet_dialog_stations, 16);
    LAYOUT_GROUPS.put(R.layout.bottom_sheet_dialog_ticket_reseller, 17);
    LAYOUT_GROUPS.put(R.layout.bottom_sheet_itineraries, 18);
    LAYOUT_GROUPS.put(R.layout.drawer_main, 19);
    LAYOUT_GROUPS.put(R.layout.element_search, 20);
    LAYOUT_GROUPS.put(R.layout.element_search_scegli_mappa_action, 21);
    LAYOUT_GROUPS.put(R.layout.fragment_main_map, 22);
    LAYOUT_GROUPS.put(R.layout.fragment_ricerca_fermate, 23);
    LAYOUT_GROUPS.put(R.layout.intro5_layout, 24);
    LAYOUT_GROUPS.put(R.layout.item_avvisi, 25);
    LAYOUT_GROUPS.put(R.layout.item_bus_passage, 26);
    LAYOUT_GROUPS.put(R.layout.item_bus_passage_alt, 27);
    LAYOUT_GROUPS.put(R.layout.item_bus_passage_alt2, 28);
    LAYOUT_GROUPS.put(R.layout.item_bus_passage_new, 29);
    LAYOUT_GROUPS.put(R.layout.item_bus_stop, 30);
    LAYOUT_GROUPS.put(R.layout.item_dev, 31);
    LAYOUT_GROUPS.put(R.layout.item_empty, 32);
    LAYOUT_GROUPS.put(R.layout.item_empty_message, 33);
    LAYOUT_GROUPS.put(R.layout.item_extended_bus_leg_stop, 34);
    LAYOUT_GROUPS.put(R.layout.item_extended_leg_bus, 35);
    LAYOUT_GROUPS.put(R.layout.item_extended_leg_divider, 36);
    LAYOUT_GROUPS.put(R.layout.item_extended_leg_end, 37);
    LAYOUT_GROUPS.put(R.layout.item_extended_leg_start, 38);
    LAYOUT_GROUPS.put(R.layout.item_extended_leg_walk, 39);
    LAYOUT_GROUPS.put(R.layout.item_extended_walk_leg_step, 40);
    LAYOUT_GROUPS.put(R.layout.item_extended_walk_leg_step_warning, 41);
    LAYOUT_GROUPS.put(R.layout.item_favourite_stop, 42);
    LAYOUT_GROUPS.put(R.layout.item_itinerary, 43);
    LAYOUT_GROUPS.put(R.layout.item_itinerary_expanded, 44);
    LAYOUT_GROUPS.put(R.layout.item_itinerary_leg_bus, 45);
    LAYOUT_GROUPS.put(R.layout.item_itinerary_leg_separator, 46);
    LAYOUT_GROUPS.put(R.layout.item_itinerary_leg_walk, 47);
    LAYOUT_GROUPS.put(R.layout.item_navigation_leg, 48);
    LAYOUT_GROUPS.put(R.layout.item_navigation_leg_bus_times, 49);
    LAYOUT_GROUPS.put(R.layout.item_navigation_leg_bus_trip, 50);
    LAYOUT_GROUPS.put(R.layout.item_navigation_walk, 51);
    LAYOUT_GROUPS.put(R.layout.item_orario, 52);
    LAYOUT_GROUPS.put(R.layout.item_orario_now_divider, 53);
    LAYOUT_GROUPS.put(R.layout.item_orario_shortcut, 54);
    LAYOUT_GROUPS.put(R.layout.item_route, 55);
    LAYOUT_GROUPS.put(R.layout.item_route_small, 56);
    LAYOUT_GROUPS.put(R.layout.item_stop_group, 57);
    LAYOUT_GROUPS.put(R.layout.item_train_passage, 58);
    LAYOUT_GROUPS.put(R.layout.item_trip_stop, 59);
    LAYOUT_GROUPS.put(R.layout.opzioni_percorso_dialog_layout, 60);
    LAYOUT_GROUPS.put(R.layout.section_orario_header, 61);
    LAYOUT_GROUPS.put(R.layout.shimmer_train_activity_layout, 62);
    LAYOUT_GROUPS.put(R.layout.webus_search_layout, 63);
    // The highest index, 64, gives (64 - 1) / 50 = 1 and so is handled by bindGroupTwo. Indices up
    // to 100 would land there too, while 101 would give 2, which no case in getDataBinder handles,
    // so that call would return null.
    LAYOUT_GROUPS.put(R.layout.webus_searchview_layout_old, 64);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds the mappers of the library modules whose layouts this mapper does not cover.
    // A new list and new mapper instances are created on every call, and the capacity of 1 matches
    // the one entry added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the binding for a single root view. The result is null when layoutId is not in
   * LAYOUT_GROUPS; otherwise the root view must carry a tag that matches its layout exactly, or an
   * exception is thrown. A new binding object is constructed on every successful call, with
   * component passed unchanged to its constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it lacks, so a layout id from another module, or any
    // other unknown int, gives 0 here.
    int localizedLayoutId = LAYOUT_GROUPS.get(layoutId);
    // Only indices 1 to 64 pass. A 0 skips straight to the null return without reading the view's
    // tag, so an untagged view of an unmapped layout is not an error.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped. It is an Object and is later
      // compared with String.equals, so a non-String tag is not rejected here; it fails the match
      // in the case method and causes IllegalArgumentException there.
      final Object tag = view.getTag();
      // A missing tag raises a plain RuntimeException, while a wrong tag raises
      // IllegalArgumentException. The latter is a subclass of the former, so catching
      // RuntimeException covers both failures.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal indices are split in groups of 50.
      switch((localizedLayoutId - 1) / 50) {
        // Index 1 gives (1 - 1) / 50 = 0 and index 50 gives 49 / 50 = 0, so indices 1 through 50
        // go to bindGroupOne.
        case 0: {
          return bindGroupOne(component, view, localizedLayoutId, tag);
        }
        // Index 51 gives 50 / 50 = 1, so indices 51 through 64 go to bindGroupTwo. The index is
        // passed on unchanged, and the cases there use the same numbers.
        case 1: {
          return bindGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unmapped layout id or for a group number with no case. In both situations no
    // binding is created and the caller gets null.
    return null;
  }

  /**
   * Builds the binding for indices 1 to 50. Each case accepts exactly one tag string (two for
   * index 12) and otherwise throws IllegalArgumentException naming the layout and quoting the
   * received tag. The class built is the one written in the case and need not resemble the layout
   * name: index 20, element_search, yields ItemTransportBindingImpl.
   */
  private final ViewDataBinding bindGroupOne(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
      // Each label must equal the value put for its layout in LAYOUT_GROUPS; the layout named in a
      // case's tag and message is the one given that index there.
      switch(localizedLayoutId) {
        case 1: {
          // The literal is the receiver of equals, so a null tag would simply fail the match
          // rather than throw NullPointerException, although getDataBinder has already rejected
          // null. The prefix and the _0 suffix must match the tag character for character.
          if ("layout/activity_avvisi_0".equals(tag)) {
            return new AvvisiBinding(component, view);
          }
          // String concatenation calls the tag's toString, so the message shows whatever object
          // was found. For example, a view tagged "layout/item_empty_0" passed with
          // R.layout.activity_avvisi gets index 1, fails the match, and produces "Received:
          // layout/item_empty_0".
          throw new IllegalArgumentException("The tag for activity_avvisi is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_developer_0".equals(tag)) {
            return new DeveloperSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_developer is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/activity_favourite_0".equals(tag)) {
            return new FavouritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_favourite is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/activity_main_splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_splash is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/activity_mappa_0".equals(tag)) {
            return new MappaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mappa is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/activity_navigation_0".equals(tag)) {
            return new NavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_navigation is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/activity_orari_previsti_0".equals(tag)) {
            return new ActivityOrariPrevistiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_orari_previsti is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/activity_shared_0".equals(tag)) {
            return new SharedRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shared is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/activity_station_detail_0".equals(tag)) {
            return new StationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_station_detail is invalid. Received: " + tag);
        }
        // Two configurations of one layout resource share this index and are told apart only by
        // the tag. Both yield ActivityStopDetailBinding, the binding StopDetailActivity holds; the
        // two layouts carry the same tags and ids. Both checks are exact string matches, so their
        // order does not change the result.
        case 12: {
          if ("layout-land/activity_stop_detail_0".equals(tag)) {
            return new ActivityStopDetailBinding(component, view);
          }
          if ("layout/activity_stop_detail_0".equals(tag)) {
            return new ActivityStopDetailBinding(component, view);
          }
          // Reached when the tag equals neither variant, for example when it is the tag of a
          // different layout.
          throw new IllegalArgumentException("The tag for activity_stop_detail is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/activity_trip_0".equals(tag)) {
            return new TripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trip is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/bottom_sheet_dialog_orari_previsti_0".equals(tag)) {
            return new OrariPrevistiBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_orari_previsti is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/bottom_sheet_dialog_route_in_stop_0".equals(tag)) {
            return new BottomSheetRouteInStopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_route_in_stop is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/bottom_sheet_dialog_stations_0".equals(tag)) {
            return new BottomSheetStationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_stations is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/bottom_sheet_dialog_ticket_reseller_0".equals(tag)) {
            return new TicketResellerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_ticket_reseller is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/bottom_sheet_itineraries_0".equals(tag)) {
            return new BottomSheetItinerariesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_itineraries is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/drawer_main_0".equals(tag)) {
            return new DrawerMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_main is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/element_search_0".equals(tag)) {
            return new ItemTransportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for element_search is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/element_search_scegli_mappa_action_0".equals(tag)) {
            return new SearchElementMapActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for element_search_scegli_mappa_action is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/fragment_main_map_0".equals(tag)) {
            return new PlannerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_map is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/fragment_ricerca_fermate_0".equals(tag)) {
            return new RicercaFermateCardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ricerca_fermate is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/intro5_layout_0".equals(tag)) {
            return new Intro5Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for intro5_layout is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/item_avvisi_0".equals(tag)) {
            return new NoticeCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_avvisi is invalid. Received: " + tag);
        }
        // Index 26, item_bus_passage, builds ItemBusPassageNewBindingImpl, while index 29,
        // item_bus_passage_new, builds ItemBusPassageNewBinding2. Each class is tied to its layout
        // only through these case bodies.
        case 26: {
          if ("layout/item_bus_passage_0".equals(tag)) {
            return new ItemBusPassageNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_passage is invalid. Received: " + tag);
        }
        case 27: {
          if ("layout/item_bus_passage_alt_0".equals(tag)) {
            return new ItemBusPassageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_passage_alt is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/item_bus_passage_alt2_0".equals(tag)) {
            return new BusPassageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_passage_alt2 is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/item_bus_passage_new_0".equals(tag)) {
            return new ItemBusPassageNewBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_passage_new is invalid. Received: " + tag);
        }
        case 30: {
          if ("layout/item_bus_stop_0".equals(tag)) {
            return new ItemBusStopBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_stop is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/item_dev_0".equals(tag)) {
            return new ItemRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dev is invalid. Received: " + tag);
        }
        case 32: {
          if ("layout/item_empty_0".equals(tag)) {
            return new ItemEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
        }
        case 33: {
          if ("layout/item_empty_message_0".equals(tag)) {
            return new ItemEmptyMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty_message is invalid. Received: " + tag);
        }
        case 34: {
          if ("layout/item_extended_bus_leg_stop_0".equals(tag)) {
            return new ItineraryExtendedBusLegStopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_bus_leg_stop is invalid. Received: " + tag);
        }
        case 35: {
          if ("layout/item_extended_leg_bus_0".equals(tag)) {
            return new ItineraryExtendedLegBusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_leg_bus is invalid. Received: " + tag);
        }
        case 36: {
          if ("layout/item_extended_leg_divider_0".equals(tag)) {
            return new DotsIndicatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_leg_divider is invalid. Received: " + tag);
        }
        case 37: {
          if ("layout/item_extended_leg_end_0".equals(tag)) {
            return new ExtendedLegEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_leg_end is invalid. Received: " + tag);
        }
        case 38: {
          if ("layout/item_extended_leg_start_0".equals(tag)) {
            return new ItineraryLegBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_leg_start is invalid. Received: " + tag);
        }
        case 39: {
          if ("layout/item_extended_leg_walk_0".equals(tag)) {
            return new ItineraryExtendedLegWalkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_leg_walk is invalid. Received: " + tag);
        }
        case 40: {
          if ("layout/item_extended_walk_leg_step_0".equals(tag)) {
            return new ItemExtendedWalkLegStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_walk_leg_step is invalid. Received: " + tag);
        }
        case 41: {
          if ("layout/item_extended_walk_leg_step_warning_0".equals(tag)) {
            return new HighlightedTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_extended_walk_leg_step_warning is invalid. Received: " + tag);
        }
        case 42: {
          if ("layout/item_favourite_stop_0".equals(tag)) {
            return new ItemStopDragBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_favourite_stop is invalid. Received: " + tag);
        }
        case 43: {
          if ("layout/item_itinerary_0".equals(tag)) {
            return new ItineraryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_itinerary is invalid. Received: " + tag);
        }
        case 44: {
          if ("layout/item_itinerary_expanded_0".equals(tag)) {
            return new ItemItineraryExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_itinerary_expanded is invalid. Received: " + tag);
        }
        case 45: {
          if ("layout/item_itinerary_leg_bus_0".equals(tag)) {
            return new ItineraryLegBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_itinerary_leg_bus is invalid. Received: " + tag);
        }
        case 46: {
          if ("layout/item_itinerary_leg_separator_0".equals(tag)) {
            return new ItemItineraryLegSeparatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_itinerary_leg_separator is invalid. Received: " + tag);
        }
        case 47: {
          if ("layout/item_itinerary_leg_walk_0".equals(tag)) {
            return new ItineraryLegBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_itinerary_leg_walk is invalid. Received: " + tag);
        }
        case 48: {
          if ("layout/item_navigation_leg_0".equals(tag)) {
            return new CardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_navigation_leg is invalid. Received: " + tag);
        }
        case 49: {
          if ("layout/item_navigation_leg_bus_times_0".equals(tag)) {
            return new StopDetailRealtimeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_navigation_leg_bus_times is invalid. Received: " + tag);
        }
        // Index 50 is the last one this method handles; 51 goes to bindGroupTwo through the
        // division in getDataBinder.
        case 50: {
          if ("layout/item_navigation_leg_bus_trip_0".equals(tag)) {
            return new ItemNavigationLegBusTripBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_navigation_leg_bus_trip is invalid. Received: " + tag);
        }
      }
      // Reached only for an index with no case above, which yields null instead of an exception.
      return null;
  }

  /**
   * Builds the binding for indices 51 to 64 in the same way as bindGroupOne. Each case checks one
   * exact tag, constructs a new binding object on a match, and otherwise throws
   * IllegalArgumentException naming the layout. Unlike the first group, every layout here has a
   * single tag variant.
   */
  private final ViewDataBinding bindGroupTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
      // The labels continue the numbering of bindGroupOne rather than restarting at 1, because
      // getDataBinder passes the index without subtracting 50.
      switch(localizedLayoutId) {
        case 51: {
          if ("layout/item_navigation_walk_0".equals(tag)) {
            return new NavigationWalkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_navigation_walk is invalid. Received: " + tag);
        }
        case 52: {
          if ("layout/item_orario_0".equals(tag)) {
            return new OrarioItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_orario is invalid. Received: " + tag);
        }
        case 53: {
          if ("layout/item_orario_now_divider_0".equals(tag)) {
            return new OrarioNowDividerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_orario_now_divider is invalid. Received: " + tag);
        }
        case 54: {
          if ("layout/item_orario_shortcut_0".equals(tag)) {
            return new TimeLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_orario_shortcut is invalid. Received: " + tag);
        }
        case 55: {
          if ("layout/item_route_0".equals(tag)) {
            return new ItemRouteCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_route is invalid. Received: " + tag);
        }
        case 56: {
          if ("layout/item_route_small_0".equals(tag)) {
            return new ColoredCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_route_small is invalid. Received: " + tag);
        }
        case 57: {
          if ("layout/item_stop_group_0".equals(tag)) {
            return new ItemStopGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stop_group is invalid. Received: " + tag);
        }
        case 58: {
          if ("layout/item_train_passage_0".equals(tag)) {
            return new TrainInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_train_passage is invalid. Received: " + tag);
        }
        case 59: {
          if ("layout/item_trip_stop_0".equals(tag)) {
            return new TripStopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trip_stop is invalid. Received: " + tag);
        }
        case 60: {
          if ("layout/opzioni_percorso_dialog_layout_0".equals(tag)) {
            return new SwitchItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for opzioni_percorso_dialog_layout is invalid. Received: " + tag);
        }
        case 61: {
          if ("layout/section_orario_header_0".equals(tag)) {
            return new ItemTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for section_orario_header is invalid. Received: " + tag);
        }
        case 62: {
          if ("layout/shimmer_train_activity_layout_0".equals(tag)) {
            return new TrainPassageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_train_activity_layout is invalid. Received: " + tag);
        }
        case 63: {
          if ("layout/webus_search_layout_0".equals(tag)) {
            return new SearchViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webus_search_layout is invalid. Received: " + tag);
        }
        // Index 64 is the last entry of LAYOUT_GROUPS. A new layout would take 65, and since (65 -
        // 1) / 50 = 1 its case would belong in this switch.
        case 64: {
          if ("layout/webus_searchview_layout_old_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webus_searchview_layout_old is invalid. Received: " + tag);
        }
      }
      // Reached for an index in the second block that has no case here, such as one given in
      // LAYOUT_GROUPS but not added above. The caller then receives null rather than an exception.
      return null;
  }

  /**
   * Handles a layout whose root is several views. A null or empty array gives null at once. For a
   * mapped layout the first view must be tagged or a RuntimeException is thrown; past that check
   * no case builds a binding, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array is checked first so that views[0] below is never read from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: an unknown layout id gives 0 and skips the tag check.
    int localizedLayoutId = LAYOUT_GROUPS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, including a mapped layout whose first view is
    // tagged.
    return null;
  }

  /**
   * Turns a root view's tag string back into its layout resource id, returning 0 when the tag is
   * null or not listed. Both "layout-land/activity_stop_detail_0" and
   * "layout/activity_stop_detail_0" give the same id, R.layout.activity_stop_detail.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered before the lookup. HashMap.get accepts a null key but would find no entry
    // for it here, so the result would be the same 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.LAYOUT_IDS_BY_TAG.get(tag);
    // The ternary unboxes the Integer only when it is not null, since unboxing null throws
    // NullPointerException. Returning 0 for no layout matches what SparseIntArray.get gives for a
    // missing key in getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name; for example, 18 gives "itinerary" and 0 gives
   * "_all". Ids outside 0 to 51 return null, because SparseArray.get returns null for an absent
   * key, and unlike getLayoutId there is no fallback value.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrNames.BR_NAMES_BY_ID.get(localId);
    return tmpVal;
  }

  /**
   * Holds the id-to-name table in its own class, so the JVM fills it when convertBrIdToString
   * first reads it rather than when the outer class loads. The ids run from 0 to 51 with no gaps,
   * and each name appears once.
   */
  private static class BrNames {
    /**
     * The capacity of 52 equals the number of puts below (ids 0 through 51), so the array does not
     * have to grow while the static block runs.
     */
    static final SparseArray<String> BR_NAMES_BY_ID = new SparseArray<String>(52);

    static {
      // Id 0 names "_all"; the names for ids 1 to 51 are listed in alphabetical order.
      BR_NAMES_BY_ID.put(0, "_all");
      BR_NAMES_BY_ID.put(1, "avvisiViewModel");
      BR_NAMES_BY_ID.put(2, "avviso");
      BR_NAMES_BY_ID.put(3, "busPassageListener");
      BR_NAMES_BY_ID.put(4, "busRouteStop");
      BR_NAMES_BY_ID.put(5, "developerViewModel");
      BR_NAMES_BY_ID.put(6, "emptyMessage");
      BR_NAMES_BY_ID.put(7, "expandable");
      BR_NAMES_BY_ID.put(8, "expanded");
      BR_NAMES_BY_ID.put(9, "favouriteViewModel");
      BR_NAMES_BY_ID.put(10, "fromRealtime");
      BR_NAMES_BY_ID.put(11, "fromString");
      BR_NAMES_BY_ID.put(12, "image");
      BR_NAMES_BY_ID.put(13, "intermediateStepsVisible");
      BR_NAMES_BY_ID.put(14, "intermediateStop");
      BR_NAMES_BY_ID.put(15, "intermediateStopsVisible");
      BR_NAMES_BY_ID.put(16, "itemExpanded");
      BR_NAMES_BY_ID.put(17, "itemTripStopListener");
      BR_NAMES_BY_ID.put(18, "itinerary");
      BR_NAMES_BY_ID.put(19, "itineraryListener");
      BR_NAMES_BY_ID.put(20, "leg");
      BR_NAMES_BY_ID.put(21, "listener");
      BR_NAMES_BY_ID.put(22, "mainViewModel");
      BR_NAMES_BY_ID.put(23, "message");
      BR_NAMES_BY_ID.put(24, "orariPrevistiViewModel");
      BR_NAMES_BY_ID.put(25, "passage");
      BR_NAMES_BY_ID.put(26, "plan");
      BR_NAMES_BY_ID.put(27, "playServicesAvailable");
      BR_NAMES_BY_ID.put(28, "realtime");
      BR_NAMES_BY_ID.put(29, "reseller");
      BR_NAMES_BY_ID.put(30, "route");
      BR_NAMES_BY_ID.put(31, "routeColor");
      BR_NAMES_BY_ID.put(32, "searchItem");
      BR_NAMES_BY_ID.put(33, "searchViewModel");
      BR_NAMES_BY_ID.put(34, "sequenceOfCurrent");
      BR_NAMES_BY_ID.put(35, "settingsViewModel");
      BR_NAMES_BY_ID.put(36, "stationDetailViewModel");
      BR_NAMES_BY_ID.put(37, "stationListener");
      BR_NAMES_BY_ID.put(38, "step");
      BR_NAMES_BY_ID.put(39, "stop");
      BR_NAMES_BY_ID.put(40, "stopAdapterInterface");
      BR_NAMES_BY_ID.put(41, "stopDetailViewModel");
      BR_NAMES_BY_ID.put(42, "stopGroup");
      BR_NAMES_BY_ID.put(43, "stopListener");
      BR_NAMES_BY_ID.put(44, "text");
      BR_NAMES_BY_ID.put(45, "time");
      BR_NAMES_BY_ID.put(46, "timeContainer");
      BR_NAMES_BY_ID.put(47, "tripOptions");
      BR_NAMES_BY_ID.put(48, "tripViewModel");
      BR_NAMES_BY_ID.put(49, "type");
      BR_NAMES_BY_ID.put(50, "userLocation");
      BR_NAMES_BY_ID.put(51, "value");
    }
  }

  /**
   * Holds the tag-to-layout table in its own class, so the JVM builds it when getLayoutId first
   * reads it rather than when the outer class loads. It has 65 entries for 64 layouts because
   * activity_stop_detail appears under two tags.
   */
  private static class LayoutIds {
    /**
     * An initial capacity of 65 makes HashMap allocate a 128-slot table with a resize threshold of
     * 96, so the 65 entries load without rehashing.
     */
    static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(65);

    static {
      // Each key is exactly the string the matching case in getDataBinder compares against, so the
      // two places must change together. A tag listed here but spelled differently there lets
      // getLayoutId find a layout that getDataBinder then rejects with IllegalArgumentException.
      LAYOUT_IDS_BY_TAG.put("layout/activity_avvisi_0", R.layout.activity_avvisi);
      LAYOUT_IDS_BY_TAG.put("layout/activity_developer_0", R.layout.activity_developer);
      LAYOUT_IDS_BY_TAG.put("layout/activity_favourite_0", R.layout.activity_favourite);
      LAYOUT_IDS_BY_TAG.put("layout/activity_main_0", R.layout.activity_main);
      LAYOUT_IDS_BY_TAG.put("layout/activity_main_splash_0", R.layout.activity_main_splash);
      LAYOUT_IDS_BY_TAG.put("layout/activity_mappa_0", R.layout.activity_mappa);
      LAYOUT_IDS_BY_TAG.put("layout/activity_navigation_0", R.layout.activity_navigation);
      LAYOUT_IDS_BY_TAG.put("layout/activity_orari_previsti_0", R.layout.activity_orari_previsti);
      LAYOUT_IDS_BY_TAG.put("layout/activity_settings_0", R.layout.activity_settings);
      LAYOUT_IDS_BY_TAG.put("layout/activity_shared_0", R.layout.activity_shared);
      LAYOUT_IDS_BY_TAG.put("layout/activity_station_detail_0", R.layout.activity_station_detail);
      // Both stop-detail tags are keys for the same value. HashMap allows that, and the second put
      // does not replace the first because the keys differ.
      LAYOUT_IDS_BY_TAG.put("layout-land/activity_stop_detail_0", R.layout.activity_stop_detail);
      LAYOUT_IDS_BY_TAG.put("layout/activity_stop_detail_0", R.layout.activity_stop_detail);
      LAYOUT_IDS_BY_TAG.put("layout/activity_trip_0", R.layout.activity_trip);
      LAYOUT_IDS_BY_TAG.put("layout/bottom_sheet_dialog_orari_previsti_0", R.layout.bottom_sheet_dialog_orari_previsti);
      LAYOUT_IDS_BY_TAG.put("layout/bottom_sheet_dialog_route_in_stop_0", R.layout.bottom_sheet_dialog_route_in_stop);
      LAYOUT_IDS_BY_TAG.put("layout/bottom_sheet_dialog_stations_0", R.layout.bottom_sheet_dialog_stations);
      LAYOUT_IDS_BY_TAG.put("layout/bottom_sheet_dialog_ticket_reseller_0", R.layout.bottom_sheet_dialog_ticket_reseller);
      LAYOUT_IDS_BY_TAG.put("layout/bottom_sheet_itineraries_0", R.layout.bottom_sheet_itineraries);
      LAYOUT_IDS_BY_TAG.put("layout/drawer_main_0", R.layout.drawer_main);
      LAYOUT_IDS_BY_TAG.put("layout/element_search_0", R.layout.element_search);
      LAYOUT_IDS_BY_TAG.put("layout/element_search_scegli_mappa_action_0", R.layout.element_search_scegli_mappa_action);
      LAYOUT_IDS_BY_TAG.put("layout/fragment_main_map_0", R.layout.fragment_main_map);
      LAYOUT_IDS_BY_TAG.put("layout/fragment_ricerca_fermate_0", R.layout.fragment_ricerca_fermate);
      LAYOUT_IDS_BY_TAG.put("layout/intro5_layout_0", R.layout.intro5_layout);
      LAYOUT_IDS_BY_TAG.put("layout/item_avvisi_0", R.layout.item_avvisi);
      LAYOUT_IDS_BY_TAG.put("layout/item_bus_passage_0", R.layout.item_bus_passage);
      LAYOUT_IDS_BY_TAG.put("layout/item_bus_passage_alt_0", R.layout.item_bus_passage_alt);
      LAYOUT_IDS_BY_TAG.put("layout/item_bus_passage_alt2_0", R.layout.item_bus_passage_alt2);
      LAYOUT_IDS_BY_TAG.put("layout/item_bus_passage_new_0", R.layout.item_bus_passage_new);
      LAYOUT_IDS_BY_TAG.put("layout/item_bus_stop_0", R.layout.item_bus_stop);
      LAYOUT_IDS_BY_TAG.put("layout/item_dev_0", R.layout.item_dev);
      LAYOUT_IDS_BY_TAG.put("layout/item_empty_0", R.layout.item_empty);
      LAYOUT_IDS_BY_TAG.put("layout/item_empty_message_0", R.layout.item_empty_message);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_bus_leg_stop_0", R.layout.item_extended_bus_leg_stop);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_leg_bus_0", R.layout.item_extended_leg_bus);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_leg_divider_0", R.layout.item_extended_leg_divider);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_leg_end_0", R.layout.item_extended_leg_end);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_leg_start_0", R.layout.item_extended_leg_start);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_leg_walk_0", R.layout.item_extended_leg_walk);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_walk_leg_step_0", R.layout.item_extended_walk_leg_step);
      LAYOUT_IDS_BY_TAG.put("layout/item_extended_walk_leg_step_warning_0", R.layout.item_extended_walk_leg_step_warning);
      LAYOUT_IDS_BY_TAG.put("layout/item_favourite_stop_0", R.layout.item_favourite_stop);
      LAYOUT_IDS_BY_TAG.put("layout/item_itinerary_0", R.layout.item_itinerary);
      LAYOUT_IDS_BY_TAG.put("layout/item_itinerary_expanded_0", R.layout.item_itinerary_expanded);
      LAYOUT_IDS_BY_TAG.put("layout/item_itinerary_leg_bus_0", R.layout.item_itinerary_leg_bus);
      LAYOUT_IDS_BY_TAG.put("layout/item_itinerary_leg_separator_0", R.layout.item_itinerary_leg_separator);
      LAYOUT_IDS_BY_TAG.put("layout/item_itinerary_leg_walk_0", R.layout.item_itinerary_leg_walk);
      LAYOUT_IDS_BY_TAG.put("layout/item_navigation_leg_0", R.layout.item_navigation_leg);
      LAYOUT_IDS_BY_TAG.put("layout/item_navigation_leg_bus_times_0", R.layout.item_navigation_leg_bus_times);
      LAYOUT_IDS_BY_TAG.put("layout/item_navigation_leg_bus_trip_0", R.layout.item_navigation_leg_bus_trip);
      LAYOUT_IDS_BY_TAG.put("layout/item_navigation_walk_0", R.layout.item_navigation_walk);
      LAYOUT_IDS_BY_TAG.put("layout/item_orario_0", R.layout.item_orario);
      LAYOUT_IDS_BY_TAG.put("layout/item_orario_now_divider_0", R.layout.item_orario_now_divider);
      LAYOUT_IDS_BY_TAG.put("layout/item_orario_shortcut_0", R.layout.item_orario_shortcut);
      LAYOUT_IDS_BY_TAG.put("layout/item_route_0", R.layout.item_route);
      LAYOUT_IDS_BY_TAG.put("layout/item_route_small_0", R.layout.item_route_small);
      LAYOUT_IDS_BY_TAG.put("layout/item_stop_group_0", R.layout.item_stop_group);
      LAYOUT_IDS_BY_TAG.put("layout/item_train_passage_0", R.layout.item_train_passage);
      LAYOUT_IDS_BY_TAG.put("layout/item_trip_stop_0", R.layout.item_trip_stop);
      LAYOUT_IDS_BY_TAG.put("layout/opzioni_percorso_dialog_layout_0", R.layout.opzioni_percorso_dialog_layout);
      LAYOUT_IDS_BY_TAG.put("layout/section_orario_header_0", R.layout.section_orario_header);
      LAYOUT_IDS_BY_TAG.put("layout/shimmer_train_activity_layout_0", R.layout.shimmer_train_activity_layout);
      LAYOUT_IDS_BY_TAG.put("layout/webus_search_layout_0", R.layout.webus_search_layout);
      LAYOUT_IDS_BY_TAG.put("layout/webus_searchview_layout_old_0", R.layout.webus_searchview_layout_old);
    }
  }
}
