/*
 * Caches GLTexture objects under keys, so each file name, solid colour or caller-supplied key maps
 * to one texture. Lookups and inserts run under the class lock. Removal takes the entry out under
 * the lock and disposes it outside, either directly or through the activity host. loadAsset()
 * decodes outside the lock and checks again afterwards, keeping whichever texture was cached
 * first.
 */
package at.solmerel.gate.visuals.backend;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionTask;
import unnamed.FontFile;
import unnamed.Pixmap;
import unnamed.Preconditions;

public class TextureCache {
   public static final HashMap<Object, GLTexture> texturesByKey = new HashMap<>();
   public static final IdentityHashMap<Object, GLTexture> texturesByIdentity = new IdentityHashMap<>();

   private TextureCache() {
   }

   /**
    * An existing entry is returned as is, even if its size differs from width and height.
    */
   public static synchronized GLTexture getOrCreateEmpty(int width, int height, Object key) {
      GLTexture existing = texturesByKey.get(key);
      if (existing != null) {
         return existing;
      } else {
         Pixmap pixmap = new Pixmap(width, height, 7);
         existing = new GLTexture(pixmap, null);
         texturesByKey.put(key, existing);
         return existing;
      }
   }

   public static synchronized boolean containsKey(String path) {
      return texturesByKey.containsKey(path);
   }

   public static synchronized GLTexture get(Object key) {
      return texturesByKey.get(key);
   }

   public static synchronized GLTexture cacheTexture(Object key, Pixmap pixmap) {
      GLTexture existing = texturesByKey.get(key);
      if (existing != null) {
         // The passed pixmap is disposed when the key is already taken, so the caller gives it up
         // either way.
         pixmap.dispose();
         return existing;
      } else {
         GLTexture glTexture = new GLTexture(pixmap, null);
         texturesByKey.put(key, glTexture);
         return glTexture;
      }
   }

   public static void remove(Object key) {
      GLTexture removed;
      synchronized(TextureCache.class) {
         removed = texturesByKey.remove(key);
      }

      if (removed != null) {
         // Without a host, the texture is disposed on the calling thread.
         if (Preconditions.activityHost == null) {
            removed.dispose();
         } else {
            Preconditions.activityHost.post(new ActionTask(15, removed));
         }
      }

   }

   public static void removeWithPrefix(String prefix, String postfix) {
      List<Object> keysSnapshot;
      synchronized(TextureCache.class) {
         // Works on a copy of the keys so that remove() can take the lock for each key; keys added
         // after the copy are not seen.
         keysSnapshot = new ArrayList<>(texturesByKey.keySet());
      }

      Iterator<Object> keyIterator = keysSnapshot.iterator();

      while(true) {
         Object key;
         do {
            do {
               if (!keyIterator.hasNext()) {
                  return;
               }

               key = keyIterator.next();
            } while(!(key instanceof String));
         } while(!((String)key).startsWith(prefix));

         // Keys ending in postfix are kept: with prefix "ui/" and postfix ".png", "ui/a.png" stays
         // and "ui/b.jpg" is removed; a null postfix removes every match.
         if (postfix == null || !((String)key).endsWith(postfix)) {
            remove(key);
         }
      }
   }

   public static GLTexture loadAsset(String fileName) {
      synchronized(TextureCache.class) {
         GLTexture existing = texturesByKey.get(fileName);
         if (existing != null) {
            return existing;
         }
      }

      // Decoded outside the lock; a texture cached meanwhile wins
      FontFile data = new FontFile((AssetManager) Preconditions.holder.tertiary, fileName, 2);
      Pixmap pixmap = new Pixmap(data);

      synchronized(TextureCache.class) {
         GLTexture existing = texturesByKey.get(fileName);
         if (existing == null) {
            GLTexture glTexture = new GLTexture(pixmap, data);
            texturesByKey.put(fileName, glTexture);
            return glTexture;
         } else {
            // The pixmap from the losing decode is disposed.
            pixmap.dispose();
            return existing;
         }
      }
   }

   public static synchronized GLTexture getOrCreateSolidColor(int argb) {
      // Boxed Integer keys never equal the String path keys, so colours and files cannot collide.
      Integer key = argb;
      GLTexture existing = texturesByKey.get(key);
      if (existing != null) {
         return existing;
      } else {
         Pixmap pixmap = new Pixmap(1, 1, 7);
         int r = argb >> 16 & 255;
         int g = argb >> 8 & 255;
         int b = argb & 255;
         // Example: 0x80FF0000 gives r 255, g 0, b 0 and a 128, repacked as 0xFF000080.
         int a = argb >>> 24 & 255;
         // Repack ARGB as RGBA
         pixmap.color = r << 24 | g << 16 | b << 8 | a;
         pixmap.fill();
         existing = new GLTexture(pixmap, null);
         texturesByKey.put(key, existing);
         return existing;
      }
   }

   // the same lookups under the names the callers use

   public static boolean contains(String path) {
      return containsKey(path);
   }

   public static GLTexture createSolid(int argb) {
      return getOrCreateSolidColor(argb);
   }

   public static GLTexture load(String fileName) {
      return loadAsset(fileName);
   }

   public static GLTexture create(Object key, Pixmap pixmap) {
      // Same ownership rule as cacheTexture: the pixmap is disposed if the key already exists.
      return cacheTexture(key, pixmap);
   }
}
