package app.poll;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

/**
 * A poller class that calls every registered Pollable task on each tick of a
 * 50 ms timer until stopped.
 */
public class Poller implements ActionListener {
    private Vector tasks;

    private boolean started = false;

    private Object lock = new Object();

    private boolean stopped = false;

    private Timer timer;

    private static Poller instance;

    /**
     * Singleton instance getter.
     *
     * @return the Poller instance singleton
     */
    public synchronized static Poller getInstance() {
        if (instance == null) {
            instance = new Poller();
        }
        return (instance);
    }

    private Poller() {
        tasks = new Vector();
    }

    /**
     * Kick off the timer-driven polling
     */
    public void start() {
        if (!started) {
            stopped = false;
            timer = new Timer(50, this);
            timer.setRepeats(true);
            timer.start();
            started = true;
        }
    }

    /**
     * Stop the timer-driven polling
     */
    public void stop() {
        stopped = true;
        tasks.clear();
        timer.stop();
        timer.removeActionListener(this);
        timer = null;
        started = false;
    }

    /**
     * Adds a Pollable task and starts the polling if needed.
     */
    public void addTask(Pollable task) {
        if (!tasks.contains(task)) {
            tasks.addElement(task);
        }

        synchronized (lock) {
            if (!started) {
                start();
                started = true;
            }
        }
    }

    /**
     * Removes a Pollable task.
     */
    public void removeTask(Pollable task) {
        tasks.removeElement(task);
    }

    /**
     * The core loop: iterate over the list of Pollable and call poll().
     */
    public void actionPerformed(ActionEvent e) {
        if (stopped) {
            return;
        }

        for (int i = 0; i < tasks.size(); i++) {
            Pollable task = null;

            //
            // Fetch the task from the tasks vector
            // in a safe manner so that if there's a concurrent
            // notification and fetching of data then we
            // don't take the risk of getting an index out
            // of bounds exception.
            //
            synchronized (tasks) {
                if (i < tasks.size()) {
                    task = (Pollable) tasks.elementAt(i);
                }
            }

            if (task != null) {
                try {
                    task.poll();
                } catch (Throwable e2) {
                    // Catch all exceptions to make sure our loop never
                    // ends.
                }
            }

            //
            // In case the application is stopping while in this
            // loop.
            //
            if (stopped) {
                break;
            }
        }
    }
}
