package com.smaato.soma;

/** Smaato SOMA stand-in: hears a banner's load result. */
public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
