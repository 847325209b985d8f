/*
 * Fills a reseller detail sheet from one Reseller. Five text views get seller contacts, ticket
 * titles, days and times, trimmed info text and an address built from location and comune. With no
 * reseller the five views are emptied and set GONE; with one they become VISIBLE. setTicket marks
 * bit 0x1 and invalidateAll sets 0x2, and executeBindings recomputes everything when either bit is
 * present, choosing per-text bits from the null check.
 */
package it.solnolia.webus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.R;

public class TicketResellerBindingImpl extends BottomSheetDialogTicketResellerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 17 are title and icon views found by id. Slots 0 to 5, the container and the
        // five bound texts, are found by binding tag, which gives the eighteen-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ticket_reseller_titoli_constraintLayout, 6);
        sViewsWithIds.put(R.id.ticket_reseller_titoli_title_textView, 7);
        sViewsWithIds.put(R.id.ticket_reseller_titoli_icon_imageView, 8);
        sViewsWithIds.put(R.id.ticket_reseller_open_constraintLayout, 9);
        sViewsWithIds.put(R.id.ticket_reseller_open_title_textView, 10);
        sViewsWithIds.put(R.id.ticket_reseller_open_icon_imageView, 11);
        sViewsWithIds.put(R.id.ticket_reseller_closing_day_constraintLayout, 12);
        sViewsWithIds.put(R.id.ticket_reseller_closing_day_title_textView, 13);
        sViewsWithIds.put(R.id.ticket_reseller_closing_day_icon_imageView, 14);
        sViewsWithIds.put(R.id.ticket_reseller_indirizzo_constraintLayout, 15);
        sViewsWithIds.put(R.id.ticket_reseller_indirizzo_title_textView, 16);
        sViewsWithIds.put(R.id.ticket_reseller_indirizzo_icon_imageView, 17);
    }

    public TicketResellerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludedLayouts, sViewsWithIds));
    }
    private TicketResellerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.container.setTag(null);
        this.closingDayText.setTag(null);
        this.addressText.setTag(null);
        this.infoText.setTag(null);
        this.openingText.setTag(null);
        this.ticketsText.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x2, inside the 0x3 mask. The first pass therefore applies visibility
        // and text to all five views even before setTicket runs, leaving them GONE and empty while
        // ticket is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 29 is the only variable here; any other id returns false.
        if (29 == variableId) {
            setTicket((it.solnolia.webus.database.room.data.model.Reseller) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTicket(@Nullable it.solnolia.webus.database.room.data.model.Reseller Ticket) {
        this.ticket = Ticket;
        synchronized(this) {
            // Marking 0x1 is enough for a full refresh, because every update step in
            // executeBindings is keyed off 0x3 or bits derived from it.
            mDirtyFlags |= 0x1L;
        }
        // Reports the same id that setVariable accepts, so observers of this binding learn that
        // the ticket changed.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock means a setTicket during this pass
            // leaves its bit for the following pass.
            mDirtyFlags = 0;
        }
        it.solnolia.webus.database.room.data.model.Reseller ticket = this.ticket;
        boolean ticketJavaLangObjectNull = false;
        int ticketVisibility = 0;
        java.lang.String openingTimes = null;
        java.lang.String daysAndTimes = null;
        java.lang.String address = null;
        java.lang.String ticketTypes = null;
        java.lang.String trimmedText = null;

        // The null check picks one bit from each pair: the higher bit when a ticket exists and the
        // lower one when it does not. Only the higher bits guard the helper calls below, so with a
        // null ticket none of those helpers run.
        if ((dirtyFlags & 0x3L) != 0) {
                // read ticket != null
                ticketJavaLangObjectNull = (ticket) != (null);
                if(ticketJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
                // read ticket != null ? View.VISIBLE : View.GONE
                ticketVisibility = ((ticketJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: with a ticket and only 0x1 dirty, dirtyFlags becomes 0x1 | 0x8 | 0x20 | 0x80 |
        // 0x200 | 0x800 | 0x2000 = 0x2AA9, so this block and the four after it all run.
        if ((dirtyFlags & 0x8L) != 0) {
                openingTimes = it.solnolia.webus.database.room.data.markers.DatabaseResellersUtilsKt.getSellerContacts(ticket, getRoot().getContext());
        }
        if ((dirtyFlags & 0x200L) != 0) {
                daysAndTimes = it.solnolia.webus.database.room.data.markers.DatabaseResellersUtilsKt.formatDaysAndTimes(ticket, getRoot().getContext());
        }
        // The address is the title-cased location, then " - ", then the comune as stored.
        if ((dirtyFlags & 0x2000L) != 0) {
                java.lang.String ticketLocation = null;
                java.lang.String ticketComune = null;
                if (ticket != null) {
                    // read ticket.location
                    ticketLocation = ticket.getLocation();
                    // read ticket.comune
                    ticketComune = ticket.getComune();
                }
                // read Utils.toTitleCase(ticket.location) + " - " + ticket.comune
                address = (it.solnolia.webus.util.Utils.toTitleCase(ticketLocation) + " - ") + (ticketComune);
        }
        if ((dirtyFlags & 0x80L) != 0) {
                ticketTypes = it.solnolia.webus.database.room.data.markers.DatabaseResellersUtilsKt.getTicketTitle(ticket, getRoot().getContext());
        }
        if ((dirtyFlags & 0x800L) != 0) {
                trimmedText = it.solnolia.webus.database.room.data.markers.DatabaseResellersUtilsKt.getTrimmedText(ticket);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // without a reseller every text is cleared
                openingTimes = ticketJavaLangObjectNull ? openingTimes : "";
                ticketTypes = ticketJavaLangObjectNull ? ticketTypes : "";
                daysAndTimes = ticketJavaLangObjectNull ? daysAndTimes : "";
                trimmedText = ticketJavaLangObjectNull ? trimmedText : "";
                address = ticketJavaLangObjectNull ? address : "";
        }
        else {
                // Reached only when neither 0x1 nor 0x2 is set. The view block below is skipped in
                // that case too, so these nulls are never applied to any view.
                trimmedText = null;
                openingTimes = null;
                ticketTypes = null;
                address = null;
                daysAndTimes = null;
        }
        // All five text views share ticketVisibility. openingText shows the seller contacts
        // string, ticketsText the ticket title, closingDayText the days and times, infoText the
        // trimmed text and addressText the address.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.closingDayText, daysAndTimes);
            this.closingDayText.setVisibility(ticketVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, address);
            this.addressText.setVisibility(ticketVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, trimmedText);
            this.infoText.setVisibility(ticketVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openingText, openingTimes);
            this.openingText.setVisibility(ticketVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ticketsText, ticketTypes);
            this.ticketsText.setVisibility(ticketVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
