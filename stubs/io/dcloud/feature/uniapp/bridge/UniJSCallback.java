// Stand-in for the uni-app runtime's callback: hands a module's reply back to the page.
package io.dcloud.feature.uniapp.bridge;

/**
 * The real callback also has invokeAndKeepAlive, which this stub lacks.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
