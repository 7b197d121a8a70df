package com.renrafen.lib.flow.channel;

/**
 * A channel through which the app promotes other apps.
 */
public interface IFlowChannel {
}
