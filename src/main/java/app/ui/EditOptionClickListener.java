package app.ui;

import android.view.View;

import app.velvera.viewmodel.MainViewModel;
import com.gmail.labofpc.velvera.ImageEditFragment;

/**
 * Handles one of four edit buttons. Every branch casts fragment to ImageEditFragment, so any other
 * object fails with ClassCastException on click.
 */
public final class EditOptionClickListener implements View.OnClickListener {
    public final int option;
    public final Object fragment;

    /**
     * option must be 0 to 3: rotate left, rotate right, flip horizontal, flip vertical.
     */
    public EditOptionClickListener(final int option, final Object fragment) {
        this.option = option;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final View view) {
        // Each option raises its transform flag, applies it, marks the image as edited and refreshes the menu
        switch (option) {
            case 0: {
                ((ImageEditFragment) fragment).vibrateFor();
                // The flag is static on MainViewModel, so it is shared process-wide. Keep it
                // between vibrateFor and saveAndRefresh, as every branch does.
                MainViewModel.rotateLeft = true;
                ImageEditFragment.saveAndRefresh((ImageEditFragment) fragment);
                MainViewModel.imageEdited = true;
                ((ImageEditFragment) fragment).requireActivity().invalidateOptionsMenu();
                break;
            }
            case 1: {
                ((ImageEditFragment) fragment).vibrateFor();
                MainViewModel.rotateRight = true;
                ImageEditFragment.saveAndRefresh((ImageEditFragment) fragment);
                MainViewModel.imageEdited = true;
                ((ImageEditFragment) fragment).requireActivity().invalidateOptionsMenu();
                break;
            }
            case 2: {
                ((ImageEditFragment) fragment).vibrateFor();
                MainViewModel.flipHorizontal = true;
                ImageEditFragment.saveAndRefresh((ImageEditFragment) fragment);
                MainViewModel.imageEdited = true;
                ((ImageEditFragment) fragment).requireActivity().invalidateOptionsMenu();
                break;
            }
            case 3: {
                ((ImageEditFragment) fragment).vibrateFor();
                MainViewModel.flipVertical = true;
                ImageEditFragment.saveAndRefresh((ImageEditFragment) fragment);
                MainViewModel.imageEdited = true;
                ((ImageEditFragment) fragment).requireActivity().invalidateOptionsMenu();
                break;
            }
            // Any option outside 0 to 3 throws NullPointerException, because throw null throws
            // that.
            default:
                throw null;
        }

    }

}
