/*
 * Implements FlowManager.HistoryCompat but declares no members of its own.
 */
package app.core.common.flow;

import com.renrafen.lib.flow.FlowManager;

public class FlowCompat implements FlowManager.HistoryCompat {
}
