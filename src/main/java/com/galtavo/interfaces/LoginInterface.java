/*
 * Receives the Boolean outcome of a login attempt when done.
 */
package com.galtavo.interfaces;

public interface LoginInterface {
    void onPostExecute(Boolean result);
}
