package ui.filechooser;

import java.io.File;

public interface FileListener {
    
    /**
     *  File selection.
     *
     *  @param file the file
     */
    public void fileSelected(File file);
}
