package it.solnolia.webus.callbacks

/**
 * The planner's navigation button: the map screen starts navigating the itinerary shown.
 */
interface PlannerActions {
    fun onNavigate()
}
