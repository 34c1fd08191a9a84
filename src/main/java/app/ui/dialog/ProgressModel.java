/*
 * Text, icon and on/off options that ProgressDialog reads once while building itself.
 */
package app.ui.dialog;

import javax.swing.Icon;

public interface ProgressModel
{
	String getTitle();
	String getMessage();
	boolean hasCancelButton();
	boolean hasEtaLabel();
	String getCancelLabel();
	Icon getCancelIcon();
	String getEtaLabel();
}
