/*
 * Builds a four-page album wizard (location, album info, photo info, sharing) plus a final page,
 * and hosts them in a WizardPanel that calls back into this class for pages, button icons and
 * texts, and navigation vetoes. setAlbum pushes the chosen product into pages 1 to 3 by casting
 * them to their concrete types, so the array order must match those casts. Next is vetoed on page
 * 0 so the location page can create the album itself, and on page 1 for empty albums, which jump
 * straight to sharing. Finish shows the album in the host and closes the dialog; cancel only
 * closes it.
 */
package app.album.wizard;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.core.Product;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.wizard.WizardActions;
import app.ui.wizard.WizardModel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

public class AlbumWizardPanel extends JPanel implements WizardModel, WizardActions {
	
	private WizardPanel navigator;

	private WizardPage[] pages;

	private WizardPage finalStep;

	private Product album;

	private WizardDialog dialog;

	private ViewHost wizard;

	public AlbumWizardPanel(ViewHost wizard, WizardDialog dialog) {

		this.wizard = wizard;
		this.dialog = dialog;

		setLayout(new BorderLayout());

		// setAlbum, isNextBlocked and attachProgress all cast these slots by index, so reordering
		// pages breaks them.
		pages = new WizardPage[4];
		pages[0] = new LocationStepPanel(this.wizard, this);
		pages[1] = new AlbumInfoStep(this.wizard);
		pages[2] = new PhotoInfoStep(this.wizard);
		pages[3] = new SharingOptionsPanel(this.wizard);

		finalStep = new FinalStep(this);

		navigator = new WizardPanel(this, this);
		add(navigator, BorderLayout.CENTER);
	}

	public WizardPanel getNavigator() {
		return navigator;
	}

	public Icon getCancelIcon() {
		return IconCache.getInstance().getIcon("cancel", 24);
	}

	public String getCancelText() {
		return Localizer.getInstance().getString("koffeeware.cancel");
	}

	public Icon getCurrentIcon() {
		return IconCache.getInstance().getIcon("stepcurrent", 16);
	}

	public Icon getDoneIcon() {
		return IconCache.getInstance().getIcon("check", 16);
	}

	public Icon getPendingIcon() {
		return IconCache.getInstance().getIcon("stepfuture", 16);
	}

	public Icon getNextIcon() {
		return IconCache.getInstance().getIcon("nextstep", 24);
	}

	public String getNextText() {
		return Localizer.getInstance().getString("koffeeware.next");
	}

	public Icon getPrevIcon() {
		return IconCache.getInstance().getIcon("previousstep", 24);
	}

	public String getPrevText() {
		return Localizer.getInstance().getString("koffeeware.previous");
	}

	public int getPageCount() {
		return pages.length;
	}

	public WizardPage getPage(int index) {
		return pages[index];
	}

	public void goToStep(int index) {
		navigator.showPage(index);
	}

	public void setAlbum(Product album) {
		this.album = album;
		((AlbumInfoStep) pages[1]).setAlbum(album);
		((PhotoInfoStep) pages[2]).setAlbum(album);
		((SharingOptionsPanel) pages[3]).setModel(album);
	}

	public Icon getFinishIcon() {
		return IconCache.getInstance().getIcon("check", 24);
	}

	public String getFinishText() {
		return Localizer.getInstance().getString("koffeeware.finish");
	}

	public void finish() {
		// With no album yet, finish only closes the dialog.
		if (album != null) {
			wizard.show(album);
		}
		dialog.dispose();
	}

	public void cancel() {
		dialog.dispose();
	}

	public WizardPage getFinalPage() {
		return finalStep;
	}

	/**
	 * On page 0 the advance is always vetoed and left to createAlbum on the location page, which
	 * was given this panel and can call goToStep.
	 */
	public boolean isNextBlocked() {
		if (navigator.getCurrentPage() == 0) {
			((LocationStepPanel) pages[0]).createAlbum();
			return true;
		}
		if (navigator.getCurrentPage() == 1) {
			// an album without photos skips the photo info step
			if (album != null && album.getPhotoCount() == 0) {
				// Page 2 is skipped by showing page 3 directly and vetoing the normal step: an
				// album with 0 photos goes from page 1 to 3, one with 5 photos goes from 1 to 2.
				navigator.showPage(3);
				return true;
			}
		}
		return false;
	}

	public boolean isPrevBlocked() {
		return false;
	}

	/**
	 * Called by FinalStep when it becomes active; the final page is handed to the sharing page so
	 * that page can report into it.
	 */
	public void attachProgress(FinalStep step) {
		((SharingOptionsPanel) pages[3]).shareAlbum(step);
	}
}
