/*
 * Drives FullScreenViewActivity under Robolectric: each test puts two bitmaps on the Global
 * application object, starts the screen and idles the main looper until the background composing
 * task has shown its result in imgDisplay. It then checks the picture, the action bar, the buttons
 * and the ad logging. The helpers are static so Launcher can reuse open and composite. Every pixel
 * check reads the bitmap back from the ImageView, so it tests exactly what the screen shows.
 */
package com.alririx.ninegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    /** Puts bm1 and bm2 on Global as the calling screen does, and starts the screen. */
    static FullScreenViewActivity open(Bitmap bm1, Bitmap bm2) {
        Global global = (Global) RuntimeEnvironment.getApplication();
        global.setBm1(bm1);
        global.setBm2(bm2);
        // The bitmaps must be on Global before setup(), which runs the lifecycle through create,
        // start and resume.
        return Robolectric.buildActivity(FullScreenViewActivity.class).setup().get();
    }

    /** Idles the main looper, for up to 10 s, until the background tasks have posted their result. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // There are at most 1000 rounds of a 10 ms sleep. On timeout it returns quietly, and the
        // caller's next check fails instead. Sleeping lets the background threads finish, and
        // idling then runs what they posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the composing task has shown its result. */
    static Bitmap composite(FullScreenViewActivity activity) throws InterruptedException {
        ImageView view = activity.findViewById(R.id.imgDisplay);
        idleUntil(() -> view.getDrawable() != null);
        // If the wait timed out, the drawable is still null and this line throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static FullScreenViewActivity openComposed() throws InterruptedException {
        // A red 40x30 base with a blue 10x6 front gives the sizes that the centring test checks.
        FullScreenViewActivity activity = open(filled(40, 30, Color.RED), filled(10, 6, Color.BLUE));
        composite(activity);
        return activity;
    }

    static long adsReceived() {
        // This counts log lines from the whole test, so the figure grows with each ad that is
        // received.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Ad received")).count();
    }

    @Test
    public void showsSmallerPictureCentredOverTheFirstAndThenSave() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();
        Bitmap result = composite(activity);

        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        // The centred offsets are left (40-10)/2 = 15 and top (30-6)/2 = 12, so blue covers x
        // 15..24 and y 12..17. The red checks sit one pixel outside each edge.
        assertEquals(Color.BLUE, result.getPixel(15, 12));
        assertEquals(Color.BLUE, result.getPixel(24, 17));
        assertEquals(Color.RED, result.getPixel(14, 12));
        assertEquals(Color.RED, result.getPixel(15, 11));
        assertEquals(Color.RED, result.getPixel(25, 17));
        assertEquals(Color.RED, result.getPixel(24, 18));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
    }

    @Test
    public void cropsALargerSecondPictureAroundItsCentre() throws InterruptedException {
        Bitmap bm2 = filled(8, 8, Color.GREEN);
        for (int x = 4; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                bm2.setPixel(x, y, Color.BLUE);
            }
        }
        // The base is 4x4, so a 4x4 window is taken from the centre of the 8x8 front at x 2..5.
        // Columns 2 and 3 are green and land at 0 and 1; columns 4 and 5 are blue and land at 2
        // and 3.
        Bitmap result = composite(open(filled(4, 4, Color.RED), bm2));

        assertEquals(4, result.getWidth());
        assertEquals(Color.GREEN, result.getPixel(0, 0));
        assertEquals(Color.GREEN, result.getPixel(1, 3));
        assertEquals(Color.BLUE, result.getPixel(2, 0));
        assertEquals(Color.BLUE, result.getPixel(3, 3));
    }

    @Test
    public void titlesTheActionBar() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();

        assertEquals("Video Projection Simulated", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void giftItemStartsTheDeclaredGiftScreen() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.iconcut));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), started.getComponent().getClassName());
        // This resolves only when GiftActivity is declared in the manifest. The same Intent then
        // has to build the gift screen.
        assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        Robolectric.buildActivity(GiftActivity.class, started).setup();
    }

    @Test
    public void shareSendsTheStoredCompositeThroughAChooserAndCloses() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();

        activity.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is expected to go out as a media-store content URI, not as a file path.
        assertTrue(stream.toString().startsWith("content://media/"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesThePngIntoTattoAndHidesSave() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();
        View save = activity.findViewById(R.id.btnSave);

        save.performClick();
        idleUntil(() -> save.getVisibility() != View.VISIBLE);

        File[] files = new File(Environment.getExternalStorageDirectory(), "Tatto").listFiles();
        assertEquals(1, files.length);
        // Save must leave exactly one PNG, named image followed by digits, whose pixels equal the
        // composite.
        assertTrue(files[0].getName().matches("image\\d+\\.png"));
        assertTrue(BitmapFactory.decodeFile(files[0].getPath()).sameAs(composite(activity)));
        assertEquals(View.GONE, save.getVisibility());
        assertEquals("Image Saved...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteKeepsSaveAndSaysSo() throws Exception {
        FullScreenViewActivity activity = openComposed();
        View save = activity.findViewById(R.id.btnSave);
        // A plain file named Tatto stops the folder from being created, which forces the failure
        // path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Tatto").createNewFile());

        save.performClick();
        // The test waits on the toast rather than the button, since Save is expected to stay
        // visible.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("Image not saved...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesTheScreen() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();

        activity.findViewById(R.id.btnClose).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsOneAdAfterOpeningAndOneMoreForQuickPresses() throws InterruptedException {
        FullScreenViewActivity activity = openComposed();
        // No ad is received right after opening; it is expected only once the looper's clock moves
        // on.
        assertEquals(0, adsReceived());

        // idleFor advances the paused main looper's clock and runs the tasks that fall due within
        // 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, adsReceived());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Ad hidden")));

        activity.findViewById(R.id.btnClose).performClick();
        // Two presses in a row must bring only one more ad, so the count goes from 1 to 2, not 3.
        activity.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, adsReceived());
    }
}
