package app.slideshow;

/**
 * Playback settings.
 */ 
public class PlaybackSettings {
    //: Delay between slides, in milliseconds
    private int delay = 5000;
    
    //: Pause?
    private boolean paused = false;

    //: Reverse play?
    private boolean reverse = false;

    //: Restart?
    private boolean restart = false;
    
    //: Singleton instance
    private static PlaybackSettings instance;

    /**
     * Get the singleton instance.
     *
     * @return  The singleton instance.
     */
    public static synchronized PlaybackSettings getInstance() {
        if (instance == null) {
            instance = new PlaybackSettings();
        }
        return instance;
    }

    /**
     * Set delay.
     *
     * @param d  Delay between slides, in milliseconds.
     */
    public void setDelay(int d) {
        delay = Math.max(500, d);
    }

    /**
     * Get delay.
     *
     * @return  Delay between slides, in milliseconds.
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Set reverse 
     *
     * @param f  Reverse flag.
     */
    public void setReverse(boolean f) {
        this.reverse = f;
    }

    /**
     * Set paused
     *
     * @param f  Pause flag.
     */
    public void setPaused(boolean f) {
        this.paused = f;
    }

    /**
     * Set restart flag.
     *
     * @param f  Restart flag.
     */
    public void setRestart(boolean f) {
        this.restart = f;
    }

    /**
     * Is reverse 
     *
     * @return  Reverse flag.
     */
    public boolean isReverse() {
        return reverse;
    }

    /**
     * Is paused 
     *
     * @return  Pause flag.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Is restarting 
     *
     * @return  Restart flag
     */
    public boolean isRestart() {
        return restart;
    }
}
