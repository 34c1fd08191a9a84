/*
 * Shows the name of the playing music above a card area that swaps between volume and mute
 * controls and a buffering bar, and drives Java Sound gain and mute controls from those inputs.
 * The volume slider only sets a target gain in decibels; while the panel is in a hierarchy the
 * Poller calls poll, which moves the current gain one decibel per call toward that target and
 * writes it to every master gain control found. The mute checkbox sets every mute control at once.
 * Controls of all mixers' source lines are collected on first use and reused afterwards.
 */
package app.slideshow;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.Poller;
import app.ui.AnimatedProgressBar;
import app.ui.Fonts;
import app.ui.IconCache;

/**
 * Music panel.  Shows the current music name with volume/mute controls and buffering progress.
 */ 
public class MusicPanel extends JPanel implements ChangeListener, AncestorListener, Pollable, ActionListener {
    //: Music label
    private JLabel label;

    //: Currently playing song 
    private String musicName;
    
    //: Card layout for volume/buffer indicator
    private CardLayout cardLayout;

    //: The card panel that contains both "Volume" and "Buffering" card
    private JPanel cards;

    //: Volume slider control
    private JSlider volumeSlider;

    //: Mute checkbox 
    private JCheckBox muteBox;

    //: Buffer status component
    private AnimatedProgressBar bufferBar;

    //: Current audio gain 
    private float currentGain = 0;

    //: Target audio gain (set when user adjusts the volume slider)
    private float targetGain = 0;
    
    //: Collection of gain controls of all source lines
    private Vector gainControls;

    //: Collection of mute controls of all source lines
    private Vector muteControls;

    //: Buffer percentage
    private int bufferPercent = -1;

    /**
     * Constructor.
     */
    public MusicPanel() {
        buildUi();
        // Polling starts when the ancestor listener reports the panel added to a hierarchy, not
        // here.
        addAncestorListener(this);
    }
    
    /**
     * Build the UI.  
     */
    private void buildUi() {
        setOpaque(false);
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        // The same 64-pixel minimum width as the toolbar's title label, so a long music name
        // shrinks first.
        label = new JLabel(Localizer.getInstance().getString("album.music"), IconCache.getInstance().getIcon("music", 16), JLabel.LEFT) { 
            public Dimension getMinimumSize() {
                return new Dimension(64, super.getPreferredSize().height);
            }
        };
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        label.setFont(Fonts.dialogPlain10);
        add(label);
        
        // The maximum size is the preferred size so the vertical box layout does not stretch the
        // cards into spare height.
        cards = new JPanel() {
            public Dimension getMaximumSize() {
                return super.getPreferredSize();
            }
        };
        // CardLayout shows the first card added, Volume, until setBuffered switches cards.
        cards.setLayout(cardLayout = new CardLayout());
        cards.setAlignmentX(Component.LEFT_ALIGNMENT);
        cards.setOpaque(false);
        add(cards);
        
        // Volume card
        JPanel cp = new JPanel();
        cp.setLayout(new BoxLayout(cp, BoxLayout.X_AXIS));
        cp.setAlignmentX(Component.LEFT_ALIGNMENT);
        cp.setOpaque(false);
        // The volume card holds the label and slider, then the mute icon and checkbox.
        cards.add(cp, "Volume");
            // Volume
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            p.setAlignmentX(Component.LEFT_ALIGNMENT);
            p.setOpaque(false);
            cp.add(p);
            JLabel volLabel = new JLabel(Localizer.getInstance().getString("slideshow.music_volume"), IconCache.getInstance().getIcon("volume", 16), JLabel.LEFT);
            volLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            volLabel.setFont(Fonts.dialogPlain10);
            p.add(volLabel);
            // The range is 0 to 100, starting at 100, which updateTarget maps to 0 dB; that equals
            // the initial gain, so no control is written until the slider moves.
            volumeSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100) {
                public Dimension getPreferredSize() {
                    Dimension d = super.getPreferredSize();
                    return new Dimension(100, d.height);
                }
                
                public Dimension getMaximumSize() {
                    Dimension d = super.getMaximumSize();
                    return new Dimension(100, d.height);
                }
            };
            volumeSlider.setOpaque(false);
            volumeSlider.addChangeListener(this);
            volumeSlider.setAlignmentX(Component.LEFT_ALIGNMENT);
            p.add(volumeSlider);
        
            // Mute
            cp.add(Box.createHorizontalStrut(10));
            cp.add(new JLabel(IconCache.getInstance().getIcon("mute", 16)));
            // Starts unchecked; the mute controls are not touched until the first click.
            muteBox = new JCheckBox(Localizer.getInstance().getString("slideshow.music_mute"), false);
            muteBox.setHorizontalTextPosition(JLabel.LEFT);
            muteBox.setOpaque(false);
            muteBox.setFont(Fonts.dialogPlain10);
            muteBox.addActionListener(this);
            muteBox.setAlignmentX(Component.LEFT_ALIGNMENT);
            cp.add(muteBox);
       
