/*
 * Declares the binding of the ticket reseller sheet: eighteen views in public final fields and one
 * Reseller variable, ticket, whose setter a subclass supplies. Apart from the container and
 * infoText, the views come in four groups for closing day, Indirizzo, Open and Titoli. Each group
 * has a ConstraintLayout row, an icon, a title and a value text. The constructor only stores what
 * it is given, and getTicket returns the field as it stands.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.solnolia.webus.database.room.data.model.Reseller;

/**
 * Binding for bottom_sheet_dialog_ticket_reseller: the reseller's texts and rows; variable ticket.
 */
public abstract class BottomSheetDialogTicketResellerBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ConstraintLayout ticketResellerClosingDayConstraintLayout;
    @NonNull
    public final ImageView ticketResellerClosingDayIconImageView;
    @NonNull
    public final TextView ticketResellerClosingDayTitleTextView;
    /**
     * The value texts (closingDayText, addressText, openingText, ticketsText) have short names,
     * while their row, icon and title views share the ticketReseller prefix.
     */
    @NonNull
    public final TextView closingDayText;
    @NonNull
    public final ConstraintLayout ticketResellerIndirizzoConstraintLayout;
    @NonNull
    public final ImageView ticketResellerIndirizzoIconImageView;
    @NonNull
    public final TextView ticketResellerIndirizzoTitleTextView;
    @NonNull
    public final TextView addressText;
    /**
     * Stands alone, outside the four row groups.
     */
    @NonNull
    public final TextView infoText;
    @NonNull
    public final ConstraintLayout ticketResellerOpenConstraintLayout;
    @NonNull
    public final ImageView ticketResellerOpenIconImageView;
    @NonNull
    public final TextView ticketResellerOpenTitleTextView;
    @NonNull
    public final TextView openingText;
    @NonNull
    public final ConstraintLayout ticketResellerTitoliConstraintLayout;
    @NonNull
    public final ImageView ticketResellerTitoliIconImageView;
    @NonNull
    public final TextView ticketResellerTitoliTitleTextView;
    @NonNull
    public final TextView ticketsText;

    /**
     * Named ticket although it holds a Reseller, and without the m prefix the other bindings use;
     * nothing in this class writes it.
     */
    @Bindable
    protected Reseller ticket;

    /**
     * Eighteen views, most sharing a type with others, are matched by position only, so the
     * arguments must follow this order; a swap still compiles.
     */
    protected BottomSheetDialogTicketResellerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout container,
            ConstraintLayout ticketResellerClosingDayConstraintLayout,
            ImageView ticketResellerClosingDayIconImageView,
            TextView ticketResellerClosingDayTitleTextView,
            TextView closingDayText,
            ConstraintLayout ticketResellerIndirizzoConstraintLayout,
            ImageView ticketResellerIndirizzoIconImageView,
            TextView ticketResellerIndirizzoTitleTextView,
            TextView addressText,
            TextView infoText,
            ConstraintLayout ticketResellerOpenConstraintLayout,
            ImageView ticketResellerOpenIconImageView,
            TextView ticketResellerOpenTitleTextView,
            TextView openingText,
            ConstraintLayout ticketResellerTitoliConstraintLayout,
            ImageView ticketResellerTitoliIconImageView,
            TextView ticketResellerTitoliTitleTextView,
            TextView ticketsText) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored once in a final field and never replaced.
        this.container = container;
        this.ticketResellerClosingDayConstraintLayout = ticketResellerClosingDayConstraintLayout;
        this.ticketResellerClosingDayIconImageView = ticketResellerClosingDayIconImageView;
        this.ticketResellerClosingDayTitleTextView = ticketResellerClosingDayTitleTextView;
        this.closingDayText = closingDayText;
        this.ticketResellerIndirizzoConstraintLayout = ticketResellerIndirizzoConstraintLayout;
        this.ticketResellerIndirizzoIconImageView = ticketResellerIndirizzoIconImageView;
        this.ticketResellerIndirizzoTitleTextView = ticketResellerIndirizzoTitleTextView;
        this.addressText = addressText;
        this.infoText = infoText;
        this.ticketResellerOpenConstraintLayout = ticketResellerOpenConstraintLayout;
        this.ticketResellerOpenIconImageView = ticketResellerOpenIconImageView;
        this.ticketResellerOpenTitleTextView = ticketResellerOpenTitleTextView;
        this.openingText = openingText;
        this.ticketResellerTitoliConstraintLayout = ticketResellerTitoliConstraintLayout;
        this.ticketResellerTitoliIconImageView = ticketResellerTitoliIconImageView;
        this.ticketResellerTitoliTitleTextView = ticketResellerTitoliTitleTextView;
        this.ticketsText = ticketsText;
    }

    /**
     * Implemented by a subclass; getTicket returns the ticket field, null until something writes
     * it.
     */
    public abstract void setTicket(@Nullable Reseller ticket);

    @Nullable
    public Reseller getTicket() {
        return ticket;
    }
}
