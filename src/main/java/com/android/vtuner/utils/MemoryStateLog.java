/*
 * Writes a debug snapshot of memory use to the log, tagged with the given name plus " gettings".
 * Native heap figures come from Debug, and Java heap figures from Runtime. Each byte count is
 * divided by 1048576 to give megabytes with exactly two decimals, so 3145728 bytes prints as
 * 3.00MB.
 */
package com.android.vtuner.utils;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

public class MemoryStateLog {

	public static void logHeap(String className) {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
				/ new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.d(className + " gettings",
				"debug. =================================");
		Log.d(className + " gettings", "debug.heap native: allocated "
				+ df.format(allocated) + "MB of " + df.format(available)
				+ "MB (" + df.format(free) + "MB free)");
		// Here "allocated" is totalMemory, the heap currently reserved, shown against maxMemory.
		Log.d(className + " gettings",
				"debug.memory: allocated: "
						+ df.format(new Double(Runtime.getRuntime()
								.totalMemory() / 1048576.0))
						+ "MB of "
						+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576.0))
						+ "MB ("
						+ df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576.0))
						+ "MB free)");
		Log.d(className + " gettings",
				"debug. =================================");
	}
}
