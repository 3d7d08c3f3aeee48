/*
 * Holds the platform echo canceller, noise suppressor and gain control for one audio session and
 * keeps the requested on/off state separately, so requests can be made before the effects exist.
 * The setters record a request, but refuse it when DeviceCapabilities disallows the effect or when
 * the effect already exists and the request would change it. init then creates each effect that
 * DeviceCapabilities marks active, and enables it only if it is both requested and still allowed.
 * Call the setters before init; release drops the effects, after which changed requests are
 * accepted again.
 */
package com.netease.nrtc.voice.device.effects;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.voice.device.DeviceCapabilities;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Compatibility;

public class AudioEffects {

    /**
     * Null until init creates it and again after release; while it is non-null, aecWanted can no
     * longer be changed.
     */
    private AcousticEchoCanceler echoCanceler = null;

    private NoiseSuppressor noiseSuppressor = null;

    private AutomaticGainControl gainControl = null;

    /**
     * Requested AEC state, applied only when init runs; false until a setter stores true.
     */
    private boolean aecWanted = false;

    private boolean nsWanted = false;

    private boolean agcWanted = false;

    private AudioEffects() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    /**
     * Returns null below Jelly Bean, so callers must check the result; the constructor is private,
     * so this is the only way to get an instance.
     */
    public static AudioEffects create() {
        if (!Compatibility.runningOnJellyBeanOrHigher()) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            return null;
        } else {
            return new AudioEffects();
        }
    }

    /**
     * Returns true when the request is stored. A disallowed effect clears nsWanted and returns
     * false. Once the suppressor exists, only a request equal to nsWanted is accepted: for
     * example, asking for true after init ran with false returns false and the suppressor stays
     * off.
     */
    boolean setNoiseSuppressionEnabled(boolean enable) {
        Trace.d(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + enable + ConfigStrings.getString(""));
        if (!DeviceCapabilities.isNsAllowed()) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            nsWanted = false;
            return false;
        }
        if (noiseSuppressor != null && enable != nsWanted) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            return false;
        }
        nsWanted = enable;
        return true;
    }

    /**
     * Same rules as setNoiseSuppressionEnabled, applied to agcWanted and the gain control.
     */
    boolean setAgcEnabled(boolean enable) {
        Trace.d(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + enable + ConfigStrings.getString(""));
        if (!DeviceCapabilities.isAgcAllowed()) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            agcWanted = false;
            return false;
        }
        if (gainControl != null && enable != agcWanted) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            return false;
        }
        agcWanted = enable;
        return true;
    }

    /**
     * Same rules again, for aecWanted and the echo canceller.
     */
    boolean setAecEnabled(boolean enable) {
        Trace.d(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + enable + ConfigStrings.getString(""));
        if (!DeviceCapabilities.isAecAllowed()) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            aecWanted = false;
            return false;
        }
        if (echoCanceler != null && enable != aecWanted) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            return false;
        }
        aecWanted = enable;
        return true;
    }

    /**
     * Each effect is released and nulled, so a second call does nothing, and the setters stop
     * treating the effects as fixed.
     */
    public void release() {
        Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
    }

    /**
     * audioSession is the platform session id the effects attach to. Each block runs only when
     * DeviceCapabilities reports that effect active; a null from create is logged and leaves the
     * field null, so the matching setter keeps accepting changes.
     */
    public void init(int audioSession) {
        Trace.d(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + audioSession + ConfigStrings.getString(""));
        if (DeviceCapabilities.isAecActive()) {
            echoCanceler = AcousticEchoCanceler.create(audioSession);
            if (echoCanceler != null) {
                boolean echoCancelerInitialState = echoCanceler.getEnabled();
                // Allowance is checked again because it may have been turned off after the request
                // was stored.
                boolean enable = aecWanted && DeviceCapabilities.isAecAllowed();
                // A failed setEnabled is only logged; the canceller is kept either way.
                if (echoCanceler.setEnabled(enable) != AudioEffect.SUCCESS) {
                    Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
                }
                // The log line records the state before, the requested state and the state read
                // back, which can differ from the request if the platform did not apply it.
                String initialState = echoCancelerInitialState ? ConfigStrings.getString("") : ConfigStrings.getString("");
                boolean currentState = echoCanceler.getEnabled();
                String actualState = currentState ? ConfigStrings.getString("") : ConfigStrings.getString("");
                Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + initialState + ConfigStrings.getString("") + enable + ConfigStrings.getString("") + actualState);
            } else {
                Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            }
        }
        if (DeviceCapabilities.isNsActive()) {
            noiseSuppressor = NoiseSuppressor.create(audioSession);
            if (noiseSuppressor != null) {
                boolean noiseSuppressorInitialState = noiseSuppressor.getEnabled();
                boolean enable = nsWanted && DeviceCapabilities.isNsAllowed();
                if (noiseSuppressor.setEnabled(enable) != AudioEffect.SUCCESS) {
                    Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
                }
                String initialState = noiseSuppressorInitialState ? ConfigStrings.getString("") : ConfigStrings.getString("");
                boolean currentState = noiseSuppressor.getEnabled();
                String actualState = currentState ? ConfigStrings.getString("") : ConfigStrings.getString("");
                Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + initialState + ConfigStrings.getString("") + enable + ConfigStrings.getString("") + actualState);
            } else {
                Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            }
        }
        if (DeviceCapabilities.isAgcActive()) {
            gainControl = AutomaticGainControl.create(audioSession);
            if (gainControl != null) {
                boolean gainControlInitialState = gainControl.getEnabled();
                boolean enable = agcWanted && DeviceCapabilities.isAgcAllowed();
                if (gainControl.setEnabled(enable) != AudioEffect.SUCCESS) {
                    Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
                }
                String initialStaste = gainControlInitialState ? ConfigStrings.getString("") : ConfigStrings.getString("");
                boolean currentStatus = gainControl.getEnabled();
                String actualState = currentStatus ? ConfigStrings.getString("") : ConfigStrings.getString("");
                Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + initialStaste + ConfigStrings.getString("") + enable + ConfigStrings.getString("") + actualState);
            } else {
                Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            }
        }
    }
}
