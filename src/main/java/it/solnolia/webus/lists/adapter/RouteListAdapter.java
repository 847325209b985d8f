/*
 * Shows a list of routes in a RecyclerView and passes a picked route on to a listener. The
 * constructor fills routesInStopToday from the given list, putting a leading entry built from
 * allRouteText first when that text is non-null. updateRoutes rebuilds the list the same way and
 * lets DiffUtil dispatch only the differences. Every row uses the same layout, small or normal as
 * fixed by routeSize. Each bound row gets the adapter itself as its RouteViewModel, so a selection
 * comes back through onRouteSelected to routeAdapterListener.
 */
package it.solnolia.webus.lists.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DiffUtil.Callback;
import androidx.recyclerview.widget.DiffUtil.DiffResult;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import it.solnolia.webus.callbacks.RouteAdapterListener;
import it.solnolia.webus.callbacks.RouteViewModel;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.databinding.ItemRouteBinding;
import it.solnolia.webus.databinding.ItemRouteSmallBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Displays a list of [Route]s and allows to select one of them.
 * The list can have a leading [Route] (allRouteText != null).
 */
public final class RouteListAdapter extends Adapter<ViewHolder> implements RouteViewModel
{
    private final ArrayList<Route> dataset;
    private final String allRouteText;
    private final RouteAdapterListener routeAdapterListener;
    private final RouteListAdapter.RouteSize routeSize;
    private final int normalViewType;
    /**
     * Never assigned, so it stays 0 and differs from normalViewType's 1; onCreateViewHolder tells
     * the two layouts apart by these values.
     */
    private int smallViewType;
    /**
     * Built once in the constructor and reinserted as the same instance on every update, so
     * DiffUtil sees it unchanged at the head of the list.
     */
    private final Route allRoute;
    /**
     * The rows actually shown; getItemCount and binding read this list, not dataset.
     */
    private final ArrayList<Route> routesInStopToday;

    @Override
    public void onRouteSelected(Route route)
    {
        this.routeAdapterListener.onRouteSelected(route);
    }

    public final ArrayList<Route> getRoutesInStopToday()
    {
        return this.routesInStopToday;
    }

