/*
 * Creates, once when the class loads, shared plain and bold fonts of the logical "Dialog" family
 * at point sizes from 8 to 48, exposed as public constants that callers read directly. The class
 * has no methods or other state. Because java.awt.Font is immutable, one instance can be set on
 * any number of components at once.
 */
package app.ui;

import java.awt.Font;

/**
 * Pre-created standard "Dialog" fonts in plain and bold styles, kept in one
 * place so that UI code can share them.
 */
public class Fonts
{
    /**
     * "Dialog" is a logical font name that Java maps to an installed platform font. The third
     * argument is the point size, which each field name repeats.
     */
    public static final Font dialogPlain8  = new Font("Dialog", Font.PLAIN, 8);
    public static final Font dialogPlain10 = new Font("Dialog", Font.PLAIN, 10);
    public static final Font dialogPlain11 = new Font("Dialog", Font.PLAIN, 11);
    public static final Font dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);
    public static final Font dialogPlain13 = new Font("Dialog", Font.PLAIN, 13);
    public static final Font dialogPlain14 = new Font("Dialog", Font.PLAIN, 14);
    public static final Font dialogPlain16 = new Font("Dialog", Font.PLAIN, 16);
    public static final Font dialogPlain18 = new Font("Dialog", Font.PLAIN, 18);
    public static final Font dialogPlain20 = new Font("Dialog", Font.PLAIN, 20);
    public static final Font dialogPlain24 = new Font("Dialog", Font.PLAIN, 24);
    public static final Font dialogPlain28 = new Font("Dialog", Font.PLAIN, 28);
    public static final Font dialogPlain32 = new Font("Dialog", Font.PLAIN, 32);
    public static final Font dialogPlain36 = new Font("Dialog", Font.PLAIN, 36);
    public static final Font dialogPlain48 = new Font("Dialog", Font.PLAIN, 48);

    /**
     * The bold fields pair with the plain ones by size and keep the same family, so switching
     * between them changes only the Font.BOLD style flag.
     */
    public static final Font dialogBold8  = new Font("Dialog", Font.BOLD, 8);
    public static final Font dialogBold10 = new Font("Dialog", Font.BOLD, 10);
    public static final Font dialogBold11 = new Font("Dialog", Font.BOLD, 11);
    public static final Font dialogBold12 = new Font("Dialog", Font.BOLD, 12);
    /**
     * There is no bold 13-point field, so dialogPlain13.deriveFont(Font.BOLD) yields one when
     * needed.
     */
    public static final Font dialogBold14 = new Font("Dialog", Font.BOLD, 14);
    public static final Font dialogBold16 = new Font("Dialog", Font.BOLD, 16);
    public static final Font dialogBold18 = new Font("Dialog", Font.BOLD, 18);
    public static final Font dialogBold20 = new Font("Dialog", Font.BOLD, 20);
    public static final Font dialogBold24 = new Font("Dialog", Font.BOLD, 24);
    public static final Font dialogBold28 = new Font("Dialog", Font.BOLD, 28);
    public static final Font dialogBold32 = new Font("Dialog", Font.BOLD, 32);
    public static final Font dialogBold36 = new Font("Dialog", Font.BOLD, 36);
    public static final Font dialogBold48 = new Font("Dialog", Font.BOLD, 48);
}
