/*
 * Holds a section header row, finding its title TextView once at creation and handing it out so
 * the section can set its title.
 */
package it.solnolia.webus.adapter.sections;

import android.view.View;
import android.widget.TextView;

import it.solnolia.webus.R;

public class HeaderViewHolder extends SectionedRecyclerViewAdapter.EmptyViewHolder {

    private TextView headerTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        headerTitle = (TextView) itemView.findViewById(R.id.textViewSectionTitle);
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }
}
