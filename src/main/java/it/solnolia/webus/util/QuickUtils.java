/*
 * Stateless static helpers for the app's UI and networking code: string formatting (digits, hex
 * colours, styled spans, capitalisation, version names, 12/24-hour times), dp/px conversion, a
 * connectivity check, gradients, and rasterising and stacking drawables into bitmaps. The
 * composing drawableToBitmap overloads render each drawable through the single-drawable overload,
 * and getMarkerIcon builds a map pin with the seven-argument one. There are also a fixed-shift
 * letter cipher, great-circle distances in kilometres, bitmap scaling and current-locale lookup.
 * The only shared state is the public static fields, which callers can reassign.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import it.solnolia.webus.R;
import it.solnolia.webus.WeBusFontIcons;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class QuickUtils {

    public static String api_key = "YOUR_GOOGLE_API_KEY";
    public static String browser_key = "YOUR_GOOGLE_BROWSER_KEY";

    /**
     * Only the seven-argument drawableToBitmap reads these, and it tests for CENTER alone, so any
     * other value, START included, leaves the overlay at the origin. They are not final, so
     * reassigning them changes that test.
     */
    public static int START = 1;

    public static int CENTER = 0;

    /**
     * getDefaultToken returns this field as it currently stands; being public and non-final, any
     * caller can change what it returns.
     */
    public static String DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN";

    /**
     * Trims, then requires every remaining char to be an ASCII digit: " 42 " gives true, while
     * "-5" and "4.2" give false. An empty or all-blank string has no chars to reject and gives
     * true; null throws.
     */
    public static boolean isNumeric (String stringa){
        boolean grielem=true;
        char carattere;
        String stringa2 = stringa.trim();
        for(int i=0; i<stringa2.length();i++){
            carattere = stringa2.charAt(i);
            if(carattere<'0' || carattere>'9') {
                grielem = false;
            }
        }
        return grielem;
    }

    /**
     * A 7-char input such as "#a1b2c3" is returned as is; otherwise chars 1 to 3 are each doubled
     * after a '#', so "#abc" becomes "#aabbcc". Char 0 is never read, and inputs shorter than 4
     * chars throw StringIndexOutOfBoundsException.
     */
    public static String formatColor(String hex) {
        String finalHex = "";
        hex = hex.trim();

        if (hex.length() == 7) {
            return hex;
        }

        finalHex += "#";

        finalHex += hex.charAt(1);
        finalHex += hex.charAt(1);
        finalHex += hex.charAt(2);
        finalHex += hex.charAt(2);
        finalHex += hex.charAt(3);
        finalHex += hex.charAt(3);

        return finalHex;

    }

    public static SpannableString formatStyles(Context mContext, String fullText, String firstWord, int firstStyle, String secondWord, int secondStyle){
        // "{0}" is located before any replacement; its offset is moved below when "{1}" comes
        // before it.
        int index1 = fullText.indexOf("{0}");
        fullText = fullText.replace("{0}", firstWord);
        // Searched after "{0}" is replaced, so this offset already holds in the final text.
        // replace substitutes every occurrence, but only the first of each placeholder gets a
        // span.
        int index2 = fullText.indexOf("{1}");
        // With a null or empty secondWord, "{1}" stays literally in the text and gets no style.
        if(secondWord!=null && !secondWord.equals("")){
            fullText = fullText.replace("{1}", secondWord);
            // Example: "{1} a {0}" with "xy" and "hello" gives index1 6, then text "hello a xy",
            // so index1 becomes 6 + 5 - 3 = 8, where "xy" starts.
            if(index2 >= 0 && index2 < index1){
                index1 += secondWord.length() - 3;
            }
        }

        SpannableString properString = new SpannableString(fullText);
        properString.setSpan(new TextAppearanceSpan(mContext, firstStyle), index1, index1+firstWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(secondWord!=null && !secondWord.equals("")) {
            properString.setSpan(new TextAppearanceSpan(mContext, secondStyle), index2, index2+secondWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return properString;

    }

    /**
     * Lowercases everything, then uppercases the first letter after the start, whitespace, '.' or
     * an apostrophe: "o'neil mc.donald" becomes "O'Neil Mc.Donald". Digits do not reset the flag,
     * so "3rd" becomes "3Rd".
     */
    public static String capitalizeString(String str)
    {
        char[] chars = str.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++)
        {
            if (!found && Character.isLetter(chars[i]))
            {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            }
            else if (Character.isWhitespace(chars[i])
                    || chars[i] == '.'
                    || chars[i] == '\''
                    ) { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * Both directions scale by the display density: at density 2.0, 16 dp is 32 px and 32 px is 16
     * dp.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The int overloads truncate toward zero: at density 1.5, 5 dp gives 7 px, not 8.
     */
    public static int dpFromPx(final Context context, final int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int pxFromDp(final Context context, final int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The cast applies before the division, so the division is on ints: at density 2.0, 10 dp with
     * factor 3 gives 20 / 3 = 6.
     */
    public static int pxFromDp(final Context context, final int dp, final int factor) {
        return (int) (dp * context.getResources().getDisplayMetrics().density)/factor;
    }

    public static String formatVersionName(String versionName){
        String sTks1 = "", sTks2 = "", sTks3 = "";
        StringTokenizer stkToks = new StringTokenizer(versionName, ".", false);

        if(stkToks.countTokens()==1){
            sTks1 = stkToks.nextToken();
            sTks2 = "0";
            sTks3 = "0";
        }else if(stkToks.countTokens()==2){
            sTks1 = stkToks.nextToken();
            sTks2 = stkToks.nextToken();
            sTks3 = "0";
        } else if(stkToks.countTokens()==3){
            sTks1 = stkToks.nextToken();
            sTks2 = stkToks.nextToken();
            sTks3 = stkToks.nextToken();
        }

        return sTks1 + "." + sTks2 + "." + sTks3;
    }

    public static String getDefaultToken(){
        return DEFAULT_TOKEN;
    }


    /**
     * A null context gives false; otherwise true only when an active network exists and reports
     * itself connected.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        if(mContext!=null){
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            return isConnected;
        }else{
            return false;
        }

    }

    /**
     * position0 and position1 are offsets from 0 to 1 along the line from (x0, y0) to (x1, y1)
     * where each colour sits, as LinearGradient takes them.
     */
    public static Shader getShader(float x0, float y0, float x1, float y1, int color0, int color1, float position0, float position1, Shader.TileMode mode){
        int[] colors = {color0, color1};
        float[] positions = {position0,position1};
        return new LinearGradient(x0, y0, x1, y1, colors, positions, mode);
    }

    public static Shader getShader(float x0, float y0, float x1, float y1, int color0, int color1, Shader.TileMode mode){

        return new LinearGradient(x0, y0, x1, y1, color0, color1, mode);
    }

    /**
     * A BitmapDrawable hands back its own bitmap rather than a new one, so drawing on the result
     * alters it. Any other drawable is rendered at its intrinsic size onto a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Drawables without an intrinsic size report -1, which Bitmap.createBitmap rejects; the
        // exception is logged to Answers and null is returned.
        try {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }catch(Exception e){
            Answers.getInstance().logCustom(new CustomEvent("Error creating bitmap").putCustomAttribute("Error message", e.getLocalizedMessage()));
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * Same rendering with no exception handling, so a drawable with no intrinsic size makes this
     * throw.
     */
    public static Bitmap drawableToBitmap (Drawable drawable, int offSetX, int offSetY) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The translate happens after setBounds, so the drawing moves inside a canvas of unchanged
        // size, and whatever moves past its edges is clipped.
        canvas.translate(offSetX, offSetY);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Stacks the bitmaps top to bottom, left-aligned, on a canvas as wide as the widest and as
     * tall as all of them together: 100x20 and 80x30 give 100x50, with the second drawn at y 20.
     * An empty list asks for a 0x0 bitmap, which Bitmap.createBitmap rejects.
     */
    public static Bitmap combineImageIntoOne(ArrayList<Bitmap> bitmaps){
        int w = 0, h = 0;
        for (int i = 0; i < bitmaps.size(); i++ ){
            if (bitmaps.get(i).getWidth() > w) {
                w = bitmaps.get(i).getWidth();
            }
            h += bitmaps.get(i).getHeight();
        }

        Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(temp);

        int top = 0;
        for (int i = 0; i < bitmaps.size(); i++ ) {
            if(i==0){

                top = 0;

            }else{

                // Each bitmap starts where the one above it ends, so top is the sum of the heights
                // before it.
                top = top + bitmaps.get(i - 1).getHeight();

            }

            comboImage.drawBitmap(bitmaps.get(i), 0f, top, null);

        }

        return temp;

    }


    /**
     * Draws wB at the origin on a canvas of wB's intrinsic size, then centres roundWBg over it. If
     * roundWBg is a BitmapDrawable, its bitmap alone is returned and wB is ignored.
     */
    public static Bitmap drawableToBitmap (Drawable roundWBg, Drawable wB) {

        Bitmap bitmap;

        if (roundWBg instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) roundWBg;
            return bitmapDrawable.getBitmap();
        }

        bitmap = Bitmap.createBitmap(wB.getIntrinsicWidth(), wB.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(drawableToBitmap(wB), new Matrix(), null);

        int canvasWidth = canvas.getWidth();
        int canvasHeight =  canvas.getHeight();

        // Half the free space on each axis: a 60 px canvas and a 20 px overlay give offset 20. A
        // larger overlay gives a negative offset, and its edges are cropped.
        int wBX = (canvasWidth - drawableToBitmap(roundWBg).getWidth()) >> 1;
        int wBY = (canvasHeight - drawableToBitmap(roundWBg).getHeight()) >> 1;

        canvas.drawBitmap(drawableToBitmap(roundWBg), wBX, wBY, null);
        return bitmap;
    }

    /**
     * The flag picks which drawable is the base: it sets the canvas size and is drawn at the
     * origin, and the other is centred on top. As in the other overloads, a BitmapDrawable
     * mainDrawable returns its own bitmap unchanged.
     */
    public static Bitmap drawableToBitmap (Drawable mainDrawable, Drawable secondaryDrawable, boolean mainDrawableIsBase) {

        Bitmap bitmap;

        if (mainDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mainDrawable;
            return bitmapDrawable.getBitmap();
        }


        if(!mainDrawableIsBase){
            bitmap = Bitmap.createBitmap(secondaryDrawable.getIntrinsicWidth(), secondaryDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }else{
            bitmap = Bitmap.createBitmap(mainDrawable.getIntrinsicWidth(), mainDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);

        if(!mainDrawableIsBase){
            canvas.drawBitmap(drawableToBitmap(secondaryDrawable), new Matrix(), null);
        }else{
            canvas.drawBitmap(drawableToBitmap(mainDrawable), new Matrix(), null);
        }

        int canvasWidth = canvas.getWidth();
        int canvasHeight =  canvas.getHeight();

        int wBX = 0;
        int wBY = 0;

        if(!mainDrawableIsBase) {
            wBX = ((canvasWidth - drawableToBitmap(mainDrawable).getWidth()) >> 1);
            wBY = ((canvasHeight - drawableToBitmap(mainDrawable).getHeight()) >> 1);

            canvas.drawBitmap(drawableToBitmap(mainDrawable), wBX, wBY, null);
        }else{
            wBX = ((canvasWidth - drawableToBitmap(secondaryDrawable).getWidth()) >> 1);
            wBY = ((canvasHeight - drawableToBitmap(secondaryDrawable).getHeight()) >> 1);

            canvas.drawBitmap(drawableToBitmap(secondaryDrawable), wBX, wBY, null);
        }

        return bitmap;

    }

    /**
     * The flag sets only the canvas size; secondaryDrawable is always drawn first and mainDrawable
     * drawn over it. A BitmapDrawable mainDrawable returns its own bitmap and the other arguments
     * are ignored.
     */
    public static Bitmap drawableToBitmap (Drawable mainDrawable, Drawable secondaryDrawable, int gravicalMode, int extraOffsetX, int extraOffsetY, boolean mainDrawableIsBase, boolean useExtraOffsetOnly) {

        Bitmap bitmap;

        if (mainDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mainDrawable;
            return bitmapDrawable.getBitmap();
        }


        if(!mainDrawableIsBase){
            bitmap = Bitmap.createBitmap(secondaryDrawable.getIntrinsicWidth(), secondaryDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }else{
            bitmap = Bitmap.createBitmap(mainDrawable.getIntrinsicWidth(), mainDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);

        // The extra offsets move only one of the two: when useExtraOffsetOnly is true they are
        // added to mainDrawable's position, and when false they shift secondaryDrawable instead.
        if(useExtraOffsetOnly){

            canvas.drawBitmap(drawableToBitmap(secondaryDrawable), new Matrix(), null);

        }else{

            canvas.drawBitmap(drawableToBitmap(secondaryDrawable), extraOffsetX, extraOffsetY, null);

        }

        int canvasWidth = canvas.getWidth();
        int canvasHeight =  canvas.getHeight();

        int wBX = 0;
        int wBY = 0;

        // Only CENTER centres mainDrawable; any other mode keeps (0, 0) before the extra offsets
        // are added.
        if(gravicalMode==CENTER){

            wBX = ((canvasWidth - drawableToBitmap(mainDrawable).getWidth()) >> 1);
            wBY = ((canvasHeight - drawableToBitmap(mainDrawable).getHeight()) >> 1);

        }

        if(useExtraOffsetOnly){

            canvas.drawBitmap(drawableToBitmap(mainDrawable), wBX+extraOffsetX, wBY+extraOffsetY, null);

        }else{

            canvas.drawBitmap(drawableToBitmap(mainDrawable), wBX, wBY, null);

        }

        return bitmap;

    }

    /**
     * Puts the bitmap centred at the top of a new canvas, with the text in black, bold, 11 dp,
     * left-aligned below it. Width is the larger of text and bitmap; height is bitmap plus text
     * height plus a 16 dp margin.
     */
    public static Bitmap addTextToBitmap(Context mContext, Bitmap bmp, String busNumber) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextSize(pxFromDp(mContext, 11));

        Paint rPaint = new Paint();
        rPaint.setColor(Color.parseColor("#66aaaa00"));

        // get a rect to find bounds
        Rect bounds = new Rect();
        paint.getTextBounds(busNumber, 0, busNumber.length(), bounds);
        // height of text
        int height = bounds.bottom - bounds.top;
        int width = bounds.right - bounds.left;
        // When the text is wider, the canvas takes the text width and the bitmap is centred within
        // it by the draw below.
        if(width<=bmp.getWidth()){
            width = bmp.getWidth();
        }

        int margin = pxFromDp(mContext, 16);
        Bitmap newBitmap= Bitmap.createBitmap(width, bmp.getHeight()+height+margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        // draw bitmap in canvas
        canvas.drawBitmap(bmp, canvas.getWidth()/2 - bmp.getWidth()/2, 0, null);

        // Text is drawn with its baseline at y = bitmap height + margin: with a 48 px bitmap at
        // density 2.0, the baseline sits at 48 + 32 = 80.
        canvas.drawText(busNumber, 0, bmp.getHeight()+margin, paint); // draw text to bitmap
        return newBitmap;
    }

    /**
     * Builds a 40 dp map pin tinted with colorRes and a 20 dp black circle, then composites them.
     * Both are IconDrawables rather than BitmapDrawables, so the composing path runs.
     */
    public static Bitmap getMarkerIcon(Context context, int colorRes){

        IconDrawable markerIcon = new IconDrawable(context, WeBusFontIcons.wb_map_pin_2);
        markerIcon.sizeDp(40);
        markerIcon.colorRes(colorRes);

        IconDrawable inlinePin = new IconDrawable(context, FontAwesomeIcons.fa_circle);
        inlinePin.sizeDp(20);
        inlinePin.colorRes(R.color.black);

        // The pin is the base, so the canvas is 40 dp square. The circle goes first at (10 dp, 0),
        // which centres it horizontally, and the same-size pin is then centred at (0, 0), painting
        // over it.
        Bitmap markerImage = QuickUtils.drawableToBitmap(markerIcon, inlinePin, QuickUtils.CENTER, QuickUtils.pxFromDp(context, 10), 0, true, false);

        return markerImage;

    }

    public static Bitmap getSmallBusMarkerIcon(){
        return null;
    }

    /**
     * Lowercases, strips all whitespace and adds 14 to each char code: "abc" becomes "opq".
     * Non-letters shift too, so '1' becomes '?'. Any code above 'z' is mapped back by the branch
     * below.
     */
    public static String encodeCaesarCypher(String messageToEncode){
        ArrayList<Character> characters = new ArrayList<>();
        ArrayList<Character> length = new ArrayList<>();
        String completeCypher = "";

        messageToEncode = messageToEncode.trim().toLowerCase().replaceAll("\\s","");

        for (int i = 0; i < messageToEncode.length(); i++) {
            characters.add(messageToEncode.charAt(i));

        }

        for (Character msg : characters) {
            char c = msg;
            int newc = ((int) c) + 14;
            if (newc > (int) 'z') {
                newc = (((int) 'z') - (newc)) + ((int) 'a') + 1;
            }
            char nc = (char) newc;
            completeCypher += nc;
        }

        return completeCypher;
    }

    /**
     * Same as the one-argument version with the shift given by offset instead of 14.
     */
    public static String encodeCaesarCypher(String messageToEncode, int offset){
        ArrayList<Character> characters = new ArrayList<>();
        ArrayList<Character> length = new ArrayList<>();
        String completeCypher = "";

        messageToEncode = messageToEncode.trim().toLowerCase().replaceAll("\\s","");

        for (int i = 0; i < messageToEncode.length(); i++) {
            characters.add(messageToEncode.charAt(i));

        }

        for (Character msg : characters) {
            char c = msg;
            int newc = ((int) c) + offset;
            if (newc > (int) 'z') {
                newc = (((int) 'z') - (newc)) + ((int) 'a') + 1;
            }
            char nc = (char) newc;
            completeCypher += nc;
        }

        return completeCypher;
    }

    /**
     * Reverse of encodeCaesarCypher: after the same lowercasing and whitespace stripping, 14 is
     * subtracted from each char code, so "opq" becomes "abc". Codes below 'a' go through the
     * branch below.
     */
    public static String decodeCaesarCypher(String messageToDecode){
        ArrayList<Character> characters = new ArrayList<>();
        ArrayList<Character> length = new ArrayList<>();
        String completeCypher = "";

        messageToDecode = messageToDecode.trim().toLowerCase().replaceAll("\\s","");

        for (int i = 0; i < messageToDecode.length(); i++) {
            characters.add(messageToDecode.charAt(i));

        }

        for (Character msg : characters) {
            char c = msg;
            int newc = ((int) c) - 14;
            if (newc < (int) 'a') {
                newc = ((int) 'z') - (((int) 'a') - (newc)) + 1;
            }
            char nc = (char) newc;
            completeCypher += nc;
        }

        return completeCypher;
    }

    /**
     * Same as the one-argument decode, subtracting offset instead of 14.
     */
    public static String decodeCaesarCypher(String messageToDecode, int offset){
        ArrayList<Character> characters = new ArrayList<>();
        ArrayList<Character> length = new ArrayList<>();
        String completeCypher = "";

        messageToDecode = messageToDecode.trim().toLowerCase().replaceAll("\\s","");

        for (int i = 0; i < messageToDecode.length(); i++) {
            characters.add(messageToDecode.charAt(i));

        }

        for (Character msg : characters) {
            char c = msg;
            int newc = ((int) c) - offset;
            if (newc < (int) 'a') {
                newc = ((int) 'z') - (((int) 'a') - (newc)) + 1;
            }
            char nc = (char) newc;
            completeCypher += nc;
        }

        return completeCypher;
    }

    //return in Km
    public static double calculateDistance(double lat1Deg, double lng1Deg, double lat2Deg, double lng2Deg){

        // Haversine great-circle distance on a sphere of radius 6371 km, with degree inputs
        // converted to radians: one degree of latitude along a meridian gives about 111.19 km.
        final int R = 6371; // Radius of the earth

        Double lat1 = Math.toRadians(lat1Deg);
        Double lat2 = Math.toRadians(lat2Deg);
        Double latDistance = Math.toRadians(lat2Deg - lat1Deg);
        Double lonDistance = Math.toRadians(lng2Deg - lng1Deg);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(lat1) * Math.cos(lat2)
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle in radians, which the radius
        // turns into kilometres.
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        Double distance = R * c;

        return distance;

    }

    //return in Km

    public static double calculateDistanceRad(double lat1Rad, double lon1Rad, double lat2Rad, double lon2Rad){

        // Same haversine as calculateDistance, but the inputs are taken as already in radians.
        final int R = 6371; // Radius of the earth

        Double latDistance = lat2Rad - lat1Rad;
        Double lonDistance = lon2Rad - lon1Rad;
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(lat1Rad) * Math.cos(lat2Rad)
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        Double distance = R * c;

        return distance;

    }

    /**
     * Splits on whitespace and appends each token followed by '+', so "via Roma 5" becomes
     * "via+Roma+5+". Input that is empty or all whitespace gives an empty string.
     */
    public static String formatStringForUrlRequest(String sAdd){
        StringTokenizer stkTokAdd = new StringTokenizer(sAdd);
        StringBuilder sbdAdd = new StringBuilder();

        while(stkTokAdd.hasMoreTokens()){

            if(stkTokAdd.hasMoreTokens()){

                sbdAdd.append(stkTokAdd.nextToken());
                sbdAdd.append("+");

            }else{

                sbdAdd.append(stkTokAdd.nextToken());

            }

        }

        return sbdAdd.toString();
    }

    /**
     * Expects "H:mm" or "HH:mm". A 24-hour device setting returns the input unchanged. Otherwise a
     * 12-hour time is built, keeping the minute text as given. A non-numeric part returns the
     * input, but text with no ':' throws from nextToken, which is not caught.
     */
    public static String formatTimeAmPm(Context mContext, String departureTime) {
        Date now = new Date();
        GregorianCalendar date = new GregorianCalendar();

        StringTokenizer stkTokens = new StringTokenizer(departureTime, ":");
        String hour = stkTokens.nextToken();
        String minute = stkTokens.nextToken();

        int hourI, minuteI;

        try{

            hourI = Integer.parseInt(hour);
            minuteI = Integer.parseInt(minute);

            String timeToRet = "";

            date.set(Calendar.HOUR_OF_DAY, hourI);
            date.set(Calendar.MINUTE, minuteI);
            date.getTime();

            if (DateFormat.is24HourFormat(mContext)) {
                timeToRet = departureTime;
            } else {
                // Hours 12 to 23 are PM. Hours 0, 12 and 24 print as 12, and the rest as hour mod
                // 12: "13:05" gives "1:05 PM", "0:30" gives "12:30 AM" and "24:00" gives "12:00
                // AM".
                boolean pm = hourI > 11 && hourI < 24;
                String amPM = !pm ? "AM" : "PM";
                if (hourI == 12 || hourI == 24 || hourI==0) {
                    timeToRet += "12";
                } else {
                    timeToRet += hourI %12;
                }
                timeToRet += ":"+minute+" " +amPM;
            }

            return timeToRet;

        }catch (NumberFormatException nfEx){

            nfEx.printStackTrace();
            return departureTime;

        }
    }

    /**
     * Only a BitmapDrawable is scaled; any other drawable comes back unchanged. The new size is
     * taken from the intrinsic size: 24x24 at 1.5 gives 36x36, rounded, with filtering off.
     */
    public static Drawable scaleDrawable(Context mContext, Drawable img, float mScaleFactor) {

        Bitmap bitmapZoomed;
        if(img instanceof BitmapDrawable) {

            Bitmap b = ((BitmapDrawable)img).getBitmap();

            int newWidth = Math.round(img.getIntrinsicWidth()*mScaleFactor);
            int newHeight = Math.round(img.getIntrinsicHeight()*mScaleFactor);

            bitmapZoomed = Bitmap.createScaledBitmap(b, newWidth, newHeight, false);

            return new BitmapDrawable(mContext.getResources(), bitmapZoomed);

        }

        return img;

    }

    /**
     * From API 24 the configuration holds a locale list, and its first entry is the primary one;
     * older versions expose a single locale field.
     */
    public static Locale getCurrentLocale(Context context) {
        Locale locale;
        if(Build.VERSION.SDK_INT >= 24){
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }
        else{
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }
}
