package jalrara.hdmxplayer.lazy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Loads a video's MediaStore thumbnail by id off the main thread, scales it to the given edge
 * and sets it on the view when the store has one.
 */
public class ImageLoader {
    private final Context context;
    private final int size;
    private final int kind;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context, int size, boolean mini) {
        // The application context keeps a pending task from holding an Activity that has already
        // gone.
        this.context = context.getApplicationContext();
        this.size = size;
        this.kind = mini ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND;
    }

    public void DisplayImage(final String id, final ImageView imageView) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap thumbnail = null;
                // A non-numeric id throws here. Like a missing thumbnail, it leaves the view
                // showing whatever it had before.
                try {
                    thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                            Long.parseLong(id), kind, null);
                } catch (Exception e) {
                    // no thumbnail for this id
                }
                if (thumbnail != null) {
                    // Always a square of size by size pixels, whatever the thumbnail's aspect
                    // ratio.
                    final Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, size, size, true);
                    // Views may only be touched on the main thread, so the bitmap is posted there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(scaled);
                        }
                    });
                }
            }
        });
    }
}
