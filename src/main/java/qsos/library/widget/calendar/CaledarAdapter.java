package qsos.library.widget.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of one day cell of {@link CalendarView}.
 */
public abstract class CaledarAdapter {

    /**
     * @param convertView the cell's previous view to reuse, or null
     * @param parent      the row that holds the cell
     * @param bean        the day to show
     */
    public abstract View getView(View convertView, ViewGroup parent, CalendarBean bean);
}
