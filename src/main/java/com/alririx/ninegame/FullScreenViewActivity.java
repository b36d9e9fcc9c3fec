/*
 * Shows two bitmaps taken from the application object, layered into one image on a background
 * task, and lets the user share, save or close the result. onCreate sets up ads, reads bm1 and bm2
 * from Global, wires three buttons, then starts ComposeImage, whose result fills mybitmap and the
 * image view. Share inserts mybitmap into the media store and hands its Uri to a chooser, while
 * Save writes it as a PNG on SaveFile's background thread. The showing flag stops a new ad run
 * from being posted while one is pending. Every task stores its dialog in the one progress field.
 */
package com.alririx.ninegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

@SuppressLint("NewApi") public class FullScreenViewActivity extends Activity
{
    // StartApp ad, loaded and shown by showAdRunnable
    private StartAppAd startAppAd = new StartAppAd(this);
    String TAG;
    /**
     * True from the moment an ad run is posted until showAdRunnable returns; while it is set,
     * button clicks post no further run.
     */
    boolean showing;
    /**
     * Runs on the main thread through a Handler: it requests an ad and shows it only once one is
     * received, then sleeps 200 ms on that thread and clears showing, whatever the callbacks
     * report.
     */
    private Runnable showAdRunnable = new Runnable() {
        @Override public void run() {
            startAppAd.loadAd(new AdEventListener() {
                @Override public void onReceiveAd(Ad ad) {
                    Log.d(TAG, "Ad received " + ad.getErrorMessage());
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            Log.d(TAG, "Ad hidden " + ad.getErrorMessage());
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                            Log.d(TAG, "Ad displayed " + ad.getErrorMessage());
                        }
                    });
                }

                // A failed load is only logged; nothing retries until a button posts a new run.
                @Override public void onFailedToReceiveAd(Ad ad) {
                    Log.d(TAG, "Ad not received " + ad.getErrorMessage());
                }
            });
            try {
                Thread.sleep(200);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            showing = false;
        }

    };

    Global mGlobal;
    Bitmap bm1,bm2;
    ImageView iv;
    ProgressDialog progress;
    File file;
    Bitmap mybitmap = null;
	Button btnClose,btnShare,btnSave;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestFeature must come before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        
        // The ad library is initialised before showSlider and before any ad run can use
        // startAppAd.
        StartAppAd.init(this, getString(R.string.startapp_dev_id), getString(R.string.startapp_app_id));
        setContentView(R.layout.activity_full_screen_view);
        StartAppAd.showSlider(this);
        // showing starts false on a new activity, so the first ad run is always posted here, 2
        // seconds after creation.
        if (!showing) {
            showing = true;
            new Handler().postDelayed(showAdRunnable, 2000);
        }

        // The application object must be a Global, and bm1 and bm2 must be set there before this
        // screen starts, because ComposeImage reads their sizes.
        mGlobal=(Global)getApplicationContext();
        bm1=mGlobal.getBm1();
        bm2=mGlobal.getBm2();
        iv=findViewById(R.id.imgDisplay);
        btnClose=findViewById(R.id.btnClose);
        btnShare=findViewById(R.id.btnShare);
        btnSave=findViewById(R.id.btnSave);
        
        btnShare.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each button posts an ad run 500 ms later unless one is already pending.
                if (!showing) {
                    showing = true;
                    new Handler().postDelayed(showAdRunnable, 500);
                }
                // mybitmap is filled by ComposeImage, so sharing relies on that task having
                // finished.
                String pathofBmp = MediaStore.Images.Media.insertImage(
                        getContentResolver(), mybitmap, "title", null);
                Uri bmpUri = Uri.parse(pathofBmp);
                Intent sharingIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                // The wildcard image type lets any app that accepts images appear in the chooser.
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        bmpUri);
                startActivity(Intent.createChooser(sharingIntent,
                        "Share image using"));
                // The screen closes right after the chooser is launched.
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!showing) {
                    showing = true;
                    new Handler().postDelayed(showAdRunnable, 500);
                }
                // SaveFile gets the mybitmap reference as it stands at click time; ComposeImage
                // makes Save visible only when composition succeeded.
                new SaveFile(mybitmap).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR); 
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if (!showing) {
                            showing = true;
                            new Handler().postDelayed(showAdRunnable, 500);
                        }
                        // Close goes through onBackPressed so the ad library also receives the
                        // back event.
                        onBackPressed();
                    }
                });
        // Composition starts last, after every view is found, because onPostExecute uses iv and
        // btnSave; the thread pool lets it run beside other tasks rather than one at a time.
        new ComposeImage().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR); 
    }
    
    ////action bar settings//////////
    
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// The HTML font tag colours the title text black.
		getActionBar().setTitle(Html.fromHtml("<font color='#000000'>Video Projection Simulated</font>"));
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EfD7AD")));

		return true;
	}
	
	/**
	 * Returns true for any item, so every selection counts as handled; only iconcut opens
	 * GiftActivity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.iconcut:
           
			startActivity(new Intent(FullScreenViewActivity.this, GiftActivity.class));
			break;
		}


		return true;
	}
    
    /**
     * Writes bmp on the calling thread and returns only the file name, or null when writing fails;
     * the full path is left in the file field.
     */
    private String captureImage(Bitmap bmp) {
      
        // The dialog is shown on the calling thread, and because the write is synchronous it is
        // dismissed on both paths before returning.
        progress =  ProgressDialog.show(this, "","Please wait...");
        Log.i("captureImage call   ", "start");
        OutputStream output = null;
        Calendar cal = Calendar.getInstance();
        // Find the SD Card path
        File filepath = Environment.getExternalStorageDirectory();

        // Create a new folder in SD Card
        File dir = new File(filepath.getAbsolutePath() + "/Tatto/");
        // mkdirs returns false when the folder already exists; the result is not checked, so a
        // missing folder shows up as the FileOutputStream exception below.
        dir.mkdirs();

        // The millisecond timestamp makes the name, e.g. a time of 123456 gives image123456.png.
        String mImagename="image"+cal.getTimeInMillis()+".png";
          file = new File(dir, mImagename);

        try {
            output = new FileOutputStream(file);

            // Compress into png format image
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            Log.i("captureImage call + in catch   ", ""+e);
            // Closes the stream if the failure came after it was opened.
            close(output);
            return null;
        }
        progress.dismiss();
        return mImagename;
    }

    /** Closes the stream of a failed write, if it was opened; a failure to close is only logged. */
    private static void close(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception closing) {
            Log.i("captureImage call + in catch   ", ""+closing);
        }
    }

    // Composes bm2 centered over bm1 into mybitmap
    class ComposeImage extends
            AsyncTask<String, String, Bitmap> {

        protected void onPreExecute() {
            super.onPreExecute();
            progress =  ProgressDialog.show(FullScreenViewActivity.this, "","Please wait...");
        }

        /**
         * The output takes bm1's size and bm2 is centred by halving the size difference, e.g. bm1
         * at 400×300 and bm2 at 200×100 give margins 100 and 100, so bm2 covers (100,100) to
         * (300,200); a larger bm2 gets negative margins and the canvas clips it.
         */
        protected Bitmap doInBackground(String... params) {
            Log.i("asynk call ", "from");
            try {
                mybitmap = Bitmap.createBitmap(bm1.getWidth(),
                        bm1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mybitmap);
                Drawable back = new BitmapDrawable(bm1);
                Drawable front = new BitmapDrawable(bm2);

                int marginLeft = (mybitmap
                        .getWidth() - bm2.getWidth()) / 2;
                int marginTop = (mybitmap.getHeight() - bm2.getHeight()) / 2;

                back.setBounds(0, 0, bm1.getWidth(),
                        bm1.getHeight());
                front.setBounds(marginLeft, marginTop, bm2.getWidth()
                        + marginLeft, bm2.getHeight() + marginTop);
                // The background is drawn first so bm2 lands on top.
                back.draw(canvas);
                front.draw(canvas);
                
            } catch (Exception e) {
                Log.i("asynk call ", "in catch" + e);
                return null;
            }
            Log.i("asynk call end  ", "from");
            return mybitmap;
        }

        /**
         * Runs on the main thread; a null result clears the image view and leaves Save's
         * visibility unchanged.
         */
        protected void onPostExecute(Bitmap result) {
            iv.setImageBitmap(result);
            if (result != null) {
                btnSave.setVisibility(View.VISIBLE);
            }
            progress.dismiss();
            Toast.makeText(FullScreenViewActivity.this,"Image Saved...",Toast.LENGTH_SHORT);
           
        }
    }
    class SaveFile extends
            AsyncTask<String, String, String> {
        /**
         * The bitmap to write, fixed when the task is created.
         */
        Bitmap bmp;
         public SaveFile(Bitmap bmp){
            
             this.bmp=bmp;
         }

        protected void onPreExecute() {
            super.onPreExecute();
            progress =  ProgressDialog.show(FullScreenViewActivity.this, "","Please wait...");
        }

        /**
         * Repeats captureImage's write off the main thread, storing the path in the shared file
         * field; on failure it returns null for onPostExecute to report.
         */
        protected String doInBackground(String... params) {
            Log.i("asynk call ", "from");
         OutputStream output = null;
        Calendar cal = Calendar.getInstance();
        // Find the SD Card path
        File filepath = Environment.getExternalStorageDirectory();

        // Create a new folder in SD Card
        File dir = new File(filepath.getAbsolutePath() + "/Tatto/");
        dir.mkdirs();

        String mImagename="image"+cal.getTimeInMillis()+".png";
          file = new File(dir, mImagename);

        try {
            output = new FileOutputStream(file);

            // Compress into png format image
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            Log.i("captureImage call + in catch   ", ""+e);
            close(output);
            return null;
        }
            
            Log.i("asynk call end  ", "from");
            return mImagename;
        }

        /**
         * A successful save hides Save; after a failure it stays visible, so the user can try
         * again.
         */
        protected void onPostExecute(String result) {
            if (result != null) {
                btnSave.setVisibility(View.GONE);
            }
            progress.dismiss();
            Toast.makeText(FullScreenViewActivity.this,result != null ? "Image Saved..." : "Image not saved...",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Both Close and the system back key end here: the activity finishes, then the ad library gets
     * the back event.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
        startAppAd.onBackPressed();
    }
}
