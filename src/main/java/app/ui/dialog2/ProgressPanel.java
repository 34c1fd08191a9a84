/*
 * Shows a label and a bar that fills from 0 to 100 over twelve seconds while the panel is on
 * screen. It registers with the shared Poller and records the start time when added to a visible
 * hierarchy, and unregisters when removed. Each poll sets the bar from the elapsed time.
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

import app.poll.Poller;
import app.poll.Pollable;

public class ProgressPanel extends JPanel implements Pollable, AncestorListener {
	
	private LoginText text;
	private InputListener controller;
	
	private JLabel label;
	private JProgressBar progressBar;
	private long startTime;
	
	
	
	public ProgressPanel(LoginText text, InputListener controller) {
		this.text = text;
		this.controller = controller;
		
		buildUi();
		addAncestorListener(this);
	}
	
	
	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		add(Box.createVerticalGlue());
		add(label = new JLabel(text.getProgressText()));
		label.setAlignmentX(0.5f);
		add(Box.createVerticalStrut(10));
		add(progressBar = new JProgressBar(0, 100) {
			public Dimension getMaximumSize() {
				Dimension size;
				
				size = getPreferredSize();
				
				// Never wider than 256 pixels, and no taller than its preferred height.
				return new Dimension(Math.min(256, size.width), size.height);
			}
		});
		progressBar.setAlignmentX(0.5f);
		add(Box.createVerticalGlue());
	}
	
	
	/* implementing AncestorListener */
	
	public void ancestorAdded(AncestorEvent event) {
		Poller.getInstance().addTask(this);
		startTime = System.currentTimeMillis();
	}
	
	public void ancestorMoved(AncestorEvent event) {}
	public void ancestorRemoved(AncestorEvent event) { 
		Poller.getInstance().removeTask(this);
	}

	
	/* implementing Pollable */
	
	public void poll() {
		long currentTime;
		
		currentTime = System.currentTimeMillis();
		
		// Elapsed ms times 100 over 12000, modulo 101. For example, 6000 ms gives 50 and 12000
		// gives 100, while 12120 gives 0 again, so the bar restarts after filling.
		progressBar.setValue((int) ((currentTime - startTime) * 100 / 12000) % 101);
	}
	
}
