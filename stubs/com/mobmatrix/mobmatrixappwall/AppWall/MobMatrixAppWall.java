// Stand-in for the app-wall ad service, which can't be had here: it lists no apps, so the wall it
// hands out is an empty layout.
package com.mobmatrix.mobmatrixappwall.AppWall;

import android.content.Context;
import android.widget.LinearLayout;

public class MobMatrixAppWall {
    String storeLink;

    public void MobMatrixExitAppWall(Context context, String storeLink) {
        this.storeLink = storeLink;
    }

    public LinearLayout layout_recycle(Context context) {
        LinearLayout wall = new LinearLayout(context);
        wall.setOrientation(LinearLayout.VERTICAL);
        return wall;
    }
}
