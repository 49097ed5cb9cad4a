package aero.crewlounge.connect.mvp.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialog fragments that BaseFragment shows, as a normal or full-screen dialog, through
 * showDialogFragment and showDialogFragmentFullScreen.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
