/*
 * Builds a small audio player bar for the host activity: a black strip with an orange line along
 * its bottom, a play and a pause image in the same spot, and an elapsed-time label. One click
 * listener toggles the images and drives the MediaPlayer. The first play runs Player, which loads
 * Functions._URL_HIMNO and prepares it off the UI thread before starting. Elapsed time comes from
 * uptimeMillis and is redrawn by a Handler runnable. The host's onPause and onResume release and
 * recreate the player.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.zorros.R;

import java.io.IOException;

public class Reproductor {
    private ImageView imagePlay;
    private ImageView imagePause;
    private TextView timerValue;
    private Activity activity;
    private int width;
    private int height;

    private MediaPlayer mediaPlayer;

    /**
     * Timer state: startTime marks the start of the current play span, timeInMilliseconds is that
     * span's length, timeSwapBuff sums all finished spans, and updatedTime is the total shown.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    /**
     * playPause is true while the pause image is shown; initialStage is true while the stream
     * still has to be loaded and prepared on the next play.
     */
    private boolean playPause;
    private boolean initialStage = true;

    private RelativeLayout main;

    public Reproductor(Activity activity) {
        this.activity = activity;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        width = displaymetrics.widthPixels;
        // All sizes derive from screen width; for 1080, heightBtn is 135 and height is 154 + 154/6
        // = 179, of which the bottom 29 pixels are the orange line.
        int heightBtn = width/8;
        height = width/7;
        height += height/6;

        main = new RelativeLayout(activity);
        main.setBackgroundColor(Color.BLACK);
        main.setLayoutParams(new LayoutParams(width,height));

        RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(width, height/6);
        paramsLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View line = new View(activity);
        line.setBackgroundColor(Color.rgb(244,122,0)); // anaranjado
        line.setLayoutParams(paramsLine);
        main.addView(line);

        RelativeLayout.LayoutParams paramsSubMain = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        paramsSubMain.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsSubMain.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout subMain = new RelativeLayout(activity);
        subMain.setLayoutParams(paramsSubMain);
        main.addView(subMain);

        timerValue = new TextView(activity);
        timerValue.setTextColor(Color.WHITE);
        timerValue.setBackgroundColor(Color.BLACK);
        timerValue.setGravity(Gravity.CENTER_VERTICAL);
        // The label fills the height above the line, and its left padding of 1.5 button widths
        // (202 for width 1080) leaves room for the images sitting over its left part.
        timerValue.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height - height/6));
        timerValue.setPadding(Double.valueOf(heightBtn * 1.5).intValue(), 0, 0, 0);
        timerValue.setTextSize(14);
        timerValue.setText("00:00");
        timerValue.setTypeface(null, Typeface.BOLD);
        subMain.addView(timerValue);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        Bitmap bitmapPlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_play);
        imagePlay = Functions.resizeImage(activity, bitmapPlay, heightBtn, heightBtn);
        // Both images share one listener and one params object, so they overlap and visibility
        // alone decides which one is seen and clicked.
        imagePlay.setOnClickListener(pausePlay);
        imagePlay.setLayoutParams(params);
        subMain.addView(imagePlay);

        Bitmap bitmapPause = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_pause);
        imagePause = Functions.resizeImage(activity, bitmapPause, heightBtn, heightBtn);
        imagePause.setOnClickListener(pausePlay);
        imagePause.setVisibility(View.INVISIBLE);
        imagePause.setLayoutParams(params);
        subMain.addView(imagePause);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }


    private OnClickListener pausePlay = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Play branch: shows the pause image, then either loads the stream on first use or
            // resumes the paused player and restarts the timer from a new startTime.
            if (!playPause) {

                imagePlay.setVisibility(View.INVISIBLE);
                imagePause.setVisibility(View.VISIBLE);

                if (initialStage) {
                    new Player().execute(Functions._URL_HIMNO);
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        startTime = SystemClock.uptimeMillis();
                        customHandler.postDelayed(updateTimerThread, 0);
                    }
                }

                playPause = true;

            } else {

                imagePlay.setVisibility(View.VISIBLE);
                imagePause.setVisibility(View.INVISIBLE);

                // The current span is added to timeSwapBuff before the runnable is removed,
                // because the next resume resets startTime and the span counts from zero again.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                }

                playPause = false;
            }
        }
    };

    /**
     * Recomputes mm:ss and reposts itself, so it runs until removeCallbacks is called on pause,
     * completion or onPause. For updatedTime 125400, secs is 125, mins 2, secs becomes 5 and the
     * label reads 02:05.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            timerValue.setText(String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));
            customHandler.postDelayed(this, 0);
        }

    };

    class Player extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progress = new ProgressDialog(activity);

        @Override
        protected Boolean doInBackground(String... strings) {

            Boolean prepared = false;

            try {

                // setDataSource needs an idle player; this task runs only while initialStage is
                // true, when the player is new or has been reset.
                mediaPlayer.setDataSource(strings[0]);

                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        initialStage = true;
                        playPause = false;
                        imagePlay.setVisibility(View.VISIBLE);
                        imagePause.setVisibility(View.INVISIBLE);

                        mediaPlayer.stop();
                        mediaPlayer.reset();

                        timeSwapBuff = 0L;
                        customHandler.removeCallbacks(updateTimerThread);
                        timerValue.setText("00:00");
                    }
                });

                // prepare blocks until the stream is ready, which is why it runs in
                // doInBackground; any caught exception leaves prepared false.
                mediaPlayer.prepare();
                prepared = true;

            } catch (IllegalArgumentException e) {
                Log.d("IllegarArgument", e.getMessage());
                prepared = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
            }

            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // On failure the player is reset and the play image restored; initialStage stays true,
            // so the next click retries the whole load.
            if (!aBoolean) {
                progress.cancel();
                mediaPlayer.reset();
                playPause = false;
                imagePlay.setVisibility(View.VISIBLE);
                imagePause.setVisibility(View.INVISIBLE);
                return;
            }
            // The timer starts only if the buffering dialog is still showing, while playback
            // starts either way; initialStage then turns false so later clicks resume instead of
            // reloading.
            if (progress.isShowing()) {
                progress.cancel();
                startTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 0);
            }
            Log.d("Prepared", "//" + aBoolean);
            mediaPlayer.start();
            initialStage = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress.setMessage("Buffering...");
            this.progress.show();
        }
    }

    public RelativeLayout getReproductor(){
        return main;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Changes only the stored value; the layout built in the constructor keeps its size.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Clears the timer and display and releases the player, leaving it null; onResume must run
     * before the images are clicked again, since the listener and Player use mediaPlayer without a
     * null check.
     */
    public void onPause() {
        initialStage = true;
        playPause = false;
        imagePlay.setVisibility(View.VISIBLE);
        imagePause.setVisibility(View.INVISIBLE);
        timeSwapBuff = 0L;
        customHandler.removeCallbacks(updateTimerThread);
        timerValue.setText("00:00");
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Recreates the player only after onPause has released it, with the same stream type as the
     * constructor.
     */
    public void onResume() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
}
