package ui.photoselect.cards;

/**
 * Receives notification when a memory card search is complete.
 */
public interface CardSearchListener {

	/**
	 * Notification that the search is complete
	 *
	 * @param search   the card search that completed
	 */
	public void onSearchComplete(CardSearchThread search);

}
