package com.smaato.soma;

/** Smaato SOMA stand-in: what downloads a banner. */
public interface AdDownloaderInterface {
}
