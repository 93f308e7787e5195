/*
 * Robolectric tests that take each screen through setup and drive it by clicking its views. What a
 * screen launched is read from the shadow application's queue of started intents, dialogs are read
 * back as MaterialDialogs through ShadowDialog, and toasts through ShadowToast. Timing-dependent
 * behaviour, such as drawer animation or posted menu work, is moved forward by idling the main
 * looper by hand.
 */
package com.zenlavex.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;
import com.zenlavex.hdvideoplayer.Activity.AboutActivity;
import com.zenlavex.hdvideoplayer.Activity.ExludeListActivity;
import com.zenlavex.hdvideoplayer.Activity.FavoriteActivity;
import com.zenlavex.hdvideoplayer.Activity.MainActivity;
import com.zenlavex.hdvideoplayer.Activity.SameAction;
import com.zenlavex.hdvideoplayer.Activity.SettingsActivity;
import com.zenlavex.hdvideoplayer.database.ExcludeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The store page that every rating path must open: the same string AppRater builds for this
     * app's package.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.hdmxplayer.mxplayer2020.videoplayer.mx";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call removes one intent from the queue of started activities, so consecutive calls see
     * successive launches and return null once the queue is empty.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The cast expects the most recently shown dialog to be a MaterialDialog.
     */
    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The drawer opens through a scroller. Each round moves the main looper clock forward 50 ms
     * and lets the drawer compute its next scroll step, so 20 rounds give the animation about one
     * second to finish.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void launcherHasToolbarDrawerAndScanListMenu() {
        // setup() runs create, start, postCreate, resume and visible, so the layout and the drawer
        // fragment are attached before any view is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        // The drawer fragment's view must sit directly inside the drawer layout.
        assertEquals(activity.findViewById(R.id.drawer), activity.getSupportFragmentManager()
                .findFragmentById(R.id.drawer_fragment).getView().getParent());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txt_app_version)).getText().toString());
        // Idling runs posted work, including any menu invalidation the toolbar scheduled, before
        // the menu is read.
        ShadowLooper.idleMainLooper();
        android.view.MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(0);
        assertEquals("Manage scan list", item.getTitle().toString());
        // Calls the handler directly instead of clicking, and expects the scan-list screen to be
        // the next launch.
        assertTrue(activity.onOptionsItemSelected(item));
        assertEquals(ExludeListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void navigationButtonOpensAndClosesDrawerAndSlideFadesToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ShadowLooper.idleMainLooper();
        // The test relies on the navigation button being the toolbar's first child; each click
        // toggles the drawer.
        toolbar.getChildAt(0).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Toolbar alpha is expected to be 0.5 with the drawer fully open and 1 once it is closed,
        // within 0.01, so the toolbar fades as the drawer slides.
        assertEquals(0.5f, toolbar.getAlpha(), 0.01f);
        toolbar.getChildAt(0).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1f, toolbar.getAlpha(), 0.01f);
    }

    @Test
    public void drawerRowsCloseDrawerAndOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Opens without animation so the row clicks start from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        activity.findViewById(R.id.homeLinear).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The Home row closes the drawer and shows a toast instead of launching a screen.
        assertEquals("Home", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.favouritesLinear).performClick();
        // Each of the next rows queues exactly one launch, and nextStarted reads them in order.
        assertEquals(FavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.settingsLinear).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.aboutUsLinear).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.rateUsLinear).performClick();
        // Rate us launches a view intent for the store page.
        assertEquals(STORE_PAGE, nextStarted().getDataString());
    }

    /**
     * Opens the network-stream dialog, types the address into its edit field and presses the
     * positive button. It returns the dialog so the caller can check whether it stayed open.
     */
    private MaterialDialog streamDialog(MainActivity activity, String address) {
        activity.findViewById(R.id.networkStreamLinear).performClick();
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edFeedbackDetails)).setText(address);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void networkStreamChecksTheAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        streamDialog(activity, "https://example.org/v.mp4");
        Intent started = nextStarted();
        // A valid https or http address launches SameAction with the address as intent data, which
        // it plays as a one-entry list.
        assertEquals(SameAction.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/v.mp4", started.getDataString());
        streamDialog(activity, "http://example.org/v.mp4");
        assertEquals("http://example.org/v.mp4", nextStarted().getDataString());

        // An address with another scheme gets one toast and text with no scheme gets a different
        // one. Neither launches anything, which assertNull confirms: the two earlier launches were
        // already consumed.
        streamDialog(activity, "ftp://example.org/v.mp4");
        assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast());
        streamDialog(activity, "abc");
        assertEquals("Pas valid o link", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // With empty text the positive button leaves the dialog open, and the negative button then
        // dismisses it.
        MaterialDialog dialog = streamDialog(activity, "");
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsVersionAndOpensLinksRatingAndShare() throws Exception {
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", activity.getTitle().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tvAppVersion)).getText().toString());

        activity.findViewById(R.id.app_google_plus).performClick();
        // Only the action is checked for the external link button.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        activity.findViewById(R.id.rateUs).performClick();
        assertEquals(STORE_PAGE, nextStarted().getDataString());
        // The rate row and the rate card must produce the same store-page intent.
        activity.findViewById(R.id.rateus_card).performClick();
        assertEquals(STORE_PAGE, nextStarted().getDataString());

        activity.findViewById(R.id.shareApp).performClick();
        // The share button wraps its send intent in a chooser, and the inner intent travels as
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the app_share string formatted with the package name.
        assertEquals(activity.getString(R.string.app_share, activity.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackDialogsSendMailOrAskForText() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The three parallel arrays pair each row, index by index, with its mail subject prefix
        // and its dialog header.
        int[] rows = {R.id.contact_us, R.id.report_bug, R.id.feedback_feature};
        String[] subjects = {"Contact us : ", "Report Bug : ", "Feedback & Feature : "};
        int[] headers = {R.string.contact_us, R.string.report_bug, R.string.feedback_feature};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            MaterialDialog dialog = latestDialog();
            assertEquals(activity.getString(headers[i]), ((TextView) dialog.getCustomView().findViewById(R.id.tvGeneral)).getText().toString());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // An empty entry is refused with a toast, and the dialog stays open for another try.
            assertEquals("Please enter something.", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            ((EditText) dialog.getCustomView().findViewById(R.id.edFeedbackDetails)).setText("It works");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Intent mail = nextStarted();
            // The subject is the row's prefix followed by the app name, and the body is the typed
            // text unchanged.
            assertEquals(subjects[i] + "HD Video Player", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("It works", mail.getStringExtra(Intent.EXTRA_TEXT));
            // The first recipient must be the support mailbox, and sending closes the dialog.
            assertEquals("support@hdvideoplayer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertFalse(dialog.isShowing());
        }
        // The negative button closes the dialog without sending anything.
        activity.findViewById(R.id.contact_us).performClick();
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(latestDialog().isShowing());
    }

    /**
     * Inserts directly through the helper's writable database. The path is built from the name, so
     * each name gets its own primary key.
     */
    private static void addFolder(ExcludeStore store, String name, int excluded) {
        store.helper.getWritableDatabase().execSQL("INSERT INTO folders (path, name, excluded) VALUES (?, ?, ?)",
                new Object[]{"/sdcard/" + name, name, excluded});
    }

    @Test
    public void scanListAsksPermissionThenListsExcludedFoldersByName() {
        // Runs AsyncTask work inline, so any load the screen starts finishes within the call that
        // executes it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExcludeStore store = new ExcludeStore(app);
        addFolder(store, "beta", 1);
        addFolder(store, "Alpha", 1);
        addFolder(store, "gamma", 1);
        // Delta has excluded set to 0, so it must not appear; the three excluded names are
        // inserted out of order to show that the list comes back sorted by name.
        addFolder(store, "Delta", 0);
        // Stands for the key another screen left set. The scan-list screen must switch to its own
        // key while it is open and restore this one when it is destroyed.
        AppController.setViewTypeKey("video_viewtype");
        ActivityController<ExludeListActivity> controller = Robolectric.buildActivity(ExludeListActivity.class).setup();
        ExludeListActivity activity = controller.get();
        assertEquals("folder_viewtype", AppController.getViewTypeKey());
        // Without the grant, creating the screen requests storage access with code 102 and leaves
        // the static excludedFolders empty.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, ExludeListActivity.excludedFolders.size());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grant result 0 is PERMISSION_GRANTED; delivering it by hand resumes the load just as the
        // system callback would.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.excludeRecyclerView);
        // RecyclerView creates child rows only once it is laid out, so it is measured and laid out
        // in a 480 by 800 box before the children are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Three of the four folders are excluded; Delta is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Alpha", "beta", "gamma"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        // Destroying the screen must put the earlier key back.
        controller.destroy();
        assertEquals("video_viewtype", AppController.getViewTypeKey());
    }

    @Test
    public void settingsChangeWhatAppControllerReads() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) settings.findPreference("progress_below_buttons")).setChecked(false);
        ((ListPreference) settings.findPreference("seekbar_style")).setValue("1");
        ((CheckBoxPreference) settings.findPreference("play_next")).setChecked(true);
        assertFalse(AppController.isProgressBelowButtons());
        // The list value "1" parses to style 1, the bar with a thumb.
        assertEquals(1, AppController.getSeekBarStyle());
        assertTrue(AppController.isPlayNextEnabled());
        // A nonzero display-options mask shows that the up-arrow setting took effect.
        assertTrue(activity.getSupportActionBar().getDisplayOptions() != 0);
    }

    @Test
    public void favouritesOpensWithItsTitle() {
        Activity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // The title must come from the favourites string.
        assertEquals("Favourites", activity.getTitle().toString());
    }
}
