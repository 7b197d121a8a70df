/*
 * Stand-in for the outside antivirus cloud scan SDK's scan details (app.scan.sdk), which can't be
 * had here: the app reads none of them, and the stand-in sends none.
 */
package app.scan.sdk.model;

public class ScanDetail {
}
