/*
 * Callback pair that reports whether an image load succeeded or failed.
 */
package com.brisatec.oceanapp.Interfaces;

public interface ILoadImage {
    void onLoaded();
    void onFailed();
}
