package com.renrafen.launcher.lib.protocol.data.base;

import com.renrafen.launcher.lib.protocol.base.protocol.IProtocol;

/**
 * The calendar: asked to open, it opens the calendar app.
 */
public class CalendarProtocol implements IProtocol {
}
