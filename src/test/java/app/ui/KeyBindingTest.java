package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class KeyBindingTest {

	@Test
	public void keyPressedInWindowFiresCommandOfComponent() throws Exception {
		final Vector events = new Vector();
		final JFrame[] frame = new JFrame[1];
		final JButton button = new JButton("pause");
		final JPanel other = new JPanel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new JFrame();
				JPanel content = new JPanel();
				content.add(button);
				content.add(other);
				frame[0].setContentPane(content);
				KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, button, KeyEvent.VK_SPACE, 0,
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								events.addElement(e);
							}
						}, "playpause");
				frame[0].pack();
				frame[0].setVisible(true);

				other.dispatchEvent(new KeyEvent(other, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
				other.dispatchEvent(new KeyEvent(other, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						0, KeyEvent.VK_SPACE, ' '));
				frame[0].dispose();
			}
		});

		assertEquals(1, events.size());
		ActionEvent event = (ActionEvent) events.elementAt(0);
		assertEquals("playpause", event.getActionCommand());
		assertSame(button, event.getSource());
	}
}
