/*
 * Loads the JavelinEx and TWinComm bundles as classes with no fallback to the JVM's default
 * locale, so results don't depend on the machine. It checks French texts and base fallback for
 * menu strings, that a French-only key is missing from the base, that base contents and keys
 * agree, and that the certificate labels line up in both languages.
 */
package com.welvedor.twinj.res;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class StringsTest {
    static ResourceBundle bundle(String name, Locale locale) {
        // FORMAT_CLASS finds only class bundles, and the no-fallback control stops at the base
        // bundle, so Locale.ENGLISH always gets the base and never a French default.
        return ResourceBundle.getBundle("com.welvedor.twinj.res." + name, locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));
    }

    @Test
    void menuStringsAreFrenchWithTheBaseAsFallback() {
        ResourceBundle base = bundle("JavelinEx", Locale.ENGLISH), fr = bundle("JavelinEx", Locale.FRANCE);
        assertEquals("Connecter", base.getString(JavelinEx.MENU_FILE_CONNECT));
        assertEquals("Etablir la liaison", fr.getString(JavelinEx.MENU_FILE_CONNECT));
        assertEquals("Etablit la liaison", fr.getString(JavelinEx.MENU_FILE_CONNECT_TOOLTIP));
        assertEquals("Apprentissage", fr.getString(JavelinEx.MENU_TOOLS_LEARN));
        assertEquals("Image et texte", fr.getString(JavelinEx.MENU_VIEW_TOOLBAR_BUTTONS_IMAGE_AND_TEXT));
        assertEquals("Envoyer un fichier", fr.getString(JavelinEx_fr.MENU_XFER_SEND_FILE));
        assertEquals("Envoyer", fr.getString(JavelinEx.MENU_TOOLS_XFER_SEND_FILE));
        // This key is declared in JavelinEx_fr only and has no entry in the base bundle.
        assertThrows(MissingResourceException.class, () -> base.getString(JavelinEx_fr.MENU_XFER_SEND_FILE));
        // Each row of contents is a key and its text.
        for (Object[] row : JavelinEx.contents)  // every key of the base has its text
            assertEquals(row[1], base.getString((String) row[0]));
        // Equal counts, with every row found above, also mean no key appears twice in contents.
        assertEquals(JavelinEx.contents.length, base.keySet().size());
    }

    @Test
    void certificateStringsAreEnglishOrFrench() {
        assertEquals("Server certificate", bundle("TWinComm", Locale.ENGLISH).getString(TWinComm.STR_CERTIFICATE));
        // The candidate list for fr_FR and fr_CA reaches the fr language before the base, so all
        // three locales must give the French text.
        for (Locale french : List.of(Locale.FRANCE, Locale.FRENCH, Locale.CANADA_FRENCH)) {
            ResourceBundle fr = bundle("TWinComm", french);
            assertEquals("Certificat serveur", fr.getString(TWinComm.STR_CERTIFICATE));
            assertEquals("Signé par  : ", fr.getString(TWinComm.STR_ROOTLABEL));
        }
        assertEquals(bundle("TWinComm", Locale.ENGLISH).keySet(), bundle("TWinComm", Locale.FRANCE).keySet());
        for (Locale locale : List.of(Locale.ENGLISH, Locale.FRANCE)) {  // padded so their colons line up
            ResourceBundle b = bundle("TWinComm", locale);
            // In "Signé par  : " the colon is at index 11, so the certificate label's colon must
            // be at 11 as well.
            assertEquals(b.getString(TWinComm.STR_CERTLABEL).indexOf(':'), b.getString(TWinComm.STR_ROOTLABEL).indexOf(':'));
        }
    }
}
