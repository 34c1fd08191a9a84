/*
 * Card panel for the fix dialog. The first card, "Tool Select", lists every filter, and each
 * filter also gets its own FilterPanel card named by its description. showTool flips to a filter's
 * card and records the edit with the dialog; showToolSelect goes back to the list.
 */
package app.valnozo;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.i18n.Localizer;
import app.image.ImageItem;
import app.imaging.levels.LevelsFilter;
import imaging.autocontrast.AutoContrastFilter;
import app.imaging.lightness.LightnessContrastFilter;
import imaging.saturation.SaturationFilter;
import app.imaging.temperature.TemperatureFilter;
import app.imaging.colorbalance.ColorBalanceFilter;
import app.imaging.noise.NoiseFilter;
import imaging.blursharpen.BlurSharpenFilter;
import imaging.straighten.StraightenFilter;
import app.filter.grayscale.GrayscaleFilter;
import app.filter.sepia.SepiaFilter;

public class ToolPanel extends JPanel {

    private FixDialog owner;
    
    private CardLayout cards;
    private ToolList toolSelect;
	
    public ToolPanel (FixDialog owner) {

	this.owner = owner;

	build();

    }
	
    private void build() {

	setBorder (BorderFactory.createTitledBorder (Localizer.getInstance().getString("photo.fix_tools")));

	cards = new CardLayout();
	setLayout (cards);

	toolSelect = new ToolList (this);
	add (toolSelect, "Tool Select");

	// The list order follows these calls, and the spacer calls split it into four groups.
	addTool (new LevelsFilter());
	addTool (new AutoContrastFilter());
	addTool (new LightnessContrastFilter());
	toolSelect.addSpacer();
	addTool (new SaturationFilter());
	addTool (new TemperatureFilter());
	addTool (new ColorBalanceFilter());
	
	toolSelect.addSpacer();

	addTool (new NoiseFilter());
	addTool (new BlurSharpenFilter());
	addTool (new StraightenFilter());

	toolSelect.addSpacer();

	addTool (new GrayscaleFilter());
	addTool (new SepiaFilter());

    }

    /**
     * The description doubles as the card name, so tools need distinct descriptions for showTool
     * to reach the right panel.
     */
    private void addTool (ImageItem tool) {

	toolSelect.addTool (tool);

	add (new FilterPanel (tool, owner), tool.getDescription());

    }

    public void showTool (ImageItem tool) {
	cards.show (this, tool.getDescription());
	owner.recordEdit (tool);
    }

    public void showToolSelect() {
	cards.show (this, "Tool Select");
    }
	
}
