/*
 * Supplies French texts for the certificate prompt. ResourceBundle.getBundle picks it for fr_FR,
 * and through the empty subclass TWinComm_fr for other French locales, with TWinComm as the final
 * parent.
 */
package com.welvedor.twinj.res;

import java.util.ListResourceBundle;

/**
 * Chaines de caractères relatives à la connexion
 *
 */
public class TWinComm_fr_FR extends ListResourceBundle {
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
     * The keys match TWinComm exactly, so every prompt text is overridden here. The padding again
     * aligns the colons: "Certificat" plus one space and "Signé par" plus two both fill eleven
     * characters.
     */
    static final Object[][] contents =
    {
        { STR_CERTIFICATE, "Certificat serveur" },
        { STR_ASK_CA, "Le certificat serveur n'a pas été signé par un tiers \n de confiance, voulez-vous continuer ?" },
        { STR_UNKNOWN_CA, "Autorité de certification inconnue" },
        { STR_CERTLABEL, "Certificat : " },
        { STR_ROOTLABEL, "Signé par  : " },
        { STR_QUESTION, "Certificat invalide" }
    };

}
