/*
 * Callback that receives the tray handle whose icon was left-clicked.
 */
package app.tray;

public interface TrayClickListener {
    public void onClick(TrayHandle icon);
}