    public final void updateRoutes(List<Route> newRoutes)
    {
        // Copy the current rows before clearing, because the diff callback below compares
        // positions in this copy with positions in the refilled list.
        final ArrayList<Route> oldRoutes = new ArrayList<>();
        oldRoutes.addAll(this.routesInStopToday);
        this.routesInStopToday.clear();
        if(this.allRouteText != null)
        {
            this.routesInStopToday.add(0, this.allRoute);
        }

        // Example: old rows [lead, A] and newRoutes [A, B] give new rows [lead, A, B]; with A
        // unchanged the diff reports one insertion at position 2.
        this.routesInStopToday.addAll(newRoutes);
        DiffResult result = DiffUtil.calculateDiff(new Callback()
        {
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
            {
                // Rows with the same identity are redrawn only if one of these differs: route id,
                // agency id, text, background or border colour, or short name. Intrinsics.areEqual
                // treats two nulls as equal.
                boolean same = false;
                if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getRouteId(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getRouteId()))
                {
                    if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getAgencyId(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getAgencyId()))
                    {
                        if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getTextColor(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getTextColor()))
                        {
                            if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getBackgroundColor(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getBackgroundColor()))
                            {
                                if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getBorderColor(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getBorderColor()))
                                {
                                    if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getShortName(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getShortName()))
                                    {
                                        same = true;
                                    }
                                }
                            }
                        }
                    }
                }

                return same;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
            {
                // Identity is route id plus agency id, so a route whose colours change is reported
                // as a change in place, not as a removal and an insertion.
                boolean same = false;
                if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getRouteId(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getRouteId()))
                {
                    if(Intrinsics.areEqual(((Route)oldRoutes.get(oldItemPosition)).getAgencyId(), ((Route)RouteListAdapter.this.getRoutesInStopToday().get(newItemPosition)).getAgencyId()))
                    {
                        same = true;
                    }
                }

                return same;
            }

            @Override
            public int getNewListSize()
            {
                return RouteListAdapter.this.getRoutesInStopToday().size();
            }

            @Override
            public int getOldListSize()
            {
                return oldRoutes.size();
            }
        });

        // Sends the computed insertions, removals, moves and changes to this adapter's observers,
        // so the RecyclerView updates only the affected rows.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount()
    {
        return this.routesInStopToday.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        // Position is ignored and every row gets the same type: SMALL (ordinal 0) maps to
        // smallViewType, NORMAL (ordinal 1) to normalViewType.
        switch(this.routeSize.ordinal())
        {
            case 0:
                viewType = this.smallViewType;
                break;
            case 1:
                viewType = this.normalViewType;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The row is read at the holder's adapter position. Both branches give the binding this
        // adapter as its view model, though they set route and view model in opposite order.
        if(holder instanceof RouteListAdapter.NormalRouteViewHolder)
        {
            ((RouteListAdapter.NormalRouteViewHolder)holder).bind((Route)this.routesInStopToday.get(holder.getAdapterPosition()));
            ((RouteListAdapter.NormalRouteViewHolder)holder).getBinding().setRouteViewModel(this);
        }
        else if(holder instanceof RouteListAdapter.SmallRouteViewHolder)
        {
            ((RouteListAdapter.SmallRouteViewHolder)holder).getBinding().setRouteViewModel(this);
            ((RouteListAdapter.SmallRouteViewHolder)holder).bind((Route)this.routesInStopToday.get(holder.getAdapterPosition()));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Object holder;
        // Only 0 yields the small layout; any other view type falls through to the normal one.
        if(viewType == this.smallViewType)
        {
            ItemRouteSmallBinding smallBinding = ItemRouteSmallBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new RouteListAdapter.SmallRouteViewHolder(smallBinding);
        }
        else
        {
            ItemRouteBinding binding = ItemRouteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new RouteListAdapter.NormalRouteViewHolder(binding);
        }

        return  (ViewHolder)holder;
    }

    public RouteListAdapter(ArrayList<Route> dataset, final String allRouteText, RouteAdapterListener routeAdapterListener, RouteListAdapter.RouteSize routeSize)
    {
        super();
        this.dataset = dataset;
        this.allRouteText = allRouteText;
        this.routeAdapterListener = routeAdapterListener;
        this.routeSize = routeSize;
        this.normalViewType = 1;
        // Created even when allRouteText is null, with its text then falling back to an empty
        // string, but added to the rows only when allRouteText is non-null.
        this.allRoute = new Route("", "", (String)(allRouteText != null ? allRouteText : ""), "#AC0202", "#FFFFFF", "#AC0202");
        this.routesInStopToday = new ArrayList<>();
        if(allRouteText != null)
        {
            this.routesInStopToday.add(0, this.allRoute);
        }

        // dataset is appended as it stands, with no filtering or deduplication here.
        this.routesInStopToday.addAll(dataset);
    }

    // Bit 1 of mask selects an empty dataset, bit 8 the NORMAL size
    public RouteListAdapter(ArrayList dataset, String allRouteText, RouteAdapterListener routeAdapterListener, RouteSize routeSize, int mask, DefaultConstructorMarker marker)
    {
        // The marker is ignored. Mask 9 sets both bits, giving an empty list and NORMAL size;
        // allRouteText and the listener pass through unchanged.
        this((ArrayList)((ArrayList)((mask & 1) != 0 ? new ArrayList() : dataset)), (String)allRouteText, routeAdapterListener, (RouteListAdapter.RouteSize)((mask & 8) != 0 ? RouteListAdapter.RouteSize.NORMAL: routeSize));
    }

    public static enum RouteSize
    {
        SMALL,
        NORMAL;
    }

    public static final class NormalRouteViewHolder extends ViewHolder
    {
        private final ItemRouteBinding binding;

        public final ItemRouteBinding getBinding()
        {
            return this.binding;
        }

        public final void bind(Route route)
        {
            this.binding.setRoute(route);
        }

        public NormalRouteViewHolder(ItemRouteBinding itemBinding)
        {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }

    public static final class SmallRouteViewHolder extends ViewHolder
    {
        private final ItemRouteSmallBinding binding;

        public final ItemRouteSmallBinding getBinding()
        {
            return this.binding;
        }

        public final void bind(Route route)
        {
            // The small binding takes the route through setRouteInfo, whereas the normal one uses
            // setRoute.
            this.binding.setRouteInfo(route);
        }

        public SmallRouteViewHolder(ItemRouteSmallBinding itemBinding)
        {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }
}
