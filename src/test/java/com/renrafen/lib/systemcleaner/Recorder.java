/*
 * Records the callbacks of a cleaner scan or clean as text lines so tests can compare whole
 * sequences, and lets a test wait for them by running the main looper. Both listener roles and the
 * data result go to one object, so a scan passes it twice. After a scan, found holds the list from
 * onSuccess for a following clean.
 */
package com.renrafen.lib.systemcleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renrafen.lib.systemcleaner.interf.IDataResult;
import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.listener.IScanListener;

import java.util.ArrayList;
import java.util.List;

/** Writes down each cleaner callback as a line, checking that it arrives on the main thread. */
public class Recorder<T, S> implements IScanListener<T, S>, IExecListener<T, S>, IDataResult<List<T>> {
    public final List<String> events = new ArrayList<>();
    public List<T> found;

    private void add(String event) {
        // A callback off the main thread fails the test, naming the event.
        assertTrue(event, Looper.myLooper() == Looper.getMainLooper());
        events.add(event);
    }

    public List<String> await() throws InterruptedException {
        return await(5000);
    }

    /** Runs the main looper until the last callback (onComplete) has come, or ms have passed. */
    public List<String> await(int ms) throws InterruptedException {
        // Up to ms / 10 rounds of 10 ms each, so 5000 gives 500 rounds; the loop ends early once
        // complete is heard.
        for (int i = 0; i < ms / 10 && !events.contains("complete"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more short wait and idle picks up anything posted just after complete or after the
        // time ran out.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    public void onScanStart(Context context) { add("scanStart"); }
    /**
     * total here is the sum before this item; itemEnd adds the item's size and the sum after it.
     */
    public void onItemScanStart(Context c, int i, int n, int percent, S total, T item) { add("itemStart " + i + "/" + n + " " + percent + "% " + total + " " + item); }
    public void onItemScanEnd(Context c, int i, int n, int percent, S size, S total, T item) { add("itemEnd " + i + "/" + n + " " + percent + "% " + size + " " + total + " " + item); }
    public void onScanFinish(Context c, int n, S total, List<T> items) { add("scanFinish " + n + " " + total + " " + items); }
    public void onSuccess(Context c, List<T> data) { found = data; add("success " + data); }
    public void onError(Context c, int code, String message) { add("error " + message); }
    public void onComplete(Context c) { add("complete"); }
    public void onExecStart(Context c, S first, S total) { add("execStart " + first + " " + total); }
    public void onItemExec(Context c, int i, int n, int percent, S size, S cleaned, S total, T item) { add("exec " + i + "/" + n + " " + percent + "% " + size + " " + cleaned + " " + total + " " + item); }
    public void onExecFinish(Context c, S first, S cleaned, S last) { add("execFinish " + first + " " + cleaned + " " + last); }
}
