package app.core.common.flow;

import com.renrafen.lib.flow.channel.IFlowChannel;

public class FacebookFlowChannel implements IFlowChannel {
}
