/*
 * Keeps the startup registry entry for the product and vendor in line with the
 * agent.run_at_startup preference. Every change to that key applies it at once. When built with
 * animating set, it also applies it once through the slow poller after about 30 seconds, then
 * stops polling.
 */
package app.config;

import app.poll.Pollable;
import app.poll.SlowPoller;
import app.startup.StartupRegistry;

public class StartupRegistration implements PreferenceListener, Pollable {
  private AppPreferences prefs;
  /**
   * Wall-clock time after which poll applies the setting. It is only read when animating put this
   * object on the poller.
   */
  private long deadline;

  public StartupRegistration(AppPreferences prefs, boolean animating) {
    this.prefs = prefs;
    if (animating) {
      // apply the startup setting once 30 seconds have passed
      deadline = System.currentTimeMillis() + 30000;
      SlowPoller.getInstance().addTask(this);
    }
    prefs.addListener(this);
  }

  private void updateStartup() {
    // A missing preference counts as false, which removes the entry.
    boolean b = prefs.getBoolean("agent.run_at_startup", false);
    StartupRegistry reg = new StartupRegistry();
    if (!b) {
      reg.removeStartup(ProductInfo.getProduct(), ProductInfo.getVendor());
    } else {
      reg.addStartup(ProductInfo.getProduct(), ProductInfo.getVendor());
    }
  }

  public void onChanged(String key) {
    if (key.equals("agent.run_at_startup")) {
      updateStartup();
    }
  }
  
  public void poll() {
    if (System.currentTimeMillis() > deadline) {
      // Removing the task before applying it means the delayed apply runs only once.
      SlowPoller.getInstance().removeTask(this);
      updateStartup();
    }
  }
}
