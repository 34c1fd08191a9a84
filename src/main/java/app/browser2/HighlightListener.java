package app.browser2;

/**
 * Interface for a component which must be highlited
 */
public interface HighlightListener {
	/**
	 * Changes the hover state of the component
	 */
	public void setHovered(boolean flag);
	
	/**
	 * Changes the selection state of the component
	 */
	public void setSelected(boolean flag);
}
