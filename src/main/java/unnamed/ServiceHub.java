/*
 * Groups unrelated services behind several interfaces, and the int kind chosen at construction
 * decides how the switch-based methods behave: get, now, allocateSpace, clone, equals, toString
 * and the profile-installer logging. Static helpers cover binary-tree block packing, pooled
 * touch-event queueing, checks of signing certificates against TrustedCertificates, and Android
 * service binding. allocateSpace with kind 15 relies on allocateBlock for tree packing, while
 * other kinds pack rows. isGoogleSigned falls back to findSignature when no certificate history
 * can be obtained.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.collect.ImmutableList;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ServiceHub implements Provider, HostLogger, TypeRegistry, StatusHandler, RemoteCallable, ApiCall {
   public static ServiceHub lastInstance;
   public static volatile ServiceHub cachedInstance;
   public static ServiceHub sharedInstance;
   public static final Object LOCK = new Object();
   public static final ServiceHub SHARED = new ServiceHub(2);
   public static final ServiceHub CALLBACK = new ServiceHub(28);
   public static final ServiceHub REMOTE_CALL = new ServiceHub(29);
   /** The message-info source of the generated message classes. */
   public static final ServiceHub registry = new ServiceHub(0);
   /**
    * Selects the behaviour of every switch-based method. For example, 13 makes the instance equal
    * null, print as "null" and return itself from clone, and 25 makes now use elapsed realtime.
    */
   public final int kind;

   /**
    * Reads the pricing fields but keeps none of the values, and sets kind 17. The getInt calls are
    * wrapped so that a missing or non-integer recurrenceMode or billingCycleCount does not abort
    * construction.
    */
   public ServiceHub(JSONObject json) {
      this.kind = 17;
      json.optString("billingPeriod");
      json.optString("priceCurrencyCode");
      json.optString("formattedPrice");
      json.optLong("priceAmountMicros");
      try {
         json.getInt("recurrenceMode");
      } catch (Exception e) {
      }
      try {
         json.getInt("billingCycleCount");
      } catch (Exception e) {
      }
   }

   /**
    * Binary-tree packer. A node whose taken flag is set is never returned. A node
    * with both children is searched left first, then right. Returns null when nothing fits.
    */
   public static PackNode allocateBlock(PackNode block, PackRect request) {
      // A taken node is never descended into or reused, so it falls straight through to the final
      // null.
      boolean leaf = block.taken;
      PackRect region = block.rect;
      if (!leaf) {
         PackNode left = block.left;
         // A node with both children is an already-split region, so only its children can hold a
         // new block. The left child is tried first.
         if (left != null && block.right != null) {
            PackNode found = allocateBlock(left, request);
            if (found == null) {
               return allocateBlock(block.right, request);
            }
            return found;
         }
      }
      if (!leaf) {
         int regionWidth = region.width;
         int requestWidth = request.width;
         // An exact size match returns the node itself without splitting. The caller is
         // responsible for marking it taken.
         if (regionWidth == requestWidth && region.height == request.height) {
            return block;
         }
         // A larger free region is split in two. The left child is sized to the request along one
         // axis and the right child takes the remainder, then the search recurses into the left
         // child.
         if (regionWidth >= requestWidth && region.height >= request.height) {
            block.left = new PackNode();
            PackNode right = new PackNode();
            PackRect rightRegion = right.rect;
            block.right = right;
            int width = region.width;
            int reqWidth = request.width;
            int height = region.height;
            int reqHeight = request.height;
            PackNode left = block.left;
            PackRect leftRegion = left.rect;
            // split along the side with more room left over
            if (width - reqWidth > height - reqHeight) {
               // Example: a 100×40 region with a 30×20 request leaves 70 > 20, so the left child
               // is 30×40 at the region's origin and the right child is 70×40 at x+30. Recursing
               // into the left child then splits it into two 30×20 halves.
               leftRegion.x = region.x;
               leftRegion.y = region.y;
               leftRegion.width = reqWidth;
               leftRegion.height = height;
               rightRegion.x = region.x + request.width;
               rightRegion.y = region.y;
               rightRegion.width = region.width - request.width;
               rightRegion.height = region.height;
            } else {
               leftRegion.x = region.x;
               leftRegion.y = region.y;
               leftRegion.width = width;
               leftRegion.height = reqHeight;
               rightRegion.x = region.x;
               rightRegion.y = region.y + request.height;
               rightRegion.width = region.width;
               rightRegion.height = region.height - request.height;
            }
            // The left child always fits the request, so this recursion ends in an exact match
            // within at most one more split.
            return allocateBlock(left, request);
         }
      }
      return null;
   }

   private final void noOp() {
   }

   private final void noOp(int code, Object data) {
   }

   /**
    * Fills an event object taken from input.pool and appends it to input.events. The timestamp is
    * stored as passed; no clock is read here.
    */
   public static void queueEvent(TouchEventQueue input, int type, int x, int y, int pointer, int button, long timestamp) {
      // Events are reused from the queue's pool, so every field is overwritten here to replace
      // whatever a previous use left behind.
      TouchEvent event = (TouchEvent) input.pool.obtain();
      event.timeStamp = timestamp;
      event.pointer = pointer;
      event.x = x;
      event.y = y;
      event.type = type;
      event.button = button;
      input.events.add(event);
   }

   /**
    * A null package is never trusted. The Play Store and Play services packages installed as
    * non-system apps are checked against TrustedCertificates.STRICT_HISTORIES. Every other package,
    * and those two when flagged as system apps, is checked against TrustedCertificates.ALL_HISTORIES.
    */
   public static final boolean isGoogleSigned(PackageInfo info) {
      if (info != null) {
         int allTrusted;
         if ("com.android.vending".equals(info.packageName) || "com.google.android.gms".equals(info.packageName)) {
            ApplicationInfo applicationInfo = info.applicationInfo;
            // 0x81: system app or updated system app
            if (applicationInfo == null || (applicationInfo.flags & 0x81) == 0) {
               allTrusted = 0;
            } else {
               allTrusted = 1;
            }
         } else {
            allTrusted = 1;
         }

         try {
            ImmutableList trusted = allTrusted != 0 ? TrustedCertificates.ALL_HISTORIES : TrustedCertificates.STRICT_HISTORIES;
            int sdk = Build.VERSION.SDK_INT;
            ImmutableList history;
            // Before API 28 only the legacy signatures array is read. A package with zero or
            // several signatures yields an empty history, which ends in the catch below.
            if (sdk < Build.VERSION_CODES.P) {
               Signature[] signatures = info.signatures;
               byte[] cert = null;
               if (signatures != null && signatures.length == 1) {
                  cert = signatures[0].toByteArray();
               }
               if (cert != null) {
                  ListIterator emptyIterator = ImmutableList.of().listIterator();
                  Object[] certs = {cert};
                  ArrayChecks.checkElementsNotNull(certs, 1);
                  history = ImmutableList.copyOf(Arrays.copyOf(certs, 1));
               } else {
                  ListIterator emptyIterator = ImmutableList.of().listIterator();
                  history = ImmutableList.of();
               }
            } else {
               if (sdk < Build.VERSION_CODES.P) {
                  throw new IllegalStateException();
               }
               SigningInfo signingInfo = info.signingInfo;
               // A package with multiple signers, or with no signing-certificate history, also
               // yields an empty history.
               if (signingInfo != null && !signingInfo.hasMultipleSigners()
                     && signingInfo.getSigningCertificateHistory() != null) {
                  ListIterator emptyIterator = ImmutableList.of().listIterator();
                  // The array grows like a list builder, starting at capacity 4 and expanding to
                  // half again plus one when full. For example, a fifth certificate grows it from
                  // 4 to 7, and the count guard rejects an int overflow.
                  Object[] certs = new Object[4];
                  Signature[] certificateHistory = signingInfo.getSigningCertificateHistory();
                  int count = 0;
                  for (Signature signature : certificateHistory) {
                     byte[] cert = signature.toByteArray();
                     int capacity = certs.length;
                     int needed = count + 1;
                     if (needed < 0) {
                        throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
                     }
                     int newCapacity = capacity;
                     if (needed > capacity) {
                        newCapacity = (capacity >> 1) + capacity + 1;
                        if (newCapacity < needed) {
                           int highestOneBit = Integer.highestOneBit(count);
                           newCapacity = highestOneBit + highestOneBit;
                        }
                        if (newCapacity < 0) {
                           newCapacity = Integer.MAX_VALUE;
                        }
                     }
                     if (newCapacity > capacity) {
                        certs = Arrays.copyOf(certs, newCapacity);
                     }
                     certs[count] = cert;
                     count = needed;
                  }
                  // Only the filled prefix of the array is copied into the immutable history.
                  history = count == 0 ? ImmutableList.of() : ImmutableList.copyOf(Arrays.copyOf(certs, count));
               } else {
                  ListIterator emptyIterator = ImmutableList.of().listIterator();
                  history = ImmutableList.of();
               }
            }

            // An empty history is raised as IllegalArgumentException so that control reaches the
            // catch and its single-signature fallback.
            if (history.isEmpty()) {
               throw new IllegalArgumentException("Unable to obtain package certificate history.");
            }

            List certList = history;
            int size = certList.size();
            // Certificates are compared by byte content. Any history entry matching any trusted
            // entry returns true, so a rotated key still passes if an older certificate in its
            // history is trusted.
            for (int index = 0; index < size; index++) {
               byte[] cert = (byte[]) certList.get(index);
               ListIterator iterator = trusted.listIterator(0);
               while (iterator.hasNext()) {
                  if (Arrays.equals(cert, (byte[]) iterator.next())) {
                     return true;
                  }
               }
            }
            return false;
         } catch (IllegalArgumentException e) {
            Log.i("GoogleSignatureVerifier", "package info is not set correctly");
            // In the fallback, ordinary packages and system-flagged store or services packages may
            // match any entry of CERTIFICATES. Non-system copies of those two must match the first
            // entry only. A match falls through to return true.
            if ((allTrusted != 0 ? findSignature(info, TrustedCertificates.CERTIFICATES) : findSignature(info, TrustedCertificates.CERTIFICATES[0])) == null) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Compares the package's single signature, wrapped as a PackageCertificate, against each
    * candidate with equals and returns the first that matches. A null array gives null, and so
    * does any count other than one, zero included, with the same warning logged for both cases.
    */
   public static SigningCertificate findSignature(PackageInfo info, SigningCertificate... candidates) {
      Signature[] signatures = info.signatures;
      if (signatures == null) {
         return null;
      } else if (signatures.length != 1) {
         Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
         return null;
      } else {
         PackageCertificate signature = new PackageCertificate(info.signatures[0].toByteArray());

         for(int index = 0; index < candidates.length; ++index) {
            if (candidates[index].equals(signature)) {
               return candidates[index];
            }
         }

         return null;
      }
   }

   @Override
   public void error(String tag, String message, Exception exception) {
      Log.e(tag, message, exception);
   }

   @Override
   public void accept(Object client, Object result) {
      TaskSource source = (TaskSource) result;
      ServiceClient gamesClient = (ServiceClient) client;

      try {
         InterfaceProxy service = gamesClient.getService();
         Parcel parcel = service.transactForReply(service.createRequestParcel(), 9005);
         Intent intent = (Intent) ParcelUtils.createParcelable(parcel, Intent.CREATOR);
         // The reply parcel is recycled only after the Intent has been read out of it.
         parcel.recycle();
         source.setResult(intent);
      } catch (SecurityException e) {
         GamesStatusHelper.reportFailure(source);
         return;
      }

   }

   @Override
   public PendingTask invoke(ApiConnection api) {
      // Builds a call carrying REMOTE_CALL and method key 6692 and executes it on the connection
      // with argument 0. The resulting task is returned unchanged.
      CallBuilder builder = CallBuilder.builder();
      builder.call = REMOTE_CALL;
      builder.methodKey = 6692;
      return api.execute(0, builder.build());
   }

   @Override
   public void log(String tag, String message) {
      Log.i(tag, message);
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Kind 13 hands back the same instance; every other kind goes through the inherited clone.
      Object copy = this;
      switch (this.kind) {
      case 13:
         break;
      default:
         copy = super.clone();
         break;
      }
      return copy;
   }

   @Override
   public MessageInfo getAdapter(Class type) {
      // GeneratedMessage subclasses get their MessageInfo from dynamicMethod(3) on the type's
      // default instance, and any failure there is rethrown as a RuntimeException naming the
      // class. Other types go to illegalArgumentMessage, and null is returned only if that call
      // returns.
      if (GeneratedMessage.class.isAssignableFrom(type)) {
         try {
            return (MessageInfo) GeneratedMessage.getDefault(type.asSubclass(GeneratedMessage.class)).dynamicMethod(3);
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Unable to get message info for ");
            message.append(type.getName());
            throw new RuntimeException(message.toString(), e);
         }
      } else {
         Dispatcher.illegalArgumentMessage("Unsupported message type: ".concat(type.getName()));
         return null;
      }
   }

   @Override
   public void log(String message, Throwable throwable) {
      Log.i("AndroidApplication", message, throwable);
   }

   @Override
   public boolean equals(Object other) {
      switch (this.kind) {
      case 13:
         // Kind 13 counts as equal to null and to itself, which matches its toString of "null".
         // Other kinds use the inherited equality.
         return other == null || other == this;
      default:
         return super.equals(other);
      }
   }

   @Override
   public void onProfileCompressed() {
      // Kind 19 suppresses logging here and in onInstallResult; every other kind logs under the
      // ProfileInstaller tag.
      switch(this.kind) {
      case 19:
         break;
      default:
         Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
      }
   }

   @Override
   public void onInstallResult(int code, Object data) {
      switch(this.kind) {
      case 19:
         break;
      default:
         String result;
         switch(code) {
         case 1:
            result = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            result = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            result = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            result = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            result = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            result = "RESULT_PARSE_EXCEPTION";
            break;
         case 10:
            result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            break;
         default:
            result = "";
         }

         // Codes 6, 7 and 8 are logged as errors, with data cast to the Throwable that goes with
         // them. All other codes, including unknown ones that map to an empty name, are logged at
         // debug level.
         if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", result);
         } else {
            Log.e("ProfileInstaller", result, (Throwable)data);
         }
      }
   }

   @Override
   public Object get() {
      // Kind 11 supplies a single-thread executor wrapped in SafeLoggingExecutor. Any other kind
      // builds a Config from a kind-26 clock and one BackendInfo per event priority.
      switch (this.kind) {
      case 11:
         return new SafeLoggingExecutor(0, Executors.newSingleThreadExecutor());
      default: {
         ServiceHub clock = new ServiceHub(26);
         HashMap map = new HashMap<>();
         Set flags = Collections.EMPTY_SET;
         Config config = null;
         if (flags != null) {
            // DEFAULT gets 30000 and 86400000, which is one day in milliseconds, with no
            // constraints. HIGHEST gets 1000 and one day, and VERY_LOW gets one day for both
            // values plus the DEVICE_IDLE constraint.
            BackendInfo defaultValue = new BackendInfo(30000L, 86400000L, flags);
            map.put(EventPriority.DEFAULT, defaultValue);
            if (flags != null) {
               BackendInfo highestValue = new BackendInfo(1000L, 86400000L, flags);
               map.put(EventPriority.HIGHEST, highestValue);
               if (flags != null) {
                  Constraint[] idle = {Constraint.DEVICE_IDLE};
                  Set idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idle)));
                  if (idleFlags != null) {
                     BackendInfo veryLowValue = new BackendInfo(86400000L, 86400000L, idleFlags);
                     map.put(EventPriority.VERY_LOW, veryLowValue);
                     // Only DEFAULT, HIGHEST and VERY_LOW are put, so adding another EventPriority constant
                     // makes this return null.
                     if (map.keySet().size() >= EventPriority.values().length) {
                        new HashMap<>();
                        config = new Config(clock, map);
                     } else {
                        SetupChecks.fail("Not all priorities have been configured");
                     }
                  } else {
                     Dispatcher.nullPointer("Null flags");
                  }
               } else {
                  Dispatcher.nullPointer("Null flags");
               }
            } else {
               Dispatcher.nullPointer("Null flags");
            }
         } else {
            Dispatcher.nullPointer("Null flags");
         }
         return config;
      }
      }
   }

   @Override
   public void error(String tag, String message) {
      Log.e(tag, message);
   }

   @Override
   public boolean hasAdapter(Class type) {
      return GeneratedMessage.class.isAssignableFrom(type);
   }

   public long now() {
      // Kind 25 reads elapsedRealtime, which is monotonic and keeps counting during deep sleep.
      // Other kinds read wall-clock time, which can jump when the system clock is changed.
      switch (this.kind) {
      case 25:
         return SystemClock.elapsedRealtime();
      default:
         return System.currentTimeMillis();
      }
   }

   public PackedPage allocateSpace(PagePacker config, PackRect request) {
      switch (this.kind) {
      // Tree packing tries only the newest page. If the request does not fit there, a fresh page
      // is started, so earlier pages are never revisited.
      case 15: {
         ActionArray pages = config.pages;
         TreePage page;
         if (pages.size == 0) {
            page = new TreePage(config);
            pages.add(page);
         } else {
            page = (TreePage) pages.peek();
         }

         int padding = config.padding;
         // Padding is added to the request before packing and subtracted from the found region
         // afterwards, which keeps neighbouring blocks apart. For example, a 30×20 request with
         // padding 2 reserves 32×22 and writes back 30×20 at the node's corner.
         request.width += padding;
         request.height += padding;
         PackNode area = allocateBlock(page.root, request);
         if (area == null) {
            page = new TreePage(config);
            pages.add(page);
            area = allocateBlock(page.root, request);
         }

         area.taken = true;
         PackRect region = area.rect;
         int x = region.x;
         int y = region.y;
         int width = region.width - padding;
         int height = region.height - padding;
         request.x = x;
         request.y = y;
         request.width = width;
         request.height = height;
         return page;
      }
      // Row packing tries every page in order. Within a page it prefers the shortest earlier row
      // that is tall enough, then extending the last row, then opening a new row below the last
      // row.
      default: {
         int padding = config.padding;
         int pageWidth = config.pageWidth;
         int doublePadding = padding * 2;
         int maxWidth = pageWidth - doublePadding;
         int maxHeight = config.pageHeight - doublePadding;
         // Unlike the tree path, the request's own size is never changed here; only its x and y
         // are written.
         int reqWidth = request.width + padding;
         int reqHeight = request.height + padding;
         ActionArray pages = config.pages;
         int pageCount = pages.size;
         RowPage page;
         for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            page = (RowPage) pages.get(pageIndex);
            ActionArray rows = page.rows;
            int lastIndex = rows.size - 1;
            PackedRow bestRow = null;
            // lowest fitting row among all but the last one
            for (int rowIndex = 0; rowIndex < lastIndex; rowIndex++) {
               PackedRow row = (PackedRow) rows.get(rowIndex);
               // The bounds checks are strict, so a block that would end exactly at maxWidth or
               // maxHeight is rejected.
               if (row.x + reqWidth < maxWidth && row.y + reqHeight < maxHeight) {
                  int rowHeight = row.height;
                  if (reqHeight <= rowHeight && (bestRow == null || rowHeight < bestRow.height)) {
                     bestRow = row;
                  }
               }
            }

            if (bestRow == null) {
               PackedRow lastRow = (PackedRow) rows.peek();
               int lastY = lastRow.y;
               // If the last row's top plus the request already reaches maxHeight, no row on this
               // page can take it, and the next page is tried.
               if (lastY + reqHeight >= maxHeight) {
                  continue;
               }
               int right = lastRow.x + reqWidth;
               int lastHeight = lastRow.height;
               if (right < maxWidth) {
                  // Appending to the last row can raise that row's height to the tallest block
                  // placed in it.
                  lastRow.height = Math.max(lastHeight, reqHeight);
                  bestRow = lastRow;
               } else {
                  // A new row starts directly below the last row at the last row's current height,
                  // with its cursor at x 0.
                  int nextY = lastY + lastHeight;
                  if (nextY + reqHeight < maxHeight) {
                     bestRow = new PackedRow();
                     bestRow.y = nextY;
                     bestRow.height = reqHeight;
                     rows.add(bestRow);
                  }
               }
            }

            if (bestRow != null) {
               int x = request.x = bestRow.x;
               request.y = bestRow.y;
               // The row cursor advances by the padded width, so the next block in this row starts
               // after this block's padding.
               bestRow.x = x + reqWidth;
               return page;
            }
         }

         // When no page can take the request, a new page opens with one row inset by the padding.
         // For example, padding 2 and a 30×20 request place the block at (2, 2), with the row
         // cursor at x 34 and the row height 22.
         page = new RowPage(config);
         ActionArray rows = page.rows = new ActionArray();
         pages.add(page);
         PackedRow row = new PackedRow();
         row.x = padding + reqWidth;
         row.y = padding;
         row.height = reqHeight;
         rows.add(row);
         request.x = padding;
         request.y = padding;
         return page;
      }
      }
   }

   public void unbind(Context context, BoundServiceConnection connection) {
      try {
         // Android throws IllegalArgumentException when the connection is not registered. That
         // exception and the other two listed are swallowed, so a repeated or stray unbind returns
         // quietly.
         context.unbindService(connection);
      } catch (NoSuchElementException e) {
      } catch (IllegalStateException e) {
      } catch (IllegalArgumentException e) {
      }
   }

   public boolean bindSafely(Context context, String name, Intent intent, BoundServiceConnection connection, Executor executor) {
      ComponentName component = intent.getComponent();
      // Only explicit intents are checked for a stopped target package. A package that cannot be
      // found counts as not stopped, and the bind is still attempted.
      if (component != null) {
         String packageName = component.getPackageName();
         boolean stopped;
         try {
            stopped = (PackageManagerWrapper.packageManager(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
         } catch (PackageManager.NameNotFoundException e) {
            stopped = false;
         }
         if (stopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
         }
      }

      boolean bound;
      // On Q and later, a non-null executor routes the bind through ExecutorBinding. Otherwise the
      // plain bindService call below is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
         bound = ExecutorBinding.bindService(context, intent, executor, connection);
      } else {
         // BIND_AUTO_CREATE creates the service if it is not running, BIND_ADJUST_WITH_ACTIVITY
         // ties its importance to the client activity, and BIND_INCLUDE_CAPABILITIES passes the
         // client's capabilities on to it.
         bound = context.bindService(intent, connection,
               Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_INCLUDE_CAPABILITIES);
      }
      return bound;
   }

   @Override
   public String toString() {
      switch (this.kind) {
      case 13:
         return "null";
      default:
         return super.toString();
      }
   }

   public ServiceHub() {
      this.kind = 1;
      new ConcurrentHashMap();
   }

   /**
    * Every switch-based method reads the kind set here, so instances differ only by this value.
    */
   public ServiceHub(int kind) {
      this.kind = kind;
   }
}
