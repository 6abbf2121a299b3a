/*
 * Supplies the menu labels and tooltips as a ListResourceBundle, the base of the JavelinEx family.
 * Each public constant is a key whose value equals its own name, and the contents table pairs each
 * key with its display text. ResourceBundle.getBundle falls back to this class when no locale
 * variant matches. It also makes it the parent of JavelinEx_fr, so keys the French bundle lacks
 * are still found here.
 */
package com.welvedor.twinj.res;

import java.util.ListResourceBundle;

/**
 * Chaines de caractères relatives aux menus
 */
public class JavelinEx extends ListResourceBundle {
    // Menu Fichier
    public static final String MENU_FILE 			= "MENU_FILE";
    /**
     * Each key's value is its own name, so a caller may pass the constant or the same literal to
     * getString. The constant is inlined into callers at compile time.
     */
    public static final String MENU_FILE_NEW_SESSION= "MENU_FILE_NEW_SESSION";
    /**
     * Tooltip keys pair with a menu key through the _TOOLTIP suffix. JavelinEx_fr defines none, so
     * under a French locale they resolve only through this parent bundle.
     */
    public static final String MENU_FILE_NEW_SESSION_TOOLTIP= "MENU_FILE_NEW_SESSION_TOOLTIP";    
    /**
     * JavelinEx_fr maps this same key to other text, so under a French locale
     * getString(MENU_FILE_CONNECT) yields "Etablir la liaison", while a lookup that reaches this
     * bundle gets "Connecter".
     */
    public static final String MENU_FILE_CONNECT 	= "MENU_FILE_CONNECT";
    public static final String MENU_FILE_CONNECT_TOOLTIP= "MENU_FILE_CONNECT_TOOLTIP";    
    public static final String MENU_FILE_DISCONNECT	= "MENU_FILE_DISCONNECT";
    public static final String MENU_FILE_DISCONNECT_TOOLTIP= "MENU_FILE_DISCONNECT_TOOLTIP";
    public static final String MENU_FILE_PRINT 		= "MENU_FILE_PRINT";
    public static final String MENU_FILE_PRINT_TOOLTIP= "MENU_FILE_PRINT_TOOLTIP";
    public static final String MENU_FILE_QUIT 		= "MENU_FILE_QUIT";

    // Menu Edition
    public static final String MENU_EDIT 			= "MENU_EDIT";
    public static final String MENU_EDIT_COPY 		= "MENU_EDIT_COPY";
    public static final String MENU_EDIT_COPY_TOOLTIP= "MENU_EDIT_COPY_TOOLTIP";
    public static final String MENU_EDIT_PASTE 		= "MENU_EDIT_PASTE";
    public static final String MENU_EDIT_PASTE_TOOLTIP= "MENU_EDIT_PASTE_TOOLTIP";
    public static final String MENU_EDIT_SELECT_ALL	= "MENU_EDIT_SELECT_ALL";

    // Menu Affichage
    public static final String MENU_VIEW            = "MENU_VIEW";
    public static final String MENU_VIEW_TOOLBAR    = "MENU_VIEW_TOOLBAR";
    /**
     * The three toolbar button styles have no entry in the French bundle, so French lookups read
     * them from here too.
     */
    public static final String MENU_VIEW_TOOLBAR_BUTTONS_TEXT_ONLY	= "MENU_VIEW_TOOLBAR_BUTTONS_TEXT_ONLY";
    public static final String MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_ONLY = "MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_ONLY";
    public static final String MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_AND_TEXT = "MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_AND_TEXT";

    // Menu Outils
    public static final String MENU_TOOLS 			= "MENU_TOOLS";
    public static final String MENU_TOOLS_GRAPHICAL_KEYBOARD = "MENU_TOOLS_GRAPHICAL_KEYBOARD";
    public static final String MENU_TOOLS_PHYSICAL_KEYBOARD = "MENU_TOOLS_PHYSICAL_KEYBOARD";
    public static final String MENU_TOOLS_SCRIPTS	= "MENU_TOOLS_SCRIPTS";
    public static final String MENU_TOOLS_CONFIGURATION = "MENU_TOOLS_CONFIGURATION";
    /**
     * JavelinEx_fr has no MENU_TOOLS_LEARN key, so this entry is read from here under a French
     * locale as well.
     */
    public static final String MENU_TOOLS_LEARN 	= "MENU_TOOLS_LEARN";
    public static final String MENU_TOOLS_START_LEARN = "MENU_TOOLS_START_LEARN";
    public static final String MENU_TOOLS_START_LEARN_TOOLTIP = "MENU_TOOLS_START_LEARN_TOOLTIP";
    public static final String MENU_TOOLS_STOP_LEARN  = "MENU_TOOLS_STOP_LEARN";
    public static final String MENU_TOOLS_STOP_LEARN_TOOLTIP  = "MENU_TOOLS_STOP_LEARN_TOOLTIP";
    /**
     * These transfer keys carry a TOOLS_ prefix, unlike MENU_XFER in JavelinEx_fr. Because the
     * strings differ, a lookup of one name never finds the other's entry.
     */
    public static final String MENU_TOOLS_XFER 		= "MENU_TOOLS_XFER";
    public static final String MENU_TOOLS_XFER_SEND_FILE = "MENU_TOOLS_XFER_SEND_FILE";
    public static final String MENU_TOOLS_XFER_SEND_FILE_TOOLTIP = "MENU_TOOLS_XFER_SEND_FILE_TOOLTIP";
    public static final String MENU_TOOLS_XFER_RECEIVE_FILE = "MENU_TOOLS_XFER_RECEIVE_FILE";
    public static final String MENU_TOOLS_XFER_RECEIVE_FILE_TOOLTIP = "MENU_TOOLS_XFER_RECEIVE_FILE_TOOLTIP";

