/*
 * Builds map-marker bitmaps for markers and pins. Most getters first check a dedicated slot in the
 * shared BitmapHolder, build the bitmap on a miss and store it there. If building or storing
 * throws, they build it once more and return it without storing it. A slot holds only one bitmap
 * whatever colour is passed, so after the first successful build a later call with another colour
 * still gets the first bitmap. The two stop-marker builders and createTypedMarker skip the cache
 * and build a new bitmap on every call.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable;
import com.sdsmdg.harjot.vectormaster.models.PathModel;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import it.solnolia.webus.R;
import it.solnolia.webus.model.MarkerSize;
import it.solnolia.webus.model.TransportType;

import kotlin.NoWhenBranchMatchedException;

/**
 * Builds map-marker bitmaps. A color parameter is a color resource id, not an ARGB value:
 * createTypedMarker resolves it through ContextCompat.getColor, and the $default overloads pass
 * R.color.rossoWeBus. createIntermediateStopMarker and createCapolineaStopMarker take an ARGB value,
 * the route colour that their callers parse.
 */
public final class MarkerBitmaps {
    /**
     * Uses the primary slot and always tints with rossoWeBus. SRC_ATOP recolours only the
     * drawable's opaque pixels and keeps its shape and alpha.
     */
    public static final Bitmap getIosMarker(Context $this$iosMarker) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap returnedBitmap = bitmapHolder.getPrimaryBitmap();
        if (returnedBitmap != null) {
            return returnedBitmap;
        }
        try {
            Drawable it = AppCompatResources.getDrawable($this$iosMarker, R.drawable.map_marker_ios_like);
            if (it != null) {
                it.setColorFilter(ContextCompat.getColor($this$iosMarker, R.color.rossoWeBus), PorterDuff.Mode.SRC_ATOP);
            }
            returnedBitmap = Utils.toBitmap(it);
            bitmapHolder.setPrimaryBitmap(returnedBitmap);
        } catch (Exception e2) {
            // Fall back to an uncached bitmap
            Drawable it2 = AppCompatResources.getDrawable($this$iosMarker, R.drawable.map_marker_ios_like);
            if (it2 != null) {
                it2.setColorFilter(ContextCompat.getColor($this$iosMarker, R.color.rossoWeBus), PorterDuff.Mode.SRC_ATOP);
            }
            returnedBitmap = Utils.toBitmap(it2);
        }
        return returnedBitmap;
    }

    /**
     * Big bus marker, cached in the secondary slot. The colour takes effect only on the call that
     * first fills the slot.
     */
    public static final Bitmap getBusMarker(Context $this$busMarker, int color) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap bitmap = bitmapHolder.getSecondaryBitmap();
        if (bitmap == null) {
            try {
                bitmap = createTypedMarker($this$busMarker, TransportType.TYPE_BUS, color, MarkerSize.MARKER_SIZE_BIG);
                bitmapHolder.setSecondaryBitmap(bitmap);
            } catch (Exception e2) {
                bitmap = createTypedMarker($this$busMarker, TransportType.TYPE_BUS, color, MarkerSize.MARKER_SIZE_BIG);
            }
        }
        return bitmap;
    }

    /**
     * Big ticket marker, cached in the tertiary slot; colour handling matches getBusMarker.
     */
    public static final Bitmap getTicketMarker(Context $this$ticketMarker, int color) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap bitmap = bitmapHolder.getTertiaryBitmap();
        if (bitmap == null) {
            try {
                bitmap = createTypedMarker($this$ticketMarker, TransportType.TYPE_TICKET, color, MarkerSize.MARKER_SIZE_BIG);
                bitmapHolder.setTertiaryBitmap(bitmap);
            } catch (Exception e2) {
                bitmap = createTypedMarker($this$ticketMarker, TransportType.TYPE_TICKET, color, MarkerSize.MARKER_SIZE_BIG);
            }
        }
        return bitmap;
    }

    /**
     * Big train marker, cached in the quaternary slot; colour handling matches getBusMarker.
     */
    public static final Bitmap getTrainMarker(Context $this$trainMarker, int color) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap bitmap = bitmapHolder.getQuaternaryBitmap();
        if (bitmap == null) {
            try {
                bitmap = createTypedMarker($this$trainMarker, TransportType.TYPE_TRAIN, color, MarkerSize.MARKER_SIZE_BIG);
                bitmapHolder.setQuaternaryBitmap(bitmap);
            } catch (Exception e2) {
                bitmap = createTypedMarker($this$trainMarker, TransportType.TYPE_TRAIN, color, MarkerSize.MARKER_SIZE_BIG);
            }
        }
        return bitmap;
    }

    /**
     * Small bus marker, cached in the quinary slot; colour handling matches getBusMarker.
     */
    public static final Bitmap getSmallBusMarker(Context $this$smallBusMarker, int color) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap bitmap = bitmapHolder.getQuinaryBitmap();
        if (bitmap == null) {
            try {
                bitmap = createTypedMarker($this$smallBusMarker, TransportType.TYPE_BUS, color, MarkerSize.MARKER_SIZE_SMALL);
                bitmapHolder.setQuinaryBitmap(bitmap);
            } catch (Exception e2) {
                bitmap = createTypedMarker($this$smallBusMarker, TransportType.TYPE_BUS, color, MarkerSize.MARKER_SIZE_SMALL);
            }
        }
        return bitmap;
    }

    /**
     * Not cached, so each call rasterises a new bitmap. If the vector has no path named "outer",
     * it stays in its own colours.
     */
    public static final Bitmap createIntermediateStopMarker(Context $this$createIntermediateStopMarker, int color) {
        VectorMasterDrawable drawable = new VectorMasterDrawable($this$createIntermediateStopMarker, R.drawable.circle_background_intermediate_stop_vector);
        // Tint the "outer" element of the vector, then redraw it
        PathModel outer = drawable.getPathModelByName("outer");
        if (outer != null) {
            outer.setFillColor(color);
        }
        // update() must run after setFillColor so the drawable repaints with the new fill before
        // it is converted to a bitmap.
        drawable.update();
        Bitmap bitmap = Utils.toBitmap(drawable);
        return bitmap;
    }

    /**
     * Same steps as createIntermediateStopMarker, applied to the capolinea stop vector.
     */
    public static final Bitmap createCapolineaStopMarker(Context $this$createCapolineaStopMarker, int color) {
        VectorMasterDrawable drawable = new VectorMasterDrawable($this$createCapolineaStopMarker, R.drawable.circle_background_capolinea_stop_vector);
        // Tint the "outer" element of the vector, then redraw it
        PathModel outer = drawable.getPathModelByName("outer");
        if (outer != null) {
            outer.setFillColor(color);
        }
        drawable.update();
        Bitmap bitmap = Utils.toBitmap(drawable);
        return bitmap;
    }

    /**
     * Picks the marker background by size, then the icon by transport type and size. For example,
     * TYPE_TRAIN with MARKER_SIZE_SMALL pairs map_marker_ios_like with ic_train_small_for_marker.
     * Any enum value without a case throws NoWhenBranchMatchedException.
     */
    public static final Bitmap createTypedMarker(Context $this$createTypedMarker, TransportType markerType, int color, MarkerSize markerSize) {
        int markerRes;
        switch (markerSize) {
            case MARKER_SIZE_SMALL: {
                markerRes = R.drawable.map_marker_ios_like;
                break;
            }
            case MARKER_SIZE_BIG: {
                markerRes = R.drawable.map_marker_ios_like_big;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        Drawable iosMarker = AppCompatResources.getDrawable($this$createTypedMarker, markerRes);
        if (iosMarker != null) {
            // The colour is resolved as a resource id here. A raw ARGB value would not resolve as
            // a colour resource.
            iosMarker.setColorFilter(ContextCompat.getColor($this$createTypedMarker, color), PorterDuff.Mode.SRC_ATOP);
        }
        int iconRes;
        switch (markerType) {
            case TYPE_BUS: {
                switch (markerSize) {
                    case MARKER_SIZE_SMALL: {
                        iconRes = R.drawable.ic_bus_small_for_marker;
                        break;
                    }
                    case MARKER_SIZE_BIG: {
                        iconRes = R.drawable.ic_bus_big_for_marker;
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            }
            case TYPE_TRAIN: {
                switch (markerSize) {
                    case MARKER_SIZE_SMALL: {
                        iconRes = R.drawable.ic_train_small_for_marker;
                        break;
                    }
                    case MARKER_SIZE_BIG: {
                        iconRes = R.drawable.ic_train_big_for_marker;
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            }
            case TYPE_TICKET: {
                switch (markerSize) {
                    case MARKER_SIZE_SMALL: {
                        iconRes = R.drawable.ic_ticket_small_for_marker;
                        break;
                    }
                    case MARKER_SIZE_BIG: {
                        iconRes = R.drawable.ic_ticket_big_for_marker;
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        Drawable bus = AppCompatResources.getDrawable($this$createTypedMarker, iconRes);
        if (bus != null) {
            // Colour -1 is opaque white, so SRC_ATOP turns every opaque icon pixel white.
            bus.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        }
        // White icon drawn centered on the tinted marker, lifted by 2dp
        Bitmap bitmap = Utils.composeBitmap(bus, iosMarker, Utils.defaultIndex, 0, -(int) Utils.dpToPixelsFloat($this$createTypedMarker, 2.0f), false, true);
        return bitmap;
    }

    /**
     * Small ticket marker, cached in the senary slot; colour handling matches getBusMarker.
     */
    public static final Bitmap getSmallTicketMarker(Context $this$smallTicketMarker, int color) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap bitmap = bitmapHolder.getSenaryBitmap();
        if (bitmap == null) {
            try {
                bitmap = createTypedMarker($this$smallTicketMarker, TransportType.TYPE_TICKET, color, MarkerSize.MARKER_SIZE_SMALL);
                bitmapHolder.setSenaryBitmap(bitmap);
            } catch (Exception e2) {
                bitmap = createTypedMarker($this$smallTicketMarker, TransportType.TYPE_TICKET, color, MarkerSize.MARKER_SIZE_SMALL);
            }
        }
        return bitmap;
    }

    /**
     * Small train marker, cached in the septenary slot; colour handling matches getBusMarker.
     */
    public static final Bitmap getSmallTrainMarker(Context $this$smallTrainMarker, int color) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap bitmap = bitmapHolder.getSeptenaryBitmap();
        if (bitmap == null) {
            try {
                bitmap = createTypedMarker($this$smallTrainMarker, TransportType.TYPE_TRAIN, color, MarkerSize.MARKER_SIZE_SMALL);
                bitmapHolder.setSeptenaryBitmap(bitmap);
            } catch (Exception e2) {
                bitmap = createTypedMarker($this$smallTrainMarker, TransportType.TYPE_TRAIN, color, MarkerSize.MARKER_SIZE_SMALL);
            }
        }
        return bitmap;
    }

    /**
     * Red pin in the octonary slot. It recolours pin_black with setTint rather than a colour
     * filter, and uses the same build, store and retry pattern as getIosMarker.
     */
    public static final Bitmap getPinRedMarker(Context $this$pinRedMarker) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap returnedBitmap = bitmapHolder.getOctonaryBitmap();
        if (returnedBitmap != null) {
            return returnedBitmap;
        }
        try {
            Drawable it = AppCompatResources.getDrawable($this$pinRedMarker, R.drawable.pin_black);
            if (it != null) {
                it.setTint(ContextCompat.getColor($this$pinRedMarker, R.color.red_500));
            }
            returnedBitmap = Utils.toBitmap(it);
            bitmapHolder.setOctonaryBitmap(returnedBitmap);
        } catch (Exception e2) {
            Drawable it2 = AppCompatResources.getDrawable($this$pinRedMarker, R.drawable.pin_black);
            if (it2 != null) {
                it2.setTint(ContextCompat.getColor($this$pinRedMarker, R.color.red_500));
            }
            returnedBitmap = Utils.toBitmap(it2);
        }
        return returnedBitmap;
    }

    /**
     * Green pin in the nonary slot, built the same way as getPinRedMarker with green_400.
     */
    public static final Bitmap getPinGreenMarker(Context $this$pinGreenMarker) {
        BitmapHolder bitmapHolder = BitmapHolder.INSTANCE;
        Bitmap returnedBitmap = bitmapHolder.getNonaryBitmap();
        if (returnedBitmap != null) {
            return returnedBitmap;
        }
        try {
            Drawable it = AppCompatResources.getDrawable($this$pinGreenMarker, R.drawable.pin_black);
            if (it != null) {
                it.setTint(ContextCompat.getColor($this$pinGreenMarker, R.color.green_400));
            }
            returnedBitmap = Utils.toBitmap(it);
            bitmapHolder.setNonaryBitmap(returnedBitmap);
        } catch (Exception e2) {
            Drawable it2 = AppCompatResources.getDrawable($this$pinGreenMarker, R.drawable.pin_black);
            if (it2 != null) {
                it2.setTint(ContextCompat.getColor($this$pinGreenMarker, R.color.green_400));
            }
            returnedBitmap = Utils.toBitmap(it2);
        }
        return returnedBitmap;
    }

    /**
     * Default-argument bridge: bit 1 set in defaults means no colour was given, so the rossoWeBus
     * resource id is used. The other five bridges below follow the same rule.
     */
    public static Bitmap getBusMarker$default(Context context, int color, int defaults, Object object) {
        if ((defaults & 1) != 0) {
            color = R.color.rossoWeBus;
        }
        return getBusMarker(context, color);
    }

    public static Bitmap getTicketMarker$default(Context context, int color, int defaults, Object object) {
        if ((defaults & 1) != 0) {
            color = R.color.rossoWeBus;
        }
        return getTicketMarker(context, color);
    }

    public static Bitmap getTrainMarker$default(Context context, int color, int defaults, Object object) {
        if ((defaults & 1) != 0) {
            color = R.color.rossoWeBus;
        }
        return getTrainMarker(context, color);
    }

    public static Bitmap getSmallBusMarker$default(Context context, int color, int defaults, Object object) {
        if ((defaults & 1) != 0) {
            color = R.color.rossoWeBus;
        }
        return getSmallBusMarker(context, color);
    }

    public static Bitmap getSmallTicketMarker$default(Context context, int color, int defaults, Object object) {
        if ((defaults & 1) != 0) {
            color = R.color.rossoWeBus;
        }
        return getSmallTicketMarker(context, color);
    }

    public static Bitmap getSmallTrainMarker$default(Context context, int color, int defaults, Object object) {
        if ((defaults & 1) != 0) {
            color = R.color.rossoWeBus;
        }
        return getSmallTrainMarker(context, color);
    }

    /**
     * Wraps a bitmap for use as a map marker icon.
     */
    public static final BitmapDescriptor toBitmapDescriptor(Bitmap $this$toBitmapDescriptor) {
        BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap($this$toBitmapDescriptor);
        return fromBitmap;
    }
}
