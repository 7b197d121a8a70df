package com.renrafen.launcher.lib.protocol.base.protocol;

/**
 * Data that goes over the protocol bus; its class names what a request asks for.
 */
public interface IProtocol {
}
