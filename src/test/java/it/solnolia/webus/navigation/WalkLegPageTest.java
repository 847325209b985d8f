/*
 * Builds a walking Leg from JSON with Gson, adds NavigationWalkFragment to a Robolectric
 * FragmentActivity, and reads the step list from the fragment's binding. It waits until the
 * adapter reports three items and three child views are laid out, then checks the text of child
 * rows 1 and 2.
 */
package it.solnolia.webus.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import it.solnolia.webus.fragment.navigation.NavigationWalkFragment;
import it.solnolia.webus.openapi.client.model.Leg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A walk leg's navigation page lists a header row and then one row per step, naming its street. */
@RunWith(RobolectricTestRunner.class)
public class WalkLegPageTest {
    @Test
    public void walkPageListsTheLegSteps() throws Exception {
        // Two steps give three rows: index 0 is the header, 1 is the Via Roma step and 2 is the
        // Via Po step.
        Leg leg = new Gson().fromJson("{\"mode\":\"WALK\",\"steps\":["
                + "{\"relativeDirection\":\"LEFT\",\"streetName\":\"Via Roma\",\"bogusName\":false,\"stayOn\":false,\"distance\":120.0},"
                + "{\"relativeDirection\":\"RIGHT\",\"streetName\":\"Via Po\",\"bogusName\":false,\"stayOn\":false,\"distance\":40.0}]}", Leg.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationWalkFragment fragment = NavigationWalkFragment.Companion.newInstance(leg);
        // commitNow attaches the fragment synchronously, so its binding exists when it is read on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getBinding().stepsList;
        // Both counts are needed: the adapter can report three items before three child views
        // exist, and getChildAt below reads the views.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The row's collected text is the failure message, so a miss shows what the row actually
        // held.
        assertTrue(texts(list.getChildAt(1)), texts(list.getChildAt(1)).contains("Via Roma"));
        assertTrue(texts(list.getChildAt(2)), texts(list.getChildAt(2)).contains("Via Po"));
    }

    /**
     * A depth-first walk: a TextView yields its text plus a space, a ViewGroup yields its
     * children's texts in order, and any other view yields nothing; two labels "a" and "b" in one
     * row give "a b ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
