package com.smaato.soma;

/** Smaato SOMA stand-in: banner formats. */
public enum AdDimension {
    MEDIUMRECTANGLE, DEFAULT, NOT_SET
}
