/*
 * Uncaught-exception handler that records a crash and then chains to the handler it replaced. It
 * logs the throwable to CrashLog and AppLog and flushes SessionLog. On builds whose title contains
 * INDEV it also writes the title, the thread name and a sanitized stack trace to last_crash.txt.
 */
package unnamed;

import at.solmerel.gate.app.AppLog;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.app.SessionLog;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.utils.CrashLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
   public final Thread.UncaughtExceptionHandler defaultHandler;
   
   public CrashReporter(final Thread.UncaughtExceptionHandler defaultHandler) {
      this.defaultHandler = defaultHandler;
   }
   
   @Override
   public final void uncaughtException(final Thread thread, final Throwable t) {
      final StringBuilder sb = new StringBuilder();
      sb.append("CRASH | ");
      sb.append(thread.getName());
      final String string = sb.toString();
      CrashLog.log(string, t);
      final String name = thread.getName();
      AppLog.logEntry('E', "CRASH", name, t);
      // The flush runs before the chained handler, so queued log lines are written even if that
      // handler ends the process.
      SessionLog.flushLogs();
      // A null baseTitle skips the crash file instead of throwing inside the handler.
      if (Game.baseTitle != null && Game.baseTitle.contains("INDEV")) {
         try {
            final FontFile file = FileUtils.getFile("last_crash.txt");
            final String baseTitle = Game.baseTitle;
            final String name2 = thread.getName();
            final StringWriter stringWriter = new StringWriter();
            // The stack trace is captured as text through a StringWriter so that CrashLog.sanitize
            // can process it before it is written.
            t.printStackTrace(new PrintWriter(stringWriter));
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(baseTitle);
            sb2.append(" | ");
            sb2.append(name2);
            sb2.append("\n");
            sb2.append(CrashLog.sanitize(stringWriter.toString()));
            file.writeString(sb2.toString(), false, null);
         }
         catch (Throwable ignored) {
            // the crash file is best effort only
         }
      }
      final Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
      // The previous handler may be null, in which case the exception stops here after logging.
      if (defaultHandler != null) {
         defaultHandler.uncaughtException(thread, t);
      }
   }
}
