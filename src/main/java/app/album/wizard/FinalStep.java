/*
 * Final wizard page: a wrapped explanatory text above a scrollable, left-indented list that gains
 * a check-marked row for each address passed to addSentEmail. Becoming active disables Prev and
 * asks the wizard panel to hand this page to the sharing step.
 */
package app.album.wizard;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

public class FinalStep extends JPanel implements WizardPage {

	private AlbumWizardPanel wizard;

	private JPanel emailList;

	public FinalStep(AlbumWizardPanel wizard) {
		this.wizard = wizard;
		buildUi();
	}

	public String getTitle() {
		return Localizer.getInstance().getString(
				"wizard_newalbum.step_final_title");
	}

	public JPanel getPanel() {
		return this;
	}

	public void setActive(boolean active, WizardPanel nav) {
		if (active) {
			nav.setPrevEnabled(false);
			// This runs on every activation, so attachProgress is called again if the page is
			// shown more than once.
			wizard.attachProgress(this);
		}
	}

	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		WrappedLabel p1 = new WrappedLabel(Localizer.getInstance().getString(
				"wizard_newalbum.step_final_text"), 512);
		p1.setAlignmentX(0.0f);
		add(p1);

		add(Box.createVerticalStrut(10));

		emailList = new JPanel();
		// The 20-pixel left inset indents the addresses under their heading.
		emailList.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		emailList.setLayout(new BoxLayout(emailList, BoxLayout.Y_AXIS));
		emailList.setAlignmentX(0.0f);

		JScrollPane sp = new JScrollPane(emailList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setOpaque(false);
		sp.setAlignmentX(0.0f);
		add(sp);

		add(Box.createVerticalGlue());
	}

	protected void addSentEmail(String emailAddress) {
		// An empty list means this is the first address, so the heading and a 5-pixel gap are
		// added once before it; later calls append only the address row.
		if (emailList.getComponentCount() == 0) {
			JLabel label = new JLabel(Localizer.getInstance().getString(
					"wizard_newalbum.step_final_emails_sent"));
			label.setAlignmentX(0.0f);
			emailList.add(label);
			emailList.add(Box.createVerticalStrut(5));
		}
		JLabel label = new JLabel(emailAddress, IconCache.getInstance().getIcon(
				"check", 16), SwingConstants.LEFT);
		label.setAlignmentX(0.0f);
		emailList.add(label);
		// Rows added while the panel is showing need revalidate to be laid out and repaint to
		// appear.
		emailList.revalidate();
		emailList.repaint();
	}
}
