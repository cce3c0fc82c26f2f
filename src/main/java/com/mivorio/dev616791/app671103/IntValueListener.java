/*
 * Callback that receives one int value.
 */
package com.mivorio.dev616791.app671103;

public interface IntValueListener {
    void onValueChanged(int value);
}
