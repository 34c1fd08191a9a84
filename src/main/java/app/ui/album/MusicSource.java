/*
 * Defines what the music panel needs to read, play, stop and replace an item's music.
 */
package app.ui.album;

import java.io.File;

public interface MusicSource 
{
    public boolean hasMusic();
    public String getMusicName();
    public void playMusic();
    public void stopMusic();
    public void setMusicFile(File musicFile);
}