    // Menu Aide
    public static final String MENU_HELP 			= "MENU_HELP";
    public static final String MENU_HELP_TOPICS		= "MENU_HELP_TOPICS";
    public static final String MENU_HELP_TOPICS_TOOLTIP = "MENU_HELP_TOPICS_TOOLTIP";


	// overides
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself. ListResourceBundle calls this once, on the first
        // lookup, and copies the pairs into its own map.
        return contents;
    }

    /**
     * Each row is a {String key, text} pair, and row order does not affect lookup. A duplicated
     * key keeps the later row, and a null key or text makes the first lookup throw
     * NullPointerException.
     */
    static final Object[][] contents =
    {
    	{ MENU_FILE, "Fichier" },
    	{ MENU_FILE_NEW_SESSION, "Nouvelle session" },
    	{ MENU_FILE_NEW_SESSION_TOOLTIP, "Lance une nouvelle session" },    	
    	{ MENU_FILE_CONNECT, "Connecter" },
    	{ MENU_FILE_CONNECT_TOOLTIP, "Etablit la liaison" },    	
    	{ MENU_FILE_DISCONNECT, "Déconnecter" },
    	{ MENU_FILE_DISCONNECT_TOOLTIP, "Rompt la liaison" },
    	{ MENU_FILE_PRINT, "Imprimer l'écran" },
    	{ MENU_FILE_PRINT_TOOLTIP, "Imprime l'écran" },    	
    	{ MENU_FILE_QUIT, "Quitter" },

    	{ MENU_EDIT, "Edition" },
    	{ MENU_EDIT_COPY, "Copier" },
    	{ MENU_EDIT_COPY_TOOLTIP, "Copie la sélection courante" },
    	{ MENU_EDIT_PASTE, "Coller" },
    	{ MENU_EDIT_PASTE_TOOLTIP, "Colle à la position courante" },
    	{ MENU_EDIT_SELECT_ALL, "Tout sélectionner" },

    	{ MENU_VIEW, "Affichage" },
    	{ MENU_VIEW_TOOLBAR, "Afficher la barre d'outils"},
        { MENU_VIEW_TOOLBAR_BUTTONS_TEXT_ONLY, "Texte seulement" },
        { MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_ONLY, "Image seulement" },
        { MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_AND_TEXT, "Image et texte"},
    	
    	{ MENU_TOOLS, "Outils" },
    	{ MENU_TOOLS_GRAPHICAL_KEYBOARD, "Clavier graphique..." },
    	{ MENU_TOOLS_PHYSICAL_KEYBOARD, "Clavier physique..." },
    	{ MENU_TOOLS_SCRIPTS, "Exécuter un script..." },
    	{ MENU_TOOLS_CONFIGURATION, "Configuration..." },
    	{ MENU_TOOLS_LEARN, "Apprentissage" },
    	{ MENU_TOOLS_START_LEARN, "Démarrer" },
    	{ MENU_TOOLS_START_LEARN_TOOLTIP, "Démarre l'apprentissage" },
    	{ MENU_TOOLS_STOP_LEARN, "Arrêter" },
    	{ MENU_TOOLS_STOP_LEARN_TOOLTIP, "Arrête l'apprentissage" },
    	{ MENU_TOOLS_XFER, "Transfert" },
    	{ MENU_TOOLS_XFER_SEND_FILE, "Envoyer" },
    	{ MENU_TOOLS_XFER_SEND_FILE_TOOLTIP, "Envoye un fichier" },
    	{ MENU_TOOLS_XFER_RECEIVE_FILE, "Recevoir" },
    	{ MENU_TOOLS_XFER_RECEIVE_FILE_TOOLTIP, "Reçoit un fichier" },
    	
    	{ MENU_HELP, "Aide" },
    	{ MENU_HELP_TOPICS, "Rubriques d'aide" },
    	{ MENU_HELP_TOPICS_TOOLTIP, "Affiche de l'aide" }
    };
}
