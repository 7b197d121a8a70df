package com.renrafen.launcher.lib.protocol.data.base;

import com.renrafen.launcher.lib.protocol.base.protocol.IProtocol;

/**
 * The clock: asked to open, it opens the alarms.
 */
public class ClockProtocol implements IProtocol {
}
