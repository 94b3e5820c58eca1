/*
 * Wraps install error codes in an ApiException. The int constructor builds a Status whose message
 * is derived from the code and rejects code 0. The Status constructor passes an existing status
 * through unchanged.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

/**
 * Status message takes the form "Install Error(code): name (doc anchor)". The detail stays empty
 * unless both InstallErrorCodes.NAMES and InstallErrorCodes.ANCHORS know the code.
 */
public final class InstallException extends ApiException {
   /**
    * Both tables must contain the code for the name and anchor to be appended. A code present only
    * in NAMES still gets the empty detail, giving a message that ends with ": ".
    */
   private static String buildMessage(int errorCode) {
      Locale locale = Locale.getDefault();
      Integer code = errorCode;
      HashMap names = InstallErrorCodes.NAMES;
      HashMap anchors;
      String detail;
      if (names.containsKey(code) && (anchors = InstallErrorCodes.ANCHORS).containsKey(code)) {
         StringBuilder builder = new StringBuilder();
         builder.append((String)names.get(code));
         builder.append(" (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#");
         builder.append((String)anchors.get(code));
         builder.append(")");
         detail = builder.toString();
      } else {
         detail = "";
      }

      return String.format(locale, "Install Error(%d): %s", code, detail);
   }

   public InstallException(int errorCode) {
      super(new Status(errorCode, buildMessage(errorCode), null, null));
      // The check runs only after super has already formatted the message for code 0. If
      // illegalArgumentMessage returns, throw null raises a NullPointerException, so a zero-code
      // instance is never finished.
      if (errorCode == 0) {
         Dispatcher.illegalArgumentMessage("errorCode should not be 0.");
         throw null;
      }

   }

   public InstallException(Status status) {
      super(status);
   }
}
