// Part of the device stand-in (the phone is not rebuilt; Robolectric is the host): a SurfaceView
// whose holder, like a phone's, gives a valid Surface and a Canvas for each frame once the view is
// laid out, and calls surfaceCreated then. Robolectric's own holder has no surface at all. As on a
// phone, the surface's buffers are made once and every frame reuses them.
// Registered with shadows= in robolectric.properties.
package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SurfaceView.class)
public class PhoneSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Runs after the layout pass that attached the view, so the surface has the view's size.
        view.post(() -> {
            holder.create();
            for (SurfaceHolder.Callback callback : holder.callbacks) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, holder.format, view.getWidth(), view.getHeight());
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        holder.valid = false;
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** The last frame posted, for a picture of the screen; null before the first frame. The next frame
     *  is copied into the same bitmap, so draw from it while holding this object's lock. */
    public synchronized Bitmap getFrame() {
        return holder.posted;
    }

    private class Holder implements SurfaceHolder {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private volatile boolean valid;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return valid;
            }
        };
        private int format = PixelFormat.OPAQUE;
        private final Paint copy = new Paint();
        private Bitmap drawing;
        private Canvas canvas;
        private Bitmap shown;
        private Canvas shownCanvas;
        private Bitmap posted;

        void create() {
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(drawing);
            // The state that each lockCanvas() goes back to: no matrix, no clip.
            canvas.save();
            shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            shownCanvas = new Canvas(shown);
            copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            synchronized (PhoneSurfaceView.this) {
                posted = null;
            }
            valid = true;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            // Always false, even while surfaceCreated runs, where a phone's holder reports true
            // during that callback.
            return false;
        }

        @Override
        public void setType(int type) {
        }

        /**
         * Ignored: the buffers keep the view's size, where a phone would use a buffer of the fixed
         * size and scale it to the view.
         */
        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            if (!surface.isValid()) {
                return null;
            }
            canvas.restoreToCount(1);
            canvas.save();
            return canvas;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored and left as it is: the whole surface comes back
            // unclipped, where a phone clips drawing to the dirty region.
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (PhoneSurfaceView.this) {
                shownCanvas.drawBitmap(drawing, 0, 0, copy);
                posted = shown;
            }
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
