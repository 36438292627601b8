/*
 * Callback with no data, run when a request cannot complete.
 */
package com.brisatec.oceanapp.Interfaces;

public interface IFailure {
    void onFailure();
}
