package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/** Smaato SOMA stand-in: a banner's load result. */
public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    ErrorCode getErrorCode();
}
