/*
 * Dialog fragment that shows a caller-supplied Dialog if one was set, or else a lazily built empty
 * AlertDialog, and forwards cancel events to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends DialogFragment
{
  public Dialog dialog;
  public DialogInterface.OnCancelListener cancelListener;
  public AlertDialog alertDialog;

  public CancelableDialogFragment()
  {
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    DialogInterface.OnCancelListener onCancelListener;
    // A cancel is silently ignored when no listener has been set.
    if ((onCancelListener = this.cancelListener) != null)
      onCancelListener.onCancel(dialogInterface);
  }

  @Override
  public final Dialog onCreateDialog(Bundle bundle)
  {
    Dialog dialog2;
    // A preset dialog takes priority; the fallback path turns off showsDialog and reuses the
    // AlertDialog it cached on the first call instead of building a new one each time.
    if ((dialog2 = this.dialog) == null) {
      setShowsDialog(false);
      if (this.alertDialog == null) {
        Activity activity = getActivity();
        Helpers.checkNotNull(activity);
        this.alertDialog = new AlertDialog.Builder(activity).create();
      }
      return this.alertDialog;
    }
    return dialog2;
  }

  public CancelableDialogFragment(int i)
  {
  }
}
