/*
 * Stand-in: the drawer toggle under the short names the app's code calls it by. The served
 * ActionBarDrawerToggle draws the indicator and follows the drawer; the toolbar's navigation click
 * goes to f.
 */
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;

public class b extends ActionBarDrawerToggle {
    public final DrawerLayout a;
    /** The indicator. */
    public final DrawerArrowDrawable b;
    /** Whether the indicator has been put on the toolbar. */
    public boolean c_3;
    /** Descriptions of the indicator while the drawer is closed (d) and open (e). */
    public final int d = R.string.drawer_open;
    public final int e = R.string.drawer_close;
    /** Gets the toolbar's navigation clicks. */
    public View.OnClickListener f;

    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.a = drawerLayout;
        this.b = getDrawerArrowDrawable();
        // Replaces the listener the superclass set, so a click only reaches f and never toggles
        // the drawer, as ActionBarDrawerToggle otherwise does.
        toolbar.setNavigationOnClickListener(v -> {
            if (f != null) {
                f.onClick(v);
            }
        });
    }

    /** Puts the indicator on the toolbar with that description. */
    public final void a(Drawable indicator, int description) {
        setActionBarUpIndicator(indicator, description);
    }

    /** Sets the indicator between closed (0) and open (1). */
    public final void a(float position) {
        super.onDrawerSlide(a, position);
    }
}