        // Buffering card
        p = new JPanel();
        p.setAlignmentX(Component.LEFT_ALIGNMENT);
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.setOpaque(true);
        JLabel bufLabel = new JLabel(Localizer.getInstance().getString("slideshow.music_buffer"), IconCache.getInstance().getIcon("volume", 16), JLabel.LEFT);
        bufLabel.setFont(Fonts.dialogPlain10);
        p.add(bufLabel);
        p.add(Box.createHorizontalStrut(10));
        // The bar's range of 0 to 100 fits the percentages setBuffered passes; minimum, preferred
        // and maximum are all 100 by 12 so the layout keeps it fixed.
        bufferBar = new AnimatedProgressBar(0, 100);
        bufferBar.setPreferredSize(new Dimension(100, 12));
        bufferBar.setMaximumSize(new Dimension(100, 12));
        bufferBar.setMinimumSize(new Dimension(100, 12));
        p.add(bufferBar);
        cards.add(p, "Buffering");
    }

    /**
     * Set music name.
     *
     * @param name  Music name.
     */
    public void setMusicName(String name) {
        // Stores the name and shows it after the localized prefix; the tooltip carries the name
        // alone.
        label.setText(Localizer.getInstance().getString("slideshow.music_label") + (this.musicName = name));
        label.setToolTipText(this.musicName);        
    }

    /**
     * Find Java Sound controls.
     */
    private void findControls() {
        // Runs only while the vectors are null: after the first lookup later calls return at once,
        // so source lines that appear afterwards are not added.
        if (gainControls == null) {
            gainControls = new Vector();
            muteControls = new Vector();
            Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
            for (int i = 0; i < mixerInfo.length; i++) {
                // Each mixer's current source lines are scanned; a line may supply a gain control,
                // a mute control, both or neither.
                Line[] lines = AudioSystem.getMixer(mixerInfo[i]).getSourceLines();
                for (int j = 0; j < lines.length; j++) {
                    // isControlSupported guards getControl, which throws IllegalArgumentException
                    // for an unsupported control type.
                    Control ctlGain = lines[j].isControlSupported(FloatControl.Type.MASTER_GAIN) ? lines[j].getControl(FloatControl.Type.MASTER_GAIN) : null;
                    if (ctlGain != null) {
                        gainControls.addElement(ctlGain);
                    }
                    Control ctlMute = lines[j].isControlSupported(BooleanControl.Type.MUTE) ? lines[j].getControl(BooleanControl.Type.MUTE) : null;
                    if (ctlMute != null) {
                        muteControls.addElement(ctlMute);
                    }
                }
            }
        }
    }
    
    /**
     * Update the target gain based on the slider value.
     */
    private void updateTarget() {
        // Converts the slider percentage v to decibels as 20·log10(v/100): 100 gives 0 dB, 50
        // about -6.02 dB, 10 gives -20 dB; 0 is floored at 1e-8, giving -160 dB instead of
        // negative infinity.
        int slider = volumeSlider.getValue();
        // Convert percentage to decibels
        targetGain = (float)(20 * Math.log10(Math.max(0.00000001, Math.max(0, Math.min(100, slider)) / 100.0)));
    }

    /**
     * @see javax.swing.event.ChangeListener#stateChanged(ChangeEvent)
     */
    public void stateChanged(ChangeEvent ev) {
        // Only the target changes here; poll applies it gradually.
        updateTarget();
    }

    /**
     * @see javax.swing.event.AncestorListener#ancestorAdded(AncestorEvent)
     */
    public void ancestorAdded(AncestorEvent ev) {
        // Registers with the shared Poller while in a hierarchy; ancestorRemoved undoes it.
        Poller.getInstance().addTask(this);
    }

    /**
     * @see javax.swing.event.AncestorListener#ancestorMoved(AncestorEvent)
     */
    public void ancestorMoved(AncestorEvent ev) { }

    /**
     * @see javax.swing.event.AncestorListener#ancestorRemoved(AncestorEvent)
     */
    public void ancestorRemoved(AncestorEvent ev) {
        Poller.getInstance().removeTask(this);
    }

    /**
     * @see app.poll.Pollable#poll()
     */
    public void poll() {
        // Steps by at most 1 dB per call, the last step clamped onto the target: going from 0 to
        // about -6.02 dB takes seven polls, -1 through -6 and then -6.02.
        if (currentGain != targetGain) {
            // Move to the target gradually for smooth control
            if (currentGain < targetGain) {
                currentGain = Math.min(targetGain, currentGain + 1f);
            } else {
                currentGain = Math.max(targetGain, currentGain - 1f);
            }
            // The lookup is deferred to the first gain change, so Java Sound is queried only once
            // the volume is actually adjusted.
            if (gainControls == null) {
                findControls();
            }
            for (int i = 0; i < gainControls.size(); i++) {
                FloatControl fc = (FloatControl) gainControls.elementAt(i);
                // Each control gets the gain clamped to its own minimum and maximum, so -160 dB
                // becomes whatever floor that line supports.
                fc.setValue(Math.max(fc.getMinimum(), Math.min(fc.getMaximum(), currentGain)));
            }
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        // The mute checkbox is the only action source; its state is copied to every mute control
        // found.
        if (gainControls == null) {
            findControls();
        }
        if (muteBox.isSelected()) {
            for (int i = 0; i < muteControls.size(); i++) {
                ((BooleanControl) muteControls.elementAt(i)).setValue(true);
            }
        } else {
            for (int i = 0; i < muteControls.size(); i++) {
                ((BooleanControl) muteControls.elementAt(i)).setValue(false);
            }
        }
    }

    /**
     * Set the buffering progress.
     *
     * @param progress  Buffering progress.
     */
    public void setBuffered(int progress) {
        // Acts only when the value changes; bufferPercent starts at -1, so a first call with 0
        // already switches to the buffering card.
        if (progress != bufferPercent) {
            bufferPercent = progress;
            // Values 0 to 99 show the bar with that value; 100 or any negative value returns to
            // the volume card.
            if (bufferPercent >= 0 && bufferPercent < 100) {
                bufferBar.setValue(bufferPercent);
                cardLayout.show(cards, "Buffering");
            } else {
                cardLayout.show(cards, "Volume");
            }
        }
    }
}
