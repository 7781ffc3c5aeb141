/*
 * Two callbacks a view uses to report a move and a release.
 */
package com.belbefen.hubin.isdtapp.devices.br480;

public interface EventInterface {
    void eventMove();
    void eventUp();
}
