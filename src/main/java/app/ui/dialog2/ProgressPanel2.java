/*
 * Displays a hint label above a time-driven progress bar that animates only while the panel is in
 * a displayed hierarchy. Being added registers the panel with the shared Poller and resets the
 * start time; being removed unregisters it, so polling stops when the panel leaves. Each poll
 * derives the bar value from elapsed time alone.
 */
package app.ui.dialog2;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Pollable;
import app.poll.Poller;

public class ProgressPanel2 extends JPanel
	implements Pollable, AncestorListener
{
	private LoginText content;
	private InputListener listener;
	private JLabel label;
	private JProgressBar progressBar;
	
	/**
	 * Wall-clock time of the last ancestorAdded; poll measures elapsed time from it.
	 */
	private long startTime;
	
	public ProgressPanel2(LoginText content, InputListener listener)
	{
		this.content = content;
		this.listener = listener;
		buildLayout();
		addAncestorListener(this);
	}
	
	private void buildLayout()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(Box.createVerticalGlue());
		
		label = new JLabel(content.getCreateHint());
		label.setAlignmentX(CENTER_ALIGNMENT);
		add(label);
		
		add(Box.createVerticalStrut(10));
		
		progressBar = new JProgressBar(0, 100)
		{
			@Override
			public Dimension getMaximumSize()
			{
				// Width is capped at 256 pixels so the centered bar does not stretch across the
				// panel.
				Dimension dim = getPreferredSize();
				return new Dimension(Math.min(256, dim.width), dim.height);
			}
		};
		progressBar.setAlignmentX(CENTER_ALIGNMENT);
		add(progressBar);
		
		add(Box.createVerticalGlue());
	}
	
	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		Poller.getInstance().addTask(this);
		startTime = System.currentTimeMillis();
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {}

	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		Poller.getInstance().removeTask(this);
	}

	@Override
	public void poll()
	{
		long cur = System.currentTimeMillis();

		int millisToProgress = 1000 * 12;
		// Elapsed ms are scaled to 0..100 over 12 s and wrapped by % 101. For example, 6000 ms
		// gives 50 and 12000 ms gives 100, while 12120 ms gives 101 % 101 = 0 and the cycle
		// restarts. The multiplication runs in long before the cast.
		int value = (int)(100 * (cur - startTime) / millisToProgress) % 101;
		progressBar.setValue(value);
	}
}
