/*
 * Reply callbacks: the no-argument form means no usable payload, and the other carries it.
 */
package com.brisatec.oceanapp.Interfaces;

public interface IResponse {
    void onResponse();
    void onResponse(Object response);
}
