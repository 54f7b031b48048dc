/*
 * Holds a renderer's volume state: balance and fade with their maxima, mute, volume with its
 * limit, maximum, step count, milli-dB per step and unity value, plus a flag for whether volume
 * can be controlled. The fields are plain values that default to 0 or false until set. The KEY_
 * strings name them one by one.
 */
package com.lanrazo.framework.renderer;

public class VolumeProperty {
	// 是否支持控制音频
	private boolean enableControlVolume;
	/**
	 * No setter checks a value against its maximum or limit, so Balance, Fade and Volume are
	 * stored exactly as given.
	 */
	private int Balance;
	private int BalanceMax;
	private int Fade;
	private int FadeMax;
	// 音频流是否被静音
	private boolean Mute;
	private int Volume;
	// 限定的音量
	private int VolumeLimit;
	private int VolumeMax;
	// 以milli-dB per step表示
	private int VolumeMilliDbPerStep;
	// 音量递进的步
	private int VolumeSteps;
	private int VolumeUnity;

	/**
	 * Each key equals the name of one field; enableControlVolume alone has no key.
	 */
	public static String KEY_BALANCE = "Balance";
	public static String KEY_BALANCEMAX = "BalanceMax";
	public static String KEY_FADE = "Fade";
	public static String KEY_FADEMAX = "FadeMax";
	public static String KEY_MUTE = "Mute";
	public static String KEY_VOLUME = "Volume";
	public static String KEY_VOLUMELIMIT = "VolumeLimit";
	public static String KEY_VOLUMEMAX = "VolumeMax";
	public static String KEY_VOLUMEMILLIDBPERSTEP = "VolumeMilliDbPerStep";
	public static String KEY_VOLUMESTEPS = "VolumeSteps";
	public static String KEY_VOLUMEUNITY = "VolumeUnity";

	public boolean isEnableControlVolume() {
		return enableControlVolume;
	}

	public void setEnableControlVolume(boolean enableControlVolume) {
		this.enableControlVolume = enableControlVolume;
	}

	public int getBalance() {
		return Balance;
	}

	public void setBalance(int balance) {
		Balance = balance;
	}

	public int getBalanceMax() {
		return BalanceMax;
	}

	public void setBalanceMax(int balanceMax) {
		BalanceMax = balanceMax;
	}

	public int getFade() {
		return Fade;
	}

	public void setFade(int fade) {
		Fade = fade;
	}

	public int getFadeMax() {
		return FadeMax;
	}

	public void setFadeMax(int fadeMax) {
		FadeMax = fadeMax;
	}

	/**
	 * Uses the get prefix, unlike isEnableControlVolume.
	 */
	public boolean getMute() {
		return Mute;
	}

	public void setMute(boolean mute) {
		Mute = mute;
	}

	public int getVolume() {
		return Volume;
	}

	public void setVolume(int volume) {
		Volume = volume;
	}

	public int getVolumeLimit() {
		return VolumeLimit;
	}

	public void setVolumeLimit(int volumeLimit) {
		VolumeLimit = volumeLimit;
	}

	public int getVolumeMax() {
		return VolumeMax;
	}

	public void setVolumeMax(int volumeMax) {
		VolumeMax = volumeMax;
	}

	public int getVolumeMilliDbPerStep() {
		return VolumeMilliDbPerStep;
	}

	public void setVolumeMilliDbPerStep(int volumeMilliDbPerStep) {
		VolumeMilliDbPerStep = volumeMilliDbPerStep;
	}

	public int getVolumeSteps() {
		// The step count comes with VolumeMilliDbPerStep; neither is derived from the other here.
		return VolumeSteps;
	}

	public void setVolumeSteps(int volumeSteps) {
		VolumeSteps = volumeSteps;
	}

	public int getVolumeUnity() {
		return VolumeUnity;
	}

	public void setVolumeUnity(int volumeUnity) {
		VolumeUnity = volumeUnity;
	}
}
