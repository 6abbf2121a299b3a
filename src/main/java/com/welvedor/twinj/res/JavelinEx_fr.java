/*
 * Supplies French menu texts as the fr variant of the JavelinEx bundle, which
 * ResourceBundle.getBundle picks for French locales. Its table holds bare menu labels only, and
 * any key missing here, such as the tooltips, is looked up next in the JavelinEx parent. Where
 * both classes define a key, this table's text wins.
 */
package com.welvedor.twinj.res;

import java.util.ListResourceBundle;

/**
 * Chaines de caractères relatives aux menus
 */
public class JavelinEx_fr extends ListResourceBundle {
    // Menu Fichier
    public static final String MENU_FILE 			= "MENU_FILE";
    /**
     * These constants repeat the key strings of JavelinEx, so a constant from either class reaches
     * the same entry.
     */
    public static final String MENU_FILE_NEW_SESSION= "MENU_FILE_NEW_SESSION";
    public static final String MENU_FILE_CONNECT 	= "MENU_FILE_CONNECT";
    public static final String MENU_FILE_DISCONNECT	= "MENU_FILE_DISCONNECT";
    public static final String MENU_FILE_PRINT 		= "MENU_FILE_PRINT";
    public static final String MENU_FILE_QUIT 		= "MENU_FILE_QUIT";

    // Menu Edition
    public static final String MENU_EDIT 			= "MENU_EDIT";
    public static final String MENU_EDIT_COPY 		= "MENU_EDIT_COPY";
    public static final String MENU_EDIT_PASTE 		= "MENU_EDIT_PASTE";
    public static final String MENU_EDIT_SELECT_ALL	= "MENU_EDIT_SELECT_ALL";

    // Menu Affichage
    public static final String MENU_VIEW            = "MENU_VIEW";
    public static final String MENU_VIEW_TOOLBAR    = "MENU_VIEW_TOOLBAR";

    // Menu Outils
    public static final String MENU_TOOLS 			= "MENU_TOOLS";
    public static final String MENU_TOOLS_GRAPHICAL_KEYBOARD = "MENU_TOOLS_GRAPHICAL_KEYBOARD";
    public static final String MENU_TOOLS_PHYSICAL_KEYBOARD = "MENU_TOOLS_PHYSICAL_KEYBOARD";
    public static final String MENU_TOOLS_SCRIPTS	= "MENU_TOOLS_SCRIPTS";
    public static final String MENU_TOOLS_CONFIGURATION = "MENU_TOOLS_CONFIGURATION";
    public static final String MENU_TOOLS_START_LEARN  = "MENU_TOOLS_START_LEARN";
    public static final String MENU_TOOLS_STOP_LEARN  = "MENU_TOOLS_STOP_LEARN";

    // Menu Transfert
    public static final String MENU_XFER 			= "MENU_XFER";
    /**
     * These transfer keys, like MENU_XFER above, differ from JavelinEx's MENU_TOOLS_XFER keys and
     * have no entry in the base bundle. They resolve only when this French bundle is chosen;
     * otherwise getString throws MissingResourceException.
     */
    public static final String MENU_XFER_SEND_FILE	= "MENU_XFER_SEND_FILE";
    public static final String MENU_XFER_RECEIVE_FILE = "MENU_XFER_RECEIVE_FILE";

    // Menu Aide
    public static final String MENU_HELP 			= "MENU_HELP";
    public static final String MENU_HELP_TOPICS		= "MENU_HELP_TOPICS";


	// overides
    @Override
    public Object[][] getContents()
    {
        // Returns the static array, which ListResourceBundle reads once and caches.
        return contents;
    }

    /**
     * Keys absent from this table, such as MENU_EDIT_COPY_TOOLTIP, fall through to JavelinEx.
     * Within the table, a duplicated key keeps the later row.
     */
    static final Object[][] contents =
    {
    	{ MENU_FILE, "Fichier" },
    	{ MENU_FILE_NEW_SESSION, "Nouvelle session" },
    	{ MENU_FILE_CONNECT, "Etablir la liaison" },
    	{ MENU_FILE_DISCONNECT, "Rompre la liaison" },
    	{ MENU_FILE_PRINT, "Imprimer l'écran" },
    	{ MENU_FILE_QUIT, "Quitter" },

    	{ MENU_EDIT, "Edition" },
    	{ MENU_EDIT_COPY, "Copier" },
    	{ MENU_EDIT_PASTE, "Coller" },
    	{ MENU_EDIT_SELECT_ALL, "Tout sélectionner" },

    	{ MENU_VIEW, "Affichage" },
    	{ MENU_VIEW_TOOLBAR, "Afficher la barre d'outils"},

    	{ MENU_TOOLS, "Outils" },
    	{ MENU_TOOLS_GRAPHICAL_KEYBOARD, "Clavier graphique" },
    	{ MENU_TOOLS_PHYSICAL_KEYBOARD, "Clavier physique" },
    	{ MENU_TOOLS_SCRIPTS, "Scripts" },
    	{ MENU_TOOLS_CONFIGURATION, "Configuration" },
    	{ MENU_TOOLS_START_LEARN, "Début d'apprentissage" },
    	{ MENU_TOOLS_STOP_LEARN, "Fin d'apprentissage" },
    	{ MENU_XFER, "Transfert" },
    	{ MENU_XFER_SEND_FILE, "Envoyer un fichier" },
    	{ MENU_XFER_RECEIVE_FILE, "Recevoir un fichier" },
    	{ MENU_HELP, "Aide" },
    	{ MENU_HELP_TOPICS, "Rubriques d'aide" }
    };
}
