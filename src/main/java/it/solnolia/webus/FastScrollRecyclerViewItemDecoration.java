/*
 * Draws a fast-scroll index over a FastScrollRecyclerView: a column of section labels and, while a
 * letter is being shown, a dimmed overlay with that letter in the middle. Each draw reads the
 * geometry (scaledWidth, sx, scaledHeight, sy) and section state straight from the recycler's
 * fields, so the recycler must update them before it redraws. The cast of parent means the
 * decoration works only on a FastScrollRecyclerView.
 */
package it.solnolia.webus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.util.QuickUtils;

public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration{

    private Context mContext;

    public FastScrollRecyclerViewItemDecoration(Context context){
        mContext = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        FastScrollRecyclerView recycler = (FastScrollRecyclerView) parent;
        float scaledWidth = recycler.scaledWidth;
        float sx = recycler.sx;
        float scaledHeight = recycler.scaledHeight;
        float sy = recycler.sy;
        String sections[] = recycler.sections;
        String section = recycler.section;
        boolean showLetter = recycler.showLetter;

        // The overlay appears only while showLetter is true and the current section is non-null
        // and non-empty; a null section makes the combined test false before equals is called.
        if(section != null & showLetter && !section.equals("")) {
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.BLACK);
            bgPaint.setAlpha(100);

            canvas: {
                // Black at alpha 100 of 255 dims the whole list behind the big letter.
                c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), bgPaint);
            }

            float textPixelSize = QuickUtils.pxFromDp(mContext, 12);

            transparentScrollerText: {
                Paint transparentTextPaint = new Paint();
                transparentTextPaint.setColor(Color.WHITE);
                transparentTextPaint.setTextSize(textPixelSize);
                transparentTextPaint.setAntiAlias(true);
                transparentTextPaint.setFakeBoldText(true);
                transparentTextPaint.setStyle(Paint.Style.FILL);

                // Places the left edge so a glyph about textPixelSize wide sits near the
                // horizontal center, e.g. width 1080 and size 36 gives 522.
                int xPos = (c.getWidth() - (int)textPixelSize)/2;
                // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline
                // down and centers the glyph vertically on the canvas.
                int yPos = (int)(c.getHeight()/2 - ((transparentTextPaint.descent() + transparentTextPaint.ascent()) / 2)) ;

                c.drawText(section.toUpperCase(), xPos, yPos, transparentTextPaint);
            }
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);

        // Each label's baseline is paddingTop + sy + (i+1)*scaledHeight, so section 0 sits one row
        // below sy and every later one is a row lower.
        for (int i=0; i <sections.length; i++){
            // The current section is matched case-insensitively and drawn white and bold, then a
            // bullet at full scaledWidth size is drawn left of it.
            if(section != null & showLetter && !section.equals("") && section!= null && sections[i].toUpperCase().equals(section.toUpperCase())){
                p.setColor(Color.WHITE);
                p.setAlpha(255);
                p.setFakeBoldText(true);
                p.setTextSize(scaledWidth / 2);
                c.drawText(sections[i].toUpperCase(), sx+ p.getTextSize()/2,parent.getPaddingTop()+sy+(i+1)*scaledHeight , p);
                p.setTextSize(scaledWidth);
                c.drawText("\u2022",sx+-p.getTextSize()/3,parent.getPaddingTop()+sy+(i+1)*scaledHeight+scaledHeight/3, p);
            }else {
                p.setColor(Color.LTGRAY);
                p.setAlpha(200);
                p.setFakeBoldText(false);
                p.setTextSize(scaledWidth / 2);
                c.drawText(sections[i].toUpperCase(), sx+ p.getTextSize()/2,parent.getPaddingTop()+sy+(i+1)*scaledHeight , p);
            }
        }
    }
}
