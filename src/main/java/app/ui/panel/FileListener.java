package app.ui.panel;

import java.io.File;

/**
 * Receives the files chosen through a FilePathPanel.
 */
public interface FileListener
{
    /**
     * A file has been selected in the file tree.
     *
     * @param file file
     */
    void onFileAccepted(File file);

    /**
     * The chosen file has changed.
     *
     * @param file file
     */
    void onFileChanged(File file);
}
