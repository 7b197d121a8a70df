/*
 * Stand-in for the outside antivirus cloud scan SDK's listener (app.scan.sdk), which can't be had
 * here: what a scan reports, on the main thread.
 */
package app.scan.sdk.listener;

import java.util.List;

import app.scan.sdk.model.ScanDetail;
import app.scan.sdk.model.ScanItem;

public interface ScanListener {

    /** The scan could not run; see ScanEngine's ERROR_* codes. */
    void onError(int errorCode);

    void onStart();

    void onCancel();

    void onDetails(int total, List<ScanDetail> details);

    /** One more package rated: current of total, from 1. */
    void onProgress(int current, int total, ScanItem item);

    /** The end of a scan, with the packages that the signature list rates above 0. */
    void onComplete(List<ScanItem> risks);
}
