/*
 * Robolectric tests of the m.query managers on a fully set-up MQActivity: image loading, picking
 * and cropping images through the uCrop stub, the animated progress bar and the loading dialog.
 * setUp builds a fresh activity, an MQManager over it and a 6 by 6 PNG in the cache directory,
 * which the image and crop tests read. MQProgressManager.setOption and instance are static, so
 * tearDown clears the global option and closes any open dialog to keep one test's loading state
 * out of the next. idle advances the main looper in 16 ms frames so animations and posted messages
 * run.
 */
package m.query.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsanor.gqedu.TestSupport;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQProgressManager.MQLoadingOption;
import m.query.model.MQImageRequestOption;
import m.query.model.MQSize;

@RunWith(RobolectricTestRunner.class)
public class MQManagersTest {
    private MQActivity a;
    private MQManager $;
    /**
     * Written anew in setUp; the image tests load its absolute path, and the crop test uses it as
     * both source and reported output.
     */
    private File png;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(MQActivity.class).setup().get();
        $ = new MQManager(a);
        png = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        MQProgressManager.setOption(null);
        MQProgressManager.instance().closeLoading();
    }

    /**
     * The loop runs while t <= ms, so idle(0) still advances one 16 ms step and idle(100) runs
     * seven steps (t = 0, 16, ..., 96), 112 ms in all.
     */
    private static void idle(long ms) {
        for (long t = 0; t <= ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Each call adds a fresh 20 by 20 ImageView to the activity's content, so every load form gets
     * its own attached view.
     */
    private ImageView view() {
        ImageView v = new ImageView(a);
        a.addContentView(v, new ViewGroup.LayoutParams(20, 20));
        return v;
    }

    @Test
    public void imageEveryLoadFormFillsTheView() {
        String p = png.getAbsolutePath();
        int ph = android.R.color.black;
        MQSize s = new MQSize(8, 8);
        Drawable[] got = new Drawable[1];
        // One entry per overload of load, loadFadeIn and loadFadeInOverride; only the fourth sets
        // an OnLoadListener, which stores the loaded drawable in got[0].
        List<BiConsumer<MQImageRequestManager, MQElement>> forms = Arrays.asList(
                (m, e) -> m.load(e, p),
                (m, e) -> m.load(e, "file://" + p, ph),
                (m, e) -> m.load(e, p, s),
                (m, e) -> m.load(e, new MQImageRequestOption().setUrl(p).setFadeIn(true).setOverride(8).setCircle(true)
                        .setRoundAngle(3).setError(ph).setPlaceHolder(ph).setOnLoadListener(d -> got[0] = d)),
                (m, e) -> m.load(e, new MQImageRequestOption().setUrl(p).setFadeIn(true).setFadeInDuration(50)
                        .setOverrideSize(s).setRoundAngle(3)),
                (m, e) -> m.loadFadeIn(e, p),
                (m, e) -> m.loadFadeIn(e, p, 50),
                (m, e) -> m.loadFadeIn(e, p, 50, true),
                (m, e) -> m.loadFadeIn(e, p, true),
                (m, e) -> m.loadFadeInOverride(e, p, 8),
                (m, e) -> m.loadFadeInOverride(e, p, 8, true),
                (m, e) -> m.loadFadeInOverride(e, p, s),
                (m, e) -> m.loadFadeInOverride(e, p, s, true));
        for (BiConsumer<MQImageRequestManager, MQElement> form : forms) {
            ImageView v = view();
            form.accept(MQImageRequestManager.instance($), $.element(v));
            // A ColorDrawable does not count as loaded: the black placeholder resource shows up as
            // a ColorDrawable first, so waiting for any drawable would pass before the PNG
            // arrives.
            TestSupport.await(() -> v.getDrawable() != null && !(v.getDrawable() instanceof ColorDrawable));
        }
        // Non-null only if the listener of the option form was called.
        assertNotNull(got[0]);

        ImageView v = view();
        // Once the activity is finishing, the test expects the load to leave the view empty, with
        // not even the placeholder set after 112 ms of idling.
        a.finish();
        MQImageRequestManager.instance($).load($.element(v), p, ph);
        idle(100);
        assertNull(v.getDrawable());
    }

    @Test
    public void imagePlaceholderStaysOnItsOwnRequest() {
        // This file is never written, so both loads fail; the first view must keep its own
        // placeholder and the second, asked for none, must stay empty.
        String missing = new File(a.getCacheDir(), "missing.png").getAbsolutePath();
        ImageView withPlaceholder = view();
        MQImageRequestManager.instance($).load($.element(withPlaceholder), missing, android.R.color.black);
        assertTrue(withPlaceholder.getDrawable() instanceof ColorDrawable);
        ImageView plain = view();
        MQImageRequestManager.instance($).load($.element(plain), missing);
        assertNull(plain.getDrawable());
    }

    @Test
    public void pickAndTakeImageStartPickersOrToast() {
        MQPickImageManager p = MQPickImageManager.create(a);
        ShadowActivity sa = shadowOf(a);
        // Robolectric records the started activity instead of launching it;
        // getNextStartedActivityForResult hands the records back in start order.
        p.pickImage(a);
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals("image/*", r.intent.getType());
        assertEquals(MQPickImageManager.REQUEST_PICK, r.requestCode);
        p.takeImage(a);
        r = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(p.getImageUri(), r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // From here startActivity throws when nothing resolves the intent, and the test expects
        // pickImage and takeImage each to show the same toast instead, two in all.
        shadowOf(a.getApplication()).checkActivities(true);
        p.pickImage(a, 5);
        p.takeImage(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("无效的图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropImageGivesBitmapOnlyForOkCrop() {
        List<Bitmap> got = new ArrayList<>();
        MQPickImageManager.create(a).cropImage(Uri.fromFile(png), got::add);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, r.requestCode);
        assertEquals(UCropActivity.class.getName(), r.intent.getComponent().getClassName());

        // Mimics the answer of the uCrop stub, whose output extra is read back through
        // UCrop.getOutput.
        Intent out = new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(png));
        // The callback is expected for all three results: a bitmap only for an OK answer to
        // REQUEST_CROP, null for the other request code (70) and for the cancelled crop.
        shadowOf(a).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, out);
        shadowOf(a).callOnActivityResult(UCrop.REQUEST_CROP + 1, Activity.RESULT_OK, out);
        shadowOf(a).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, out);
        assertEquals(3, got.size());
        assertNotNull(got.get(0));
        assertNull(got.get(1));
        assertNull(got.get(2));
    }

    @Test
    public void progressBarClampsAndAnimates() {
        // Frame callbacks are then driven by the looper clock that idle advances.
        ShadowChoreographer.setPaused(true);
        ProgressBar bar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
        MQProgressBarManager m = MQProgressBarManager.instance($.element(bar));
        // Values outside 0 to 100 are clamped, and with false the bar is set at once.
        m.progress(-5, false);
        assertEquals(0, bar.getProgress());
        m.progress(150, false);
        assertEquals(100, bar.getProgress());
        // Animated with the default duration; idle(600) runs 38 steps, 608 ms, by which time the
        // bar must sit at 40.
        m.progress(40);
        idle(600);
        assertEquals(40, bar.getProgress());

        // 150 clamps to 100, reached from 40 over 10 s; after 5008 ms the test expects about 40 +
        // 60 × 0.5 = 70, within 3, and after a further 5104 ms the end value.
        m.progress(150, 10000);
        idle(5000);
        assertEquals(70, bar.getProgress(), 3);
        idle(5100);
        assertEquals(100, bar.getProgress());

        // A new target of -5, clamped to 0, started while the 10 s animation toward 20 still runs,
        // must win: after 9.5 s more the bar must read 0, not 20.
        m.progress(20, 10000);
        idle(1000);
        m.progress(-5);
        idle(9500);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void loadingOpensOnceAndCloses() {
        $.openLoading();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // A second open while the dialog shows, even with another label, must keep the same dialog
        // rather than stack a new one.
        MQProgressManager.instance().openLoading($, "again", null);
        assertSame(d, ShadowDialog.getLatestDialog());
        $.closeLoading();
        assertFalse(d.isShowing());
    }

    @Test
    public void loadingReopenedAtOnceStillCloses() {
        $.openLoading();
        $.closeLoading();
        // Dialog delivers its dismiss listener as a queued message, so the first dialog's
        // dismissal is still pending here; idle(0) runs it before the second close, which must
        // still hide the new dialog.
        $.openLoading();
        Dialog d = ShadowDialog.getLatestDialog();
        idle(0);
        $.closeLoading();
        assertFalse(d.isShowing());
    }

    @Test
    public void loadingOptionMergedWithGlobal() {
        View custom = new View(a);
        MQLoadingOption global = new MQLoadingOption();
        global.setBackgroundColor(0x112233);
        global.setCustomView(custom);
        global.setCancelable(true);
        MQProgressManager.setOption(global);
        MQProgressManager pm = MQProgressManager.instance();

        MQLoadingOption o = new MQLoadingOption();
        // An empty per-call option takes the cancelable flag, custom view and colour from the
        // global one; reading 0x112233 back from o shows the merge writes into the passed option.
        pm.openLoading($, "", o);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(d).isCancelable());
        assertNotNull(custom.getParent());
        assertEquals(0x112233, o.getBackgroundColor());
        // Cancelling and idling must detach the custom view, since a View can have only one parent
        // and the next dialog adds it again.
        d.cancel();
        idle(0);
        assertNull(custom.getParent());

        o = new MQLoadingOption();
        o.setCancelable(false);
        o.setBackgroundColor(0xFF336699);
        // Per-call values win over the global ones: not cancelable and its own colour, while the
        // custom view still comes from the global option, first child of the box whose rounded
        // background carries 0xFF336699.
        pm.openLoading($, "", o);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertNotSame(d, d2);
        assertFalse(shadowOf(d2).isCancelable());
        assertSame(custom, ((ViewGroup) custom.getParent()).getChildAt(0));
        assertEquals(0xFF336699, ((GradientDrawable) ((View) custom.getParent()).getBackground()).getColor().getDefaultColor());
    }
}
