/*
 * Declares the banner calls the game can make; Universal is a stand-alone implementation whose
 * show, hide and load only log, and whose visible height is always zero.
 */
package com.belbevan.ghost;

import com.pelmenex.x.graphics.debug.Log;

public interface IBannerInterface {

    void show();
    
    void hide();

    void load();
    
    int getVisibleHeight();

    class Universal implements IBannerInterface {

        @Override
        public void show() {
            Log.trace(this, "Show");
        }

        @Override
        public void hide() {
            Log.trace(this, "Hide");
        }

        @Override
        public void load() {
            Log.trace(this, "Load");
        }

        @Override
        public int getVisibleHeight() {
            return 0;
        }
    }
}
