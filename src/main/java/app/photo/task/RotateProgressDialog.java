/*
 * Shows one shared modal dialog with a time-based progress bar while rotations run. Each show call
 * either creates the dialog or adds a step to it, and each finish call completes one step. When
 * the completed steps reach the total, the dialog is disposed and the shared instance is cleared.
 * The bar is updated by polling, which runs only while the panel is displayed. Progress is elapsed
 * time measured against an end time estimated from the average step duration.
 */
package app.photo.task;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.config.ProductInfo;
import app.i18n.Localizer;
import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.poll.Poller;
import app.poll.Pollable;
import app.support.SwingUtils;
import app.ui.AnimatedProgressBar;

public class RotateProgressDialog extends JDialog
    implements Pollable, AncestorListener, Listener
{
    /**
     * Shared by all dialogs, so a new dialog starts from the last measured average rather than
     * this default.
     */
    private static long averageStepMillis = 4000;

    private long startTime = 0, estimatedEnd = 0;
    private int totalSteps = 0, doneSteps = 0;

    private AnimatedProgressBar progressBar;


    private static RotateProgressDialog instance = null;

    public static synchronized void show(Component parent)
    {
        if (instance == null)
        {
            instance = new RotateProgressDialog(parent);
            instance.pack();
            SwingUtils.centerWindow(instance);
            // The first step also fixes the start time that the estimate and the bar measure from.
            instance.addStep();

            final RotateProgressDialog dialog = instance;
            SwingUtilities.invokeLater(new Runnable()
             {
                 public void run()
                 {
                     // Making a modal dialog visible blocks until it is disposed, so this is
                     // queued on the event thread instead of blocking the caller, which holds the
                     // class lock.
                     dialog.setVisible(true);
                 }
             });
        }
        else
        {
            instance.addStep();
        }
    }

    public static synchronized void finish()
    {
        if (instance != null)
        {
            RotateProgressDialog.instance.completeStep();
        }
    }

    private RotateProgressDialog(Component parent)
    {
        super(SwingUtils.findFrame(parent), true);
        buildUi();

        setTitle(ProductInfo.getProduct() + " - " +
                 Localizer.getInstance().getString("photo.rotate_progress_title"));
        setResizable(false);

        ListenerRegistry.getInstance().register(this);
    }

    private void buildUi()
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        JLabel label = new JLabel(Localizer.getInstance()
                                  .getString("photo.rotate_progress_title"));
        label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        contentPanel.add(label);

        contentPanel.add(Box.createVerticalStrut(10));
        progressBar = new AnimatedProgressBar();
        progressBar.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        contentPanel.add(progressBar);
        getContentPane().add(contentPanel);
        // Polling starts when the panel is added to a displayed window and stops when it is
        // removed.
        contentPanel.addAncestorListener(this);
    }

    public void addStep()
    {
        if (totalSteps == 0)
        {
            startTime = System.currentTimeMillis();
            totalSteps = 1;
            updateEstimate();
        }
        else
        {
            totalSteps++;
            updateEstimate();
        }
    }

    public void completeStep()
    {
        doneSteps++;
        // Averages over all steps since the start, e.g. 9000 ms elapsed after 3 steps gives 3000.
        averageStepMillis = (System.currentTimeMillis() - startTime) / doneSteps;
        updateEstimate();

        if (doneSteps == totalSteps)
        {
            // after the queued setVisible, which shows this modal dialog
            SwingUtilities.invokeLater(new Runnable()
             {
                 public void run()
                 {
                     dispose();
                 }
             });
            // Clearing this lets the next show build a fresh dialog instead of adding steps to one
            // being disposed.
            instance = null;
        }
    }

    private void updateEstimate()
    {
        // Allow a little leeway in the estimated end time so we are rarely
        // still running when it is reached. Ensure at least 1 millisecond
        // between start and end times
        estimatedEnd = Math.max(startTime+1, startTime + averageStepMillis*totalSteps - 500);
    }

    public void poll()
    {
        if (estimatedEnd > startTime)
        {
            // Elapsed time as a percentage of the estimated span, e.g. 3750 ms of 7500 gives 50.
            progressBar.setValue(
                (int)(((System.currentTimeMillis() - startTime) * 100) / (estimatedEnd - startTime)));
        }
    }

    public void ancestorAdded(AncestorEvent e)
    {
        Poller.getInstance().addTask(this);
    }

    public void ancestorRemoved(AncestorEvent e)
    {
        Poller.getInstance().removeTask(this);
    }

    public void ancestorMoved(AncestorEvent e)
    {
    }
}
