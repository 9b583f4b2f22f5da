/*
 * Starts the promo activity with the extras the system would pass and checks each type. Type 1
 * opens the target at once and finishes. Type 2 shows a dialog whose image and OK button open the
 * target. Type 3 finishes straight away. The target follows AdConsentHelper.openApp's order, so
 * each step installs one more handler and the next start picks it.
 */
package com.karastm.uk.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The promo screen, started with the extras that the system hands it. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * type selects the behaviour; pn, pn_ and pn_check feed the open order, and imgUrl points at a
     * local drawable so the image loads without a network.
     */
    private static MyActivity start(String type, String cancel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class).putExtra("type", type)
                .putExtra("pn", "com.promo").putExtra("pn_", "https://promo.example/app").putExtra("pn_check", "com.promo.installed")
                .putExtra("title", "Title").putExtra("content", "Content").putExtra("btnOK", "Get it").putExtra("btnCancel", cancel)
                .putExtra("imgUrl", "file://" + new File("src/main/res/drawable/gb.png").getAbsolutePath());
        return Robolectric.buildActivity(MyActivity.class, intent).setup().get();
    }

    /**
     * Registers an activity and filter with the shadow package manager, so later resolving sees
     * that activity as installed.
     */
    private static void install(ComponentName component, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * The activity must have finished before whatever it started is read.
     */
    private static Intent opened(MyActivity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void promoOpensTheTargetOrShowsTheDialog() throws InterruptedException {
        // Nothing is installed, so neither a launcher nor a store handler resolves and the web
        // address opens.
        assertEquals(Uri.parse("https://promo.example/app"), opened(start("1", "")).getData());

        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addCategory(Intent.CATEGORY_DEFAULT);
        store.addDataScheme("market");
        install(new ComponentName("com.store", "com.store.Details"), store);
        // With a store handler installed, the market link wins over the web address.
        assertEquals(Uri.parse("market://details?id=com.promo"), opened(start("1", "")).getData());

        ComponentName installed = new ComponentName("com.promo.installed", "com.promo.installed.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(installed, launcher);
        // Once pn_check has a launcher activity, its launch intent wins.
        assertEquals(installed, opened(start("1", "")).getComponent());

        MyActivity dialog = start("2", "Later");
        // Type 2 stays open and shows the texts from the extras.
        assertFalse(dialog.isFinishing());
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.TextViewtitle)).getText().toString());
        assertEquals("Content", ((TextView) dialog.findViewById(R.id.TextViewContent)).getText().toString());
        assertEquals("Get it", ((TextView) dialog.findViewById(R.id.btnOK)).getText().toString());
        ImageView image = dialog.findViewById(R.id.ImageViewMain);
        // The image loads off the main thread, so this idles the looper for up to about five
        // seconds until the image appears.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() != null);
        // Tapping the image opens the target, which is now the installed app.
        image.performClick();
        assertEquals(installed, opened(dialog).getComponent());

        dialog = start("2", "Later");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals(installed, opened(dialog).getComponent());

        dialog = start("2", "Later");
        TextView cancel = dialog.findViewById(R.id.btnCancel);
        assertEquals("Later", cancel.getText().toString());
        // The cancel button shows its text from the extras and finishes the activity.
        cancel.performClick();
        assertTrue(dialog.isFinishing());
        // An empty cancel text hides the button.
        assertEquals(View.GONE, start("2", "").findViewById(R.id.btnCancel).getVisibility());

        // Type 3 finishes at once.
        assertTrue(start("3", "").isFinishing());
    }
}
