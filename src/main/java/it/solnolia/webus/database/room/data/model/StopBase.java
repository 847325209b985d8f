/*
 * Defines the stop contract that BusStop and TrainStop fill in from their stored fields, and
 * derives a map position from it. getCoordinates builds a new LatLng from getLatitude and
 * getLongitude on each call.
 */
package it.solnolia.webus.database.room.data.model;

import com.google.android.gms.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.geo.Stop;

public abstract class StopBase implements Stop {
   @Override
   public abstract int getId();

   @Override
   @NotNull
   public abstract String getName();

   public abstract double getLatitude();

   public abstract double getLongitude();

   @Nullable
   public abstract String getLocation();

   @Nullable
   public abstract Integer getZone();

   @Override
   @NotNull
   public LatLng getCoordinates() {
      return new LatLng(this.getLatitude(), this.getLongitude());
   }
}
