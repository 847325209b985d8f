/*
 * Keeps a route's background, border and text colours, each passed once through
 * QuickUtils.formatColor at construction, so every getter returns the already formatted value.
 */
package it.solnolia.webus.model;

import it.solnolia.webus.util.QuickUtils;

public class RouteColor
{
    private String routeBGColor, routeBorderColor, routeTextColor;

    public RouteColor(String routeBGColor, String routeBorderColor, String routeTextColor)
    {
        // Formatting here rather than in the getters means each colour is converted only once per
        // instance.
        this.routeBGColor       = QuickUtils.formatColor(routeBGColor);
        this.routeBorderColor   = QuickUtils.formatColor(routeBorderColor);
        this.routeTextColor     = QuickUtils.formatColor(routeTextColor);
    }

    public String getRouteBGColor()
    {
        return routeBGColor;
    }

    public String getRouteBorderColor()
    {
        return routeBorderColor;
    }

    public String getRouteTextColor()
    {
        return routeTextColor;
    }
}
