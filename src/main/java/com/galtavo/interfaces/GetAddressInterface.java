/*
 * Callbacks fired before and after an address lookup finishes.
 */
package com.galtavo.interfaces;

public interface GetAddressInterface {
    void onAddressPreExecute();

    void onAddressPostExecute(String address);
}
