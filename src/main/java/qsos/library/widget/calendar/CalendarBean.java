package qsos.library.widget.calendar;

/**
 * One day cell of {@link CalendarView}.
 */
public class CalendarBean {

    private final int year;
    /** Month, one-based. */
    private final int moth;
    private final int day;
    /** -1: a day of the previous month, 0: the shown month, 1: the next month. */
    private final int mothFlag;

    public CalendarBean(int year, int moth, int day, int mothFlag) {
        this.year = year;
        this.moth = moth;
        this.day = day;
        this.mothFlag = mothFlag;
    }

    public int getYear() {
        return year;
    }

    public int getMoth() {
        return moth;
    }

    public int getDay() {
        return day;
    }

    public int getMothFlag() {
        return mothFlag;
    }

    /** True when both beans name the same date. */
    public boolean sameDay(CalendarBean other) {
        return other != null && year == other.year && moth == other.moth && day == other.day;
    }
}
