package qsos.library.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid: a weekday header (Sunday first) over 6 rows of 7 day cells. The cells come from a
 * {@link CaledarAdapter}; days of the neighbouring months fill the first and last rows. The selected
 * day (today at first, then the tapped day of the shown month) gets {@code isSelected = true}.
 */
public class CalendarView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final List<LinearLayout> mRows = new ArrayList<>();
    private final List<CalendarBean> mBeans = new ArrayList<>();
    private final View[] mCells = new View[ROWS * COLUMNS];

    private CaledarAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /** Shown month: year and one-based month. */
    private int mYear;
    private int mMonth;
    private CalendarBean mSelected;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mSelected = new CalendarBean(mYear, mMonth, today.get(Calendar.DAY_OF_MONTH), 0);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        for (String name : WEEK) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(Color.parseColor("#999999"));
            header.addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        for (int i = 0; i < ROWS; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            // The rows share the height left under the header.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            mRows.add(row);
        }
        buildBeans();
    }

    public CaledarAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
        for (LinearLayout row : mRows) {
            row.removeAllViews();
        }
        for (int i = 0; i < mCells.length; i++) {
            mCells[i] = null;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The view showing the current month; this view itself. */
    public CalendarView getCurrentCalenderView() {
        return this;
    }

    public void nextMonth() {
        if (mMonth == 12) {
            mYear++;
            mMonth = 1;
        } else {
            mMonth++;
        }
        buildBeans();
        notifyDataSetChanged();
    }

    public void lastMonth() {
        if (mMonth == 1) {
            mYear--;
            mMonth = 12;
        } else {
            mMonth--;
        }
        buildBeans();
        notifyDataSetChanged();
    }

    /** Asks the adapter again for every cell, passing the cell's current view for reuse. */
    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        for (int position = 0; position < mCells.length; position++) {
            LinearLayout row = mRows.get(position / COLUMNS);
            CalendarBean bean = mBeans.get(position);
            View old = mCells[position];
            View cell = mAdapter.getView(old, row, bean);
            if (cell != old) {
                int column = position % COLUMNS;
                if (old != null) {
                    row.removeViewAt(column);
                }
                row.addView(cell, column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                mCells[position] = cell;
            }
            final int index = position;
            cell.setOnClickListener(v -> onCellClick(index));
            cell.setSelected(bean.getMothFlag() == 0 && bean.sameDay(mSelected));
        }
    }

    private void onCellClick(int position) {
        CalendarBean bean = mBeans.get(position);
        View view = mCells[position];
        View previous = selectedView();
        // Only a day of the shown month becomes the selection; the caller decides what a tap on a
        // neighbouring month's day does.
        if (bean.getMothFlag() == 0) {
            if (previous != null) {
                previous.setSelected(false);
            }
            mSelected = bean;
            view.setSelected(true);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position, previous, bean);
        }
    }

    /** The cell of the selected day when it is on the shown page, else null. */
    private View selectedView() {
        for (int i = 0; i < mBeans.size(); i++) {
            CalendarBean bean = mBeans.get(i);
            if (bean.getMothFlag() == 0 && bean.sameDay(mSelected)) {
                return mCells[i];
            }
        }
        return null;
    }

    /** Fills the 42 cells of the shown month, Sunday first. */
    private void buildBeans() {
        mBeans.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int flag;
            if (year == mYear && month == mMonth) {
                flag = 0;
            } else if (year < mYear || (year == mYear && month < mMonth)) {
                flag = -1;
            } else {
                flag = 1;
            }
            mBeans.add(new CalendarBean(year, month, calendar.get(Calendar.DAY_OF_MONTH), flag));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param view     the tapped cell
         * @param position index of the cell in the grid, 0 to 41
         * @param mView    the cell that was selected before the tap, or null when not on this page
         * @param bean     the tapped day
         */
        void onItemClick(View view, int position, View mView, CalendarBean bean);
    }
}
