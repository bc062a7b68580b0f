/*
 * Callback for an activity's request code, result code and result Intent.
 */
package com.evletix.life.ehome.ui;

import android.content.Intent;

public interface onActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
