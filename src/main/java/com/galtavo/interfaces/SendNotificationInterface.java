/*
 * Receives the Boolean outcome of sending a notification when done.
 */
package com.galtavo.interfaces;

public interface SendNotificationInterface {
    void onSendNotificationPostExecute(Boolean result);
}
