/*
 * Subclasses FlowChannel and adds or overrides nothing.
 */
package app.core.common.flow;

import com.renrafen.lib.flow.channel.FlowChannel;

public class AlgorithmJFlowChannel extends FlowChannel {
}
