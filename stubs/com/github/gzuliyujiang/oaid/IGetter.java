// Stand-in for the OAID library's listener: hears the device's OAID, or why there is none.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
