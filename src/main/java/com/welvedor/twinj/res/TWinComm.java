/*
 * Holds the English texts of the server-certificate prompt as the base TWinComm bundle. It is the
 * fallback for unmatched locales and the parent of the French ones.
 */
package com.welvedor.twinj.res;

import java.util.ListResourceBundle;

public class TWinComm extends ListResourceBundle {
    // Chaines liées à l'authentification du certificat serveur
    public static final String STR_CERTIFICATE = "STR_CERTIFICATE";
    public static final String STR_ASK_CA = "STR_ASK_CA";
    public static final String STR_UNKNOWN_CA = "STR_UNKNOWN_CA";
    public static final String STR_CERTLABEL = "STR_CERTLABEL";
    public static final String STR_ROOTLABEL = "STR_ROOTLABEL";
    public static final String STR_QUESTION = "STR_QUESTION";


	// overides
    @Override
	public Object[][] getContents()
    {
        return contents;
    }

    /**
     * STR_ASK_CA embeds \n to split its question over two lines. The label texts are space-padded
     * so their colons share a column: "Certificate" plus one space and "Signed by" plus three both
     * fill twelve characters.
     */
    static final Object[][] contents =
    {
    	{ STR_CERTIFICATE, "Server certificate" },
    	{ STR_ASK_CA, "The server certificate was not signed by a trusted \n certificate authority, would you like to continue ?"  },
        { STR_UNKNOWN_CA, "Unknown CA" },
        { STR_CERTLABEL, "Certificate : " },
        { STR_ROOTLABEL, "Signed by   : " },
        { STR_QUESTION, "Invalid Certificate" }
    };
}
