package qsos.library.widget.dialog;

import java.util.Date;

/**
 * Receives the result of a date picker.
 */
public interface OnDateListener {
    /**
     * @param type  the picker type that was asked for (see {@link BottomDialogUtils})
     * @param dates the picked date; one element
     */
    void setDate(Integer type, Date[] dates);
}
