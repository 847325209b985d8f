/*
 * Records whether Wi-Fi and mobile data are connected, as a mutable value with equality and
 * hashing over both flags. The constructors reach the two-argument one, and the bit-mask overload
 * fills in false for omitted flags. Only the Wi-Fi flag has a getter. The mobile flag can be set
 * here, and it affects equals, hashCode and toString.
 */
package it.solnolia.webus.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetworkStatus {
    private boolean isWifiConnected;
    private boolean isMobileConnected;

    public NetworkStatus() {
        // Mask 3 sets both default bits, so both flags start false.
        this(false, false, 3, (DefaultConstructorMarker) null);
    }

    public NetworkStatus(boolean isWifiConnected2, boolean isMobileConnected2) {
        this.isWifiConnected = isWifiConnected2;
        this.isMobileConnected = isMobileConnected2;
    }

    /**
     * Bit 1 of defaults replaces the Wi-Fi argument with false and bit 2 replaces the mobile
     * argument. For example, mask 2 with (true, true) gives Wi-Fi true and mobile false.
     */
    public NetworkStatus(boolean isWifiConnected2, boolean isMobileConnected2, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? false : isWifiConnected2, (defaults & 2) != 0 ? false : isMobileConnected2);
    }

    public final boolean getWifiConnected() {
        return this.isWifiConnected;
    }

    public final void setMobileConnected(boolean connected) {
        this.isMobileConnected = connected;
    }

    public final void setWifiConnected(boolean connected) {
        this.isWifiConnected = connected;
    }

    @Override
    public boolean equals(Object $this$equals) {
        if (this == $this$equals) {
            return true;
        }
        if (!($this$equals instanceof NetworkStatus)) {
            return false;
        }
        NetworkStatus other = (NetworkStatus) $this$equals;
        if (!(this.isWifiConnected == other.isWifiConnected) || !(this.isMobileConnected == other.isMobileConnected)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 × wifi + mobile with each flag as 0 or 1, so the four states hash to 0, 1,
        // 31 and 32 and never collide.
        int result = this.isWifiConnected ? 1 : 0;
        int i2 = result * 31;
        int i3 = this.isMobileConnected ? 1 : 0;
        return i2 + i3;
    }

    @Override
    public String toString() {
        return "NetworkStatus(isWifiConnected=" + this.isWifiConnected + ", isMobileConnected=" + this.isMobileConnected + ")";
    }
}
