/*
 * Holds one shared registry of promotion channels with the config, history reader and callbacks
 * they use. The setters return the manager so calls can be chained. The lists are copy-on-write,
 * so iterating them while another caller adds does not throw.
 */
package com.renrafen.lib.flow;

import com.renrafen.lib.flow.channel.FlowChannel;
import com.renrafen.lib.flow.channel.IFlowChannel;
import com.renrafen.lib.flow.config.FlowConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's promotion channels, with the config they share.
 */
public class FlowManager {

    /** Reads what the app promoted before. */
    public interface HistoryCompat {
    }

    /** Hears how a promotion goes. */
    public interface ProcessCallback {
    }

    private static final FlowManager sInstance = new FlowManager();
    public FlowConfig config;
    public HistoryCompat historyCompat;
    public final List<IFlowChannel> channels = new CopyOnWriteArrayList<>();
    public final List<ProcessCallback> callbacks = new CopyOnWriteArrayList<>();

    public static FlowManager getInstance() {
        return sInstance;
    }

    public FlowManager setFlowConfig(FlowConfig config) {
        this.config = config;
        return this;
    }

    public FlowManager setHistoryCompat(HistoryCompat compat) {
        historyCompat = compat;
        return this;
    }

    public FlowManager addFlowChannel(IFlowChannel channel) {
        channels.add(channel);
        return this;
    }

    public void addProcessCallback(ProcessCallback callback) {
        callbacks.add(callback);
    }

    /** The channel with that id, made on the first ask. */
    public synchronized IFlowChannel getFlowChannel(String id) {
        // Only FlowChannel instances are matched by id and other IFlowChannel kinds are skipped.
        // The first match wins, so a later channel with the same id is never returned.
        for (IFlowChannel channel : channels) {
            if (channel instanceof FlowChannel && ((FlowChannel) channel).id.equals(id)) {
                return channel;
            }
        }
        // This runs under the lock, so two callers asking for the same new id get one channel.
        FlowChannel channel = new FlowChannel(id);
        channels.add(channel);
        return channel;
    }
}
