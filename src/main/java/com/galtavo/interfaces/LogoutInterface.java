/*
 * Receives the Boolean outcome of a logout request when done.
 */
package com.galtavo.interfaces;

public interface LogoutInterface {
    void onLogoutPostExecute(Boolean result);
}
