package com.lanrazo.lightningDS.common;

import java.util.regex.Pattern;

/**
 * String checks and the formatting of times and audio figures for display.
 */
public class StringUtils {

	/**
	 * Four dot-separated numbers from 0 to 255, such as "192.168.1.20".
	 */
	private static final Pattern IP_PATTERN = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	/**
	 * True when the string is null, empty or only whitespace.
	 */
	public static boolean invalidString(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean validString(String s) {
		return !invalidString(s);
	}

	/**
	 * Formats whole seconds as "m:ss", e.g. "75" as "1:15" and "3725" as "62:05". Null, empty or
	 * non-numeric text gives "0:00".
	 */
	public static String secondsToMinSecFormat(String seconds) {
		if (invalidString(seconds)) {
			return "0:00";
		}
		int total;
		try {
			total = Integer.parseInt(seconds.trim());
		} catch (NumberFormatException e) {
			return "0:00";
		}
		int sec = total % 60;
		return (total / 60) + (sec < 10 ? ":0" : ":") + sec;
	}

	/**
	 * Whole minutes, rounded to the nearest minute: 150 seconds give "3".
	 */
	public static String secondsToMinutes(int seconds) {
		return String.valueOf((seconds + 30) / 60);
	}

	/**
	 * True for an IPv4 address such as "192.168.1.20".
	 */
	public static boolean ipCheck(String ip) {
		return ip != null && IP_PATTERN.matcher(ip).matches();
	}

	/**
	 * True for an IPv4 address with a port from 1 to 65535, such as "192.168.1.20:8080".
	 */
	public static boolean ipAndPortCheck(String ipAndPort) {
		if (ipAndPort == null) {
			return false;
		}
		int colon = ipAndPort.lastIndexOf(':');
		if (colon < 0 || !ipCheck(ipAndPort.substring(0, colon))) {
			return false;
		}
		String port = ipAndPort.substring(colon + 1);
		if (!port.matches("\\d{1,5}")) {
			return false;
		}
		int portNum = Integer.parseInt(port);
		return portNum >= 1 && portNum <= 65535;
	}

	/**
	 * A sample frequency in Hz as kHz text: "44100" gives "44.1kHz", "96000" gives "96kHz". Null,
	 * empty or non-numeric text gives "0kHz".
	 */
	public static String frequencyProcessor(String frequency) {
		long hz = parseLong(frequency);
		return thousands(hz) + "kHz";
	}

	/**
	 * A bitrate in bits per second as kbps text: "1411200" gives "1411.2kbps", "320000" gives
	 * "320kbps". Null, empty or non-numeric text gives "0kbps".
	 */
	public static String bpsProcessor(String bps) {
		long value = parseLong(bps);
		return thousands(value) + "kbps";
	}

	/**
	 * value / 1000 with at most one decimal, and no ".0": 44100 gives "44.1", 96000 gives "96".
	 */
	private static String thousands(long value) {
		long tenths = (value + 50) / 100;
		if (tenths % 10 == 0) {
			return String.valueOf(tenths / 10);
		}
		return (tenths / 10) + "." + (tenths % 10);
	}

	private static long parseLong(String s) {
		if (invalidString(s)) {
			return 0;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
