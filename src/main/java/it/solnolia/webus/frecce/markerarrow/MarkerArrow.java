/*
 * Builds flat, half-transparent arrow markers for a path on a map. For each pair of consecutive
 * points, getMarker puts an arrow icon at the midpoint of the segment and turns it by the angle
 * that getLineRotation works out from the differences in latitude and longitude.
 * getAllArrowMarkers makes one marker per segment, and its overload that takes a percentage keeps
 * only markers at a fixed stride.
 */
package it.solnolia.webus.frecce.markerarrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.IconDrawable;

import it.solnolia.webus.WeBusFontIcons;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class MarkerArrow {

	/**
	 * Averages the raw degrees of each coordinate, so (10,20) and (12,24) give (11,22).
	 */
	private static LatLng getMediumLocation(LatLng source, LatLng destination) {
		double latitude = (source.latitude + destination.latitude) / 2;
		double longitude = (source.longitude + destination.longitude) / 2;
		return new LatLng(latitude, longitude);
	}

	/**
	 * Crea un marker a freccia posizionato a metà tra source e destination,
	 * ruotato nella direzione del segmento.
	 */

	public static MarkerOptions getMarker(Context context, LatLng source, LatLng destination, int color) {

		LatLng mediumPoint = getMediumLocation(source, destination);
		float rotation = (float) getLineRotation(source, destination);
		IconDrawable drawable = new IconDrawable(context, WeBusFontIcons.wb_arrow_down_2);
		// Sets a 30dp icon with alpha 128 out of 255, which is about half opaque.
		drawable.sizeDp(30);
		drawable.color(color);
		drawable.alpha(128);
		Bitmap arrow = QuickUtils.drawableToBitmap(drawable, 0, QuickUtils.pxFromDp(context, 7));
		// A flat marker lies on the map, and its rotation is given in degrees clockwise; data(0)
		// attaches the Integer 0 to the marker.
		MarkerOptions arrowMarker = new MarkerOptions()
				.position(mediumPoint)
				.flat(true)
				.icon(BitmapDescriptorFactory.fromBitmap(arrow))
				.rotation(rotation)
				.data(0);

		return arrowMarker;
	}


	/**
	 * Turns the difference vector into quadrant-based degrees. From (0,0) to (1,1): asin(-1/√2) is
	 * -45 and the quadrant is 1, so the result is 225. To (1,-1): quadrant 2, result 135. To
	 * (-1,-1): asin is 45, quadrant 3, result 45. To (-1,1): quadrant 4, result 315. Identical
	 * points give 0/0, so the result is NaN.
	 */
	private static double getLineRotation(LatLng point1, LatLng point2) {

		double lat1 = point1.latitude;
		double lng1 = point1.longitude;
		double lat2 = point2.latitude;
		double lng2 = point2.longitude;

		double cos = (lat1 - lat2);
		double sin = (lng1 - lng2);

		double ipotenusa = Math.sqrt(Math.pow(cos, 2) + Math.pow(sin, 2));

		// asin returns a value from -90 to 90 degrees, so the quadrant decides which half-turn the
		// result falls in.
		double arcoseno = Math.toDegrees(Math.asin(cos /ipotenusa));
		// This start value is always replaced, because quadrant is always 1 to 4.
		double angle = 270;
		// A point due north, with the same longitude, meets none of these tests and falls to
		// quadrant 4, which gives 270 + (-90) = 180.
		boolean quadrant1 = lat2 > lat1 && lng2 > lng1;
		boolean quadrant2 = lat2 >= lat1 && lng2 < lng1;
		boolean quadrant3 = lat2 < lat1 && lng2 < lng1;

		int quadrant;
		if (quadrant1) {
			// ok, it is in the 1st quadrant
			quadrant = 1;
		} else if (quadrant2) {
			// ok, it is in the 2nd quadrant
			quadrant = 2;
		} else if (quadrant3) {
			// ok, it is in the 3rd quadrant
			quadrant = 3;
		} else {
			// 4th quadrant, or equal latitudes/longitudes
			quadrant = 4;
		}

		switch (quadrant) {
			case 1:
				angle = 270 + arcoseno;
				break;
			case 2:
				angle = 90 - arcoseno;
				break;
			case 3:
				angle = 90 - arcoseno;
				break;
			case 4:
				angle = 270 + arcoseno;
				break;
		}

		return angle;
	}

	/**
	 * N points give N-1 markers, and fewer than two points give an empty list. The color string is
	 * parsed again for each segment, and Color.parseColor throws IllegalArgumentException on a
	 * string it cannot read.
	 */
	public static ArrayList<MarkerOptions> getAllArrowMarkers(Context context, ArrayList<LatLng> freccie, String color) {
		ArrayList<MarkerOptions> ret = new ArrayList<>();

		for (int i = 0; i < freccie.size() - 1; i++) {
			ret.add(getMarker(context, freccie.get(i), freccie.get(i + 1),
					Color.parseColor(QuickUtils.formatColor(color))));
		}
		return ret;
	}

	// Mantiene solo una parte delle frecce, prese a intervalli regolari in base alla percentuale
	public static ArrayList<MarkerOptions> getAllArrowMarkers(Context context, ArrayList<LatLng> freccie, String color, double percentage) {
		ArrayList<MarkerOptions> ret = new ArrayList<>();
		ArrayList<MarkerOptions> realRet = new ArrayList<>();

		for (int i = 0; i < freccie.size() - 1; i++) {
			ret.add(getMarker(context, freccie.get(i), freccie.get(i + 1),
					Color.parseColor(QuickUtils.formatColor(color))));
		}
		// 10 markers at 50% give number 5 and intervals 2, keeping indices 0,2,4,6,8. A zero
		// number keeps no markers.
		int number = ret.size() - (int) (ret.size() * (1 - (percentage / 100)));
		// Any percentage low enough to truncate number to 0 returns the empty list before the
		// division.
		if (number == 0) {
			return realRet;
		}
		// The kept count can go above number: 10 markers at 30% give number 3 and intervals 3,
		// which keeps indices 0, 3, 6 and 9. The percentage must stay within 0 to 100. Above 100,
		// number grows larger than the size, intervals becomes 0, and the modulo throws
		// ArithmeticException.
		int intervals = ret.size() / number;

		for (int i = 0; i < ret.size(); i++) {
			if (i % intervals == 0) {

				realRet.add(ret.get(i));
			}
		}

		return realRet;
	}
}
