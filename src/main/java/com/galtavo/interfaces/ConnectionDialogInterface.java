package com.galtavo.interfaces;

/**
 * Callback for the connection dialog.
 */
public interface ConnectionDialogInterface {
    /**
     * Called when the dialog is cancelled.
     *
     * @param shouldCancel cancellation flag passed by the dialog
     */
    void onDialogCancelled(boolean shouldCancel);
}
