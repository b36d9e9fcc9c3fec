package com.alririx.ninegame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: decodes the files named by -Dbm1 and -Dbm2, hands them on as the calling screen
 * does, opens FullScreenViewActivity under Robolectric and writes its window to target/screen.png.
 * Run with: mvn -q test -Dtest=Launcher -Dbm1=back.png -Dbm2=front.png
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h640dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        FullScreenViewActivity activity = FullScreenViewActivityTest.open(
                BitmapFactory.decodeFile(System.getProperty("bm1")),
                BitmapFactory.decodeFile(System.getProperty("bm2")));
        FullScreenViewActivityTest.composite(activity);

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
