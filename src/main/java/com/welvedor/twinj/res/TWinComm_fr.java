/*
 * Gives plain French locales the fr_FR texts by inheriting its whole table.
 */
package com.welvedor.twinj.res;

public class TWinComm_fr extends TWinComm_fr_FR {

}
