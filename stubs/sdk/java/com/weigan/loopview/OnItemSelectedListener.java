// Stand-in for weigan's LoopView OnItemSelectedListener: told the index a LoopView settles on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
