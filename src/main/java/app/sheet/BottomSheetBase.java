package app.sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base of the app's bottom sheets: the context that a sheet works and inflates its view in. */
public class BottomSheetBase extends BottomSheetDialogFragment {

    protected Context getSheetContext() {
        return getContext();
    }

    protected Context getInflationContext() {
        return getContext();
    }
}
