package app.slideshow;

/**
 * A listener that is invoked when a slideshow has been imported
 */
public interface ImportListener
{
    /**
     * Called once a slideshow import finishes, with the importer's isAlfrescoImport flag.
     */
    public void onImportComplete(Slideshow slideshow, boolean isAlfrescoImport);
}
