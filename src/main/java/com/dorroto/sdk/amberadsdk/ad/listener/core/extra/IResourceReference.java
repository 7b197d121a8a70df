/*
 * Something holding resources that its owner releases by calling destroy.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

public interface IResourceReference {
    void destroy();
}
