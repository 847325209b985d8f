/*
 * Gives every item in a RecyclerView the same 10-pixel margin on all four sides. At construction
 * it also records which positions in a list of OrariSection objects start a group. The section
 * list is kept by reference, and the grouping runs once, inside the constructor.
 */
package it.solnolia.webus.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import it.solnolia.webus.adapter.sections.OrariSection;

import java.util.ArrayList;

public class OrariItemDecoration extends RecyclerView.ItemDecoration {
    private ArrayList<OrariSection> sections;
    /**
     * Positions in sections where a new group begins, filled by calcolaIndici.
     */
    private ArrayList<Integer> sectionsIndex;
    //Padding iniziale e finale su ogni lato
    private int offset = 10;

    private Paint paint;
    private Paint noPaint;

    public OrariItemDecoration(ArrayList<OrariSection> sections){
        this.sections = sections;
        sectionsIndex = new ArrayList<>();

        calcolaIndici();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        noPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noPaint.setColor(Color.TRANSPARENT);
        noPaint.setStyle(Paint.Style.STROKE);
        noPaint.setStrokeWidth(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // These values are raw pixels, not dp, and they overwrite whatever super set.
        outRect.set(offset, offset, offset, offset);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        parent.getLayoutManager();
    }

    /**
     * A section whose getContentItemsTotal() is n makes the next n sections part of its group, so
     * those sections are not recorded. Example with totals 2, 5, 7, 0, 3: index 0 is recorded and
     * the counter becomes 2, and indices 1 and 2 bring it to 0. Index 3 is recorded and sets the
     * counter to 0, so index 4 is recorded too. Result: 0, 3, 4. Each call appends to
     * sectionsIndex without clearing it.
     */
    public void calcolaIndici(){
        int totalCount = 0;
        int index = 0;
        for(OrariSection item : sections){
            if(totalCount == 0){
                sectionsIndex.add(index);
                totalCount = item.getContentItemsTotal();
            }
            else{
                totalCount--;
            }

            index++;
        }
    }
}
