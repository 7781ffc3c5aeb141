/*
 * Single callback that passes one integer state to its implementer.
 */
package com.belbefen.hubin.isdtapp.devices.br480;

public interface OTADialogCallback {
    public void otaDialogCallback(int state);
}
