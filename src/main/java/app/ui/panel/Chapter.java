package app.ui.panel;

import javax.swing.Icon;

/**
 * Chapter describes an item made up of pages.
 */
public interface Chapter
{
    /**
     * Returns the number of pages in this chapter.
     *
     * @return int being the total number of pages.
     */
    public int getPageCount();

    /**
     * Returns the requested page.
     *
     * @param page int being the page required.
     * @return Section being the page's visualisation.
     */
    public Section getPage(int page);

    /**
     * Returns the text of the button that closes this chapter.
     *
     * @return String being the close button's text.
     */
    public String getButtonText();

    /**
     * Returns the icon associated with this chapter.
     *
     * @return Icon being the chapter's icon.
     */
    public Icon getIcon();
}
