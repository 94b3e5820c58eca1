/*
 * Wraps one GL texture together with the pixmap it is built from, and defers GL work until it can
 * run on the render thread. markDirty() ORs request bits into pendingFlags and uploads at once
 * when no render thread is known or the caller is on it; otherwise bind() performs the pending
 * upload before binding. The static bound field remembers the last texture bound through this
 * class so repeated binds are skipped, and upload() and GLState.reset clear it. dispose() frees
 * the pixmap unless it is marked retained, and releases the GL handle either on the current thread
 * or through the activity host.
 */
package at.solmerel.gate.visuals.backend;

import android.opengl.GLES20;

import at.solmerel.gate.utils.RectF;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import unnamed.ActionTask;
import unnamed.FontFile;
import unnamed.ImageData;
import unnamed.Pixmap;
import unnamed.Preconditions;
import unnamed.ReleasableTexture;

public class GLTexture {
   /**
    * While this is null, every markDirty() uploads immediately on the calling thread.
    */
   public static volatile Thread renderThread = null;
   public static GLTexture bound = null;
   public final FontFile source;
   public final int width;
   public final int height;
   public ReleasableTexture handle;
   public Pixmap data;
   /**
    * Bits read by upload(): 1 rebuilds the handle, 2 reapplies filter and wrap, 4 re-sends the
    * whole pixmap, and 8 sends only the dirty rows.
    */
   public volatile int pendingFlags = 0;
   /**
    * Dirty row range, start inclusive and end exclusive; the MAX/MIN pair means no rows are dirty,
    * and upload() resets it to that pair.
    */
   public int minDirtyY = Integer.MAX_VALUE;
   public int maxDirtyY = Integer.MIN_VALUE;
   public boolean mipmapped = false;
   public boolean linearFilter = false;
   public boolean dataRetained = false;
   public boolean disposed = false;

   public GLTexture(Pixmap data, FontFile source) {
      this.data = data;
      this.source = source;
      this.width = data.pixmap.getWidth();
      this.height = data.pixmap.getHeight();
      this.markDirty(1);
   }

   public final void applyFilter() {
      int filter = this.linearFilter ? 2 : 1;
      int wrap = this.mipmapped ? 3 : 2;
      this.handle.setFilter(filter, filter);
      this.handle.setWrap(wrap, wrap);
   }

   public final void bind() {
      if (this.pendingFlags != 0) {
         this.upload();
      }

      // Without a handle, for example after dispose(), texture 0 is bound instead.
      if (this.handle == null) {
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         bound = null;
      } else if (bound != this) {
         this.handle.bind();
         bound = this;
      }
   }

   public final void dispose() {
      ReleasableTexture textureToDispose = null;
      synchronized(this) {
         textureToDispose = this.handle;
         this.handle = null;
         this.pendingFlags = 0;
         // A pixmap marked retained is not disposed here.
         if (this.data != null && !this.data.retained) {
            this.data.dispose();
         }

         this.data = null;
         this.disposed = true;
      }

      if (textureToDispose != null) {
         Thread rt = renderThread;
         // Off the render thread the GL handle is released on the host's queue
         if (rt != null && Thread.currentThread() != rt && Preconditions.activityHost != null) {
            Preconditions.activityHost.post(new ActionTask(1, textureToDispose));
         } else {
            textureToDispose.dispose();
            bound = null;
         }
      }
   }

   public final void markDirty(int flags) {
      synchronized(this) {
         this.pendingFlags |= flags;
      }

      Thread rt = renderThread;
      if (rt == null || Thread.currentThread() == rt || Preconditions.activityHost == null) {
         this.upload();
      }
   }

   public final synchronized Pixmap getData() {
      // Rebuilds the pixmap from source when upload() handed it off; after dispose(), or with
      // neither data nor a source, this returns null.
      if (this.data == null && this.source != null && !this.disposed) {
         this.data = new Pixmap(this.source);
      }

      // Once this is set, upload() no longer hands the pixmap off, so it stays available to
      // callers.
      this.dataRetained = true;
      return this.data;
   }

   public final synchronized void upload() {
      int flags = this.pendingFlags;
      this.pendingFlags = 0;
      if (flags != 0 && !this.disposed) {
         if (this.source != null && this.handle != null) {
            // With a source and an existing handle, a rebuild request is dropped and only the
            // partial-update bits remain.
            flags &= -2;
         }

         if (this.source == null || this.handle != null) {
            if ((flags & 1) != 0 || this.handle == null) {
               this.handle = new ReleasableTexture(this.data);
               this.applyFilter();
            } else {
               if ((flags & 4) != 0 && this.data != null) {
                  this.handle.upload(this.data);
               } else if ((flags & 8) != 0 && this.data != null) {
                  this.uploadSubRegion();
               }

               if ((flags & 2) != 0) {
                  this.applyFilter();
               }
            }
         } else {
            // A pixmap that no caller has asked for goes to ImageData and the field is cleared, so
            // getData() rebuilds it from source when it is needed again.
            Pixmap pixmapRef = this.dataRetained ? null : this.data;
            if (pixmapRef != null) {
               this.data = null;
            }

            this.handle = new ReleasableTexture(new ImageData(this.source, pixmapRef));
            this.applyFilter();
         }

         this.minDirtyY = Integer.MAX_VALUE;
         this.maxDirtyY = Integer.MIN_VALUE;
         // A new or refreshed handle has to be bound again, so the cached binding is forgotten.
         bound = null;
      }
   }

   public final void uploadSubRegion() {
      // Example: width 64 with rows 10 to 20 dirty gives position 2560 and limit 5120, which sends
      // ten rows starting at y 10. With the empty MAX/MIN range, startY exceeds endY and nothing
      // is sent.
      int startY = Math.max(0, this.minDirtyY);
      int endY = Math.min(this.height, this.maxDirtyY);
      if (startY < endY) {
         if (this.data.getFormat() != 7) {
            this.handle.upload(this.data);
         } else {
            // Only the dirty rows are uploaded, four bytes per pixel
            int bytesPerRow = this.width * 4;
            ByteBuffer srcBuffer = this.data.getPixels().duplicate();
            ((Buffer) srcBuffer).position(startY * bytesPerRow);
            ((Buffer) srcBuffer).limit(endY * bytesPerRow);
            this.handle.bind();
            // Rows are read tightly packed, with no padding at the end of each row.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, startY, this.width, endY - startY, this.data.getGLFormat(), this.data.getGLType(), srcBuffer.slice());
         }
      }
   }

   public final RectF normalizeRect(float x1, float y1, float x2, float y2) {
      // Converts pixel coordinates to fractions of the texture size; on a 256-wide texture, x1 of
      // 64 becomes 0.25.
      return new RectF(x1 / (float)this.width, y1 / (float)this.height, x2 / (float)this.width, y2 / (float)this.height);
   }

   public final RectF normalizeSizedRect(float x, float y, float w, float h) {
      // Takes a size instead of a second corner: x 10 with w 20 gives x2 30.
      return this.normalizeRect(x, y, x + w, y + h);
   }

   // the pixel data and release under the names the callers use

   public final Pixmap getPixmap() {
      return getData();
   }

   public final Pixmap getTextureData() {
      return getData();
   }

   public final Pixmap bitmap() {
      return getData();
   }

   public final Pixmap pixelData() {
      return getData();
   }

   public final Pixmap image() {
      return getData();
   }

   public final void release() {
      // Same as dispose(), so a retained pixmap is again left undisposed.
      dispose();
   }
}
