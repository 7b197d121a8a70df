/*
 * HTTP verbs. NetManager sends a body only with POST.
 */
package com.renrafen.lib.net;

public enum Method {
    GET, POST
}
