/*
 * Declares the WBShareActivity class, which has no fields or methods.
 */
package com.evletix.life.ehome.ui.share;

public class WBShareActivity {
}
