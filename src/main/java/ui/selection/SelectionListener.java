package ui.selection;

/**
 * Used to be notified whenever a selection or clearance occurs
 */
public interface SelectionListener {
	
	public void onSelectionChanged();
	
}
