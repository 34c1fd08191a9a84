package ui.filechooser;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/*
    A FileNode wraps a file and supplies its system display name as its string form.
*/
public class FileNode {
    public File file;

    public FileNode(File file) {
        if (file == null)
            throw new IllegalArgumentException("Null file not allowed");
        
        this.file = file;
    }
    
    public File getFile() {
        return file;
    }

    public String toString() {
        return FileSystemView.getFileSystemView().getSystemDisplayName(file);
    }
}
