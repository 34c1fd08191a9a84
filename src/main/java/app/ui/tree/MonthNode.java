/*
 * Grouping node for one month of a year, labelled with the default locale's month name. Its sort
 * key is a single character derived from the month, so insertSorted's ascending comparison puts
 * later months first. Like the other group nodes, it exposes its children as an ItemSource.
 */
package app.ui.tree;

import java.text.DateFormatSymbols;

import javax.swing.Icon;

import app.ui.IconCache;
import app.browser2.ItemSource;
import app.browser2.ViewHost;

public class MonthNode extends BaseNode implements ItemSource {

    private int year;
    private int month;
    private String monthName;
    private String monthLetter;

    // static resources -----------------------------------------------------------

    private static Icon monthIcon = IconCache.getInstance().getIcon("month", 24);

    // setup ----------------------------------------------------------------------

    public MonthNode(ViewHost context, int year, int month) {

        super(context);

        this.year = year;
        this.month = month;

      DateFormatSymbols dateFormat = new DateFormatSymbols();
      String monthNames[] = dateFormat.getMonths();

      // The month is zero-based (0 is January) because it indexes getMonths(); out-of-range values
      // are clamped so the name lookup always hits a valid entry.
      if (month < 0) {
         month = 0;
      }

      if (month > 11) {
         month = 11;
      }

      // For month 2 the name is the third entry of getMonths(). The key built next is 'M'-2 = 'K',
      // while December (11) gives 'B' and January 'M'.
      this.monthName = monthNames[month];
      // sort key: later months get lower characters, so they sort first
      this.monthLetter = new String(new char[] { (char) ('M' - this.month) });
   }

    // implementation: BaseNode ---------------------------------------------------

    public Icon getIcon() {
        return monthIcon;
    }

    public String getLabel() {
        return monthName;
    }

    /**
     * Overrides the label so that siblings order by month number instead of alphabetically by
     * name.
     */
    public String getSortKey() {
        return monthLetter;
    }

    // implementation: ItemSource -------------------------------------------------

    /**
     * Return the item with the specified index.
     */
    public synchronized BaseNode getItem(int index) {

        if (index < getChildCount()) {
            return (BaseNode)getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Indicates the number of items provided by this source.
     */
    public int getCount() {
        return getChildCount();
    }
}
