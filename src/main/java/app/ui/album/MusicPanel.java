/*
 * Shows the name of an item's music and offers play/stop, choose and delete buttons. The item's
 * music is reached through the MusicSource given to the constructor. The play button switches
 * between the "play" and "stop" action commands, and actionPerformed sends each command to the
 * source. Choosing opens a filtered file chooser that also listens to itself: whenever a file of
 * type 20 is selected, propertyChange plays it as a preview through the shared AudioPlayer. The
 * preview is stopped once the dialog closes. The folder of the last chosen file is saved in the
 * host's settings and used as the start folder next time.
 */
package app.ui.album;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.audio.AudioPlayer;
import app.browser2.ViewHost;
import app.config.AppPreferences;
import app.files.FileClassifier;
import app.files.TypeFileFilter;
import app.i18n.Localizer;

public class MusicPanel extends JPanel 
    implements ActionListener, PropertyChangeListener
{
    private ViewHost appContext;
    private MusicSource music;

    private JLabel musicLabel;
    private JButton playButton;
    private JButton chooseButton;
    private JButton deleteButton;   
    private JFileChooser fileChooser;	
 
    /**
     * Records the last value passed to setChooseEnabled alongside the button's own enabled state.
     */
    private boolean chooseEnabled;

    public MusicPanel(ViewHost appContext, MusicSource music)
    {  
        this.appContext = appContext;    
        this.music = music;       
        this.buildUi();
    }

    private void buildUi()
    {
        this.setOpaque(false);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        this.musicLabel = new JLabel();
        this.musicLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(this.musicLabel); 
        this.add(Box.createVerticalStrut(5));
        
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.setAlignmentX(Component.LEFT_ALIGNMENT);

        this.playButton = new JButton(Localizer.getInstance().getString("album.info_music_play"));
        this.playButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        this.playButton.setActionCommand("play");
        this.playButton.addActionListener(this);
        p.add(this.playButton);
        p.add(Box.createHorizontalStrut(10));

        this.chooseButton = new JButton(Localizer.getInstance().getString("album.info_music_choose"));
        this.chooseButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        this.chooseButton.setActionCommand("set");
        this.chooseButton.addActionListener(this);
        p.add(this.chooseButton);
        p.add(Box.createHorizontalStrut(10));
        
        this.deleteButton = new JButton(Localizer.getInstance().getString("album.info_music_delete"));
        this.deleteButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        this.deleteButton.setActionCommand("delete");
        this.deleteButton.addActionListener(this);
        p.add(this.deleteButton);

        p.add(Box.createHorizontalGlue());

        this.add(p);
        // Called once at the end of construction, so the label and button states match the source
        // before the panel is first shown.
        this.refreshMusic();
    }

    /**
     * Resets the label and play button from the source. Play and delete are enabled only while the
     * source reports music. The play button is always put back to its "play" state, because a
     * refresh can happen while playback is running.
     */
    public void refreshMusic()
    {
        if (this.music.hasMusic())
        {
            this.musicLabel.setText(this.music.getMusicName());
        }
        else 
        {
            this.musicLabel.setText
                (Localizer.getInstance().getString("album.info_music_no_music"));                
        }
        this.playButton.setActionCommand("play");
        this.playButton.setText
            (Localizer.getInstance().getString("album.info_music_play"));

        if (!music.hasMusic())
        {
            this.playButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
        }
        else
        {
            this.playButton.setEnabled(true);
            this.deleteButton.setEnabled(true);
        }
    }  
    
    public void setChooseEnabled(boolean en)
    { 
        this.chooseEnabled = en;
        if (en)
        { 
            this.chooseButton.setEnabled(true); 
        }
        else
        { 
            this.chooseButton.setEnabled(false); 
        }
    }
    
    /**
     * Puts the play button back to "play" without touching its enabled state, for callers whose
     * playback stopped elsewhere.
     */
    public void resetPlayButton()
    {
        this.playButton.setActionCommand("play");
        this.playButton.setText(Localizer.getInstance().getString("album.info_music_play"));        
    }
    
    public void actionPerformed(ActionEvent ae)
    {	
        String cmd = ae.getActionCommand();     
        if ("play".equals(cmd))
        {
            // The button takes the "stop" command after starting playback, so its next click ends
            // playback instead of starting it again.
            music.playMusic();            
            this.playButton.setActionCommand("stop");
            this.playButton.setText
                (Localizer.getInstance().getString("album.info_music_stop"));
        }
        else if ("set".equals(cmd))
        {
            // Current playback is stopped before the chooser opens, so it does not overlap with
            // preview playback from propertyChange.
            music.stopMusic();
            this.playButton.setActionCommand("play");
            this.playButton.setText
                (Localizer.getInstance().getString("album.info_music_play"));
        
            // A new chooser is made for each choice and kept in the field, because propertyChange
            // reads the selection from it.
            this.fileChooser = new JFileChooser();
            // file type 20: audio
            this.fileChooser.setFileFilter(new TypeFileFilter(20));	
            // Opens in the last saved audio folder; AppPreferences.dirC is used when the setting
            // is missing.
            this.fileChooser.setCurrentDirectory
                (new File
                 (this.appContext.getSettings().getString
                  ("last_audiofile_folder", AppPreferences.dirC)));
            this.fileChooser.addPropertyChangeListener(this);
			
            int rc = this.fileChooser.showOpenDialog(this);
            // Stops any preview whether the dialog was approved or cancelled. On cancel the method
            // returns and the music is unchanged.
            AudioPlayer.getInstance().stop();		
            if (rc != JFileChooser.APPROVE_OPTION) { return; }
        
            File audioFile = this.fileChooser.getSelectedFile();
            if (audioFile != null)
            {
                music.setMusicFile(audioFile);
                this.refreshMusic();

                // Falls back to the file as selected if it cannot be made canonical, so a folder
                // can still be saved.
                File canonicalAudioFile = audioFile;
                try { canonicalAudioFile = audioFile.getCanonicalFile(); }
                catch (Exception ignore) {}
                
                this.appContext.getSettings().putString
                    ("last_audiofile_folder", 
                     canonicalAudioFile.getParentFile().getAbsolutePath());
            }
        }
        else if ("stop".equals(cmd))
        {
            music.stopMusic();
            this.playButton.setActionCommand("play");
            this.playButton.setText
                (Localizer.getInstance().getString("album.info_music_play"));
        }
        else if ("delete".equals(cmd))
        {
            // Clearing the file and refreshing disables play and delete, because the source then
            // reports no music.
            music.setMusicFile(null);
            this.refreshMusic();
        }
    }

    public void propertyChange(PropertyChangeEvent pce)
    { 
        String name = pce.getPropertyName();
        // JFileChooser fires this property name each time its selection changes, which drives the
        // preview.
        if ("SelectedFileChangedProperty".equals(name))
        {   
            if (this.fileChooser == null) { return; }
            File f = this.fileChooser.getSelectedFile();                
            // Nothing plays when there is no selection or the selection is a directory.
            if (f == null || f.isDirectory()) { return; }
            
            // Only files the classifier rates as type 20 are previewed. This matches the filter
            // set on the chooser.
            int type = FileClassifier.getInstance().typeOf(f);
            if (type != 20) { return; }
            
            try
            {
                // The stream goes straight to the shared player. Any failure to open or play it is
                // ignored so browsing in the chooser can go on.
                FileInputStream audioInputStream 
                    = new FileInputStream(f);
                AudioPlayer.getInstance().play(audioInputStream);
            }
            catch (Exception e) {}                
        }
    }
}
