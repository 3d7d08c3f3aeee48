/*
 * Wraps one RtcEngine for a live-broadcast video call, with two ways of producing local video
 * chosen by AppContext.getInstance().isLoginOut(): when true, the engine's own camera drawn
 * through a renderer view and a VideoCanvas; otherwise a CameraVideoManager capture pipeline that
 * feeds a CustomVideoSource and runs frames through a TextureRotationPreprocessor for beauty
 * effects. initialize must run first, since it stores the context and creates the engine, and many
 * methods quietly do nothing (or return -1) while the engine is null. Beauty calls reach the
 * preprocessor only after createVideoView has built the pipeline, and they persist their values
 * through BeautySettingsStore.
 */
package com.zenrivio.agora.video;

import android.content.Context;
import android.view.SurfaceView;

import com.zenrivio.agora.AgoraEngineManager;
import com.zenrivio.agora.preprocess.CustomVideoSource;
import com.zenrivio.agora.preprocess.TextureRotationPreprocessor;
import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.mivomex.base.AppContext;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import beautykit.sdk.beauty.bean.BeautyOption;
import beautykit.sdk.beauty.storage.BeautySettingsStore;

public class AgoraVideoManager {
    private Context appContext;

    private RtcEngine rtcEngine;
    private VideoCanvas remoteCanvas;

    private String token = null;

    /**
     * Created once on the first preview and reused by later previews and by
     * setLocalVideoEnabled(true).
     */
    private CustomVideoSource videoSource;
    private CameraVideoManager cameraManager;
    private TextureRotationPreprocessor preprocessor;
    private VideoCanvas localCanvas;
    private boolean joined;


    /**
     * On a first call capture is not started here; it begins when setLocalVideoEnabled(true) calls
     * startCapture.
     */
    private SurfaceView createCameraPreview() {
        if (videoSource == null) {
            videoSource = new CustomVideoSource();
        }
        // Re-set on every call so the engine reads frames from the custom source instead of its
        // own camera.
        rtcEngine.setVideoSource(videoSource);

        // A manager made by an earlier call is stopped, and its capture goes on in the new one.
        boolean replaced = cameraManager != null;
        if (replaced) {
            cameraManager.stopCapture();
        }
        cameraManager = new CameraVideoManager(
                AppContext.getInstance().getContext(),
                new TextureRotationPreprocessor(AppContext.getInstance().getContext())
        );

        // Capture is 1280x720 at 24 fps, while the encoder set in initialize sends 1280x720 at 15
        // fps.
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(24);

        // Taken from the new manager so that beauty calls reach the preprocessor actually in use,
        // not one from an earlier manager.
        preprocessor = (TextureRotationPreprocessor) cameraManager.getPreprocessor();
        if (replaced) {
            cameraManager.startCapture();
        }

        // A plain view, not an engine renderer; setLocalVideo or setLocalPreview hands it to the
        // camera manager for drawing.
        return new SurfaceView(appContext);
    }

    public void initialize(Context appContext) {
        this.appContext = appContext;

        rtcEngine = AgoraEngineManager.getInstance().createEngine();
        rtcEngine.enableVideo();
        // Dual streams let receivers take a low stream; setRemoteVideo asks for the high one of
        // its uid.
        rtcEngine.enableDualStreamMode(true);

        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
    }

    public SurfaceView createRendererView(){
        return RtcEngine.CreateRendererView(appContext);
    }

    /**
     * Returns false only when initialize has not created the engine; joined is cleared before the
     * leave call.
     */
    public boolean leaveChannel() {
        if (rtcEngine != null) {
            joined = false;
            rtcEngine.leaveChannel();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until a custom preview has set the preprocessor.
     */
    public void enablePreProcessing() {
        if (preprocessor != null) {
            preprocessor.enablePreProcess(BeautySettingsStore.isBeautyEnabled(appContext));

            for (BeautyOption option : BeautyOption.values()) {
                // Each stored option value is re-applied and written back unchanged.
                setEffectIntensity(option, BeautySettingsStore.getOptionValue(appContext, option));
            }

            // Runs after the loop, so the default option ends at 1.0 and that 1.0 is saved over
            // its stored value.
            setEffectIntensity(BeautySettingsStore.getDefaultOption(appContext), 1.0f);
        }
    }

    /**
     * Uses the same branch as createVideoView, so the camera that gets switched is the one
     * producing the local video.
     */
    public void switchCamera() {
        if(AppContext.getInstance().isLoginOut()){
            if(rtcEngine!=null){
                rtcEngine.switchCamera();
            }
        }else{
            if (cameraManager != null) {
                cameraManager.switchCamera();
            }
        }
    }

    /**
     * Re-binds the canvas from the last setRemoteVideo; before that call remoteCanvas is null.
     */
    public void setupRemoteVideo() {
        if (rtcEngine != null) {
            rtcEngine.setupRemoteVideo(remoteCanvas);
        }
    }

    public void stopMediaRelay(){
        if (rtcEngine != null) {
            rtcEngine.stopChannelMediaRelay();
        }
    }

    /**
     * The canvas is kept so that setupRemoteVideo can bind it again later.
     */
    public void setRemoteVideo(SurfaceView surfaceView, int uid) {
        if (rtcEngine != null) {
            rtcEngine.setRemoteVideoStreamType(uid, Constants.VIDEO_STREAM_HIGH);
            remoteCanvas = new VideoCanvas(surfaceView, Constants.RENDER_MODE_HIDDEN, uid);
            rtcEngine.setupRemoteVideo(remoteCanvas);
        }
    }

    /**
     * In the custom path, capture is started or stopped first, then the engine's local video is
     * toggled either way.
     */
    public  void setLocalVideoEnabled(boolean flag) {
        if(AppContext.getInstance().isLoginOut()){
            if(rtcEngine!=null){
                rtcEngine.enableLocalVideo(flag);
            }
        }else{
            if (flag) {
                if (cameraManager != null) {
                    cameraManager.startCapture();
                }
                if (rtcEngine != null && videoSource != null) {
                    // Re-attached on enable so the engine takes frames from the custom source
                    // again.
                    rtcEngine.setVideoSource(videoSource);
                }
            } else {
                if (cameraManager != null) {
                    cameraManager.stopCapture();
                }
            }
            if(rtcEngine!=null){
                rtcEngine.enableLocalVideo(flag);
            }
        }

    }

    /**
     * Returns the engine's result, or -1 when no engine exists.
     */
    public int stopRtmpStream(String url){
        if (rtcEngine != null) {
            return rtcEngine.stopRtmpStream(url);
        }else{
            return -1;
        }
    }

    /**
     * Both applying and saving are skipped without a preprocessor, so a value set before the
     * pipeline exists is not stored.
     */
    public void setEffectIntensity(BeautyOption beautyOptions, float value) {
        if (preprocessor != null) {
            preprocessor.setFilterParam(beautyOptions.getType(), value);
            BeautySettingsStore.saveOptionValue(appContext, beautyOptions, value);
        }
    }

    public void muteAllRemoteVideo(boolean flag){
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteVideoStreams(flag);
        }
    }

    /** Stops receiving the other side's video. */
    public void muteAllRemoteVideo() {
        muteAllRemoteVideo(true);
    }

    /** Whether a channel was joined and not left since. */
    public boolean isJoined() {
        return joined;
    }

    /** Hears the other side (true) or not. */
    public void enableRemoteAudio(boolean flag) {
        muteAllRemoteAudio(!flag);
    }

    /** Sends this side's camera (true) or not. */
    public void enableCamera(boolean flag) {
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(flag);
        }
    }

    public void enableLocalAudio(boolean flag) {
        if (rtcEngine != null) {
            rtcEngine.enableLocalAudio(flag);
        }

    }

    /**
     * A null item is ignored; the chosen filter item is stored along with the applied intensity.
     */
    public void setBeautyFilter(BeautyFilterItem beautyFilterItem, float intensity) {
        if (preprocessor != null && beautyFilterItem != null) {
            preprocessor.setFilterValue(beautyFilterItem.getModel(), intensity);
            BeautySettingsStore.saveFilter(appContext, beautyFilterItem);
        }
    }

    /**
     * The client becomes a broadcaster before every join; the stored token is passed as is.
     */
    public int joinChannel(String channelId, int uid) {
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        int result = rtcEngine.joinChannel(token, channelId, "Extra Optional Data", uid);
        // A failed join leaves a channel joined before (and not left) still joined.
        joined = joined || result == 0;
        return result;
    }

    // The flag selects the engine's own camera; otherwise a custom capture pipeline is used.
    public SurfaceView createVideoView() {
        if(AppContext.getInstance().isLoginOut()){
            return RtcEngine.CreateRendererView(appContext.getApplicationContext());
        }else{
            return createCameraPreview();
        }
    }

    /**
     * In the engine path the canvas is stored so that setLocalPreview can re-bind it later.
     */
    public void setLocalVideo(SurfaceView preview, int uid) {
        if(AppContext.getInstance().isLoginOut()){
            localCanvas = new VideoCanvas(preview, Constants.RENDER_MODE_HIDDEN, uid);
            rtcEngine.setupLocalVideo(localCanvas);
        }else{
            cameraManager.setLocalPreview(preview);
        }

    }

    /**
     * In the engine path the argument is not used; the canvas from the last setLocalVideo is bound
     * instead.
     */
    public void setLocalPreview(SurfaceView preview) {
        if(AppContext.getInstance().isLoginOut()){
            if(rtcEngine!=null){
                rtcEngine.setupLocalVideo(localCanvas);
            }
        }else{
            if (cameraManager != null) {
                cameraManager.setLocalPreview(preview);

            }
        }

    }

    public void startMediaRelay(ChannelMediaRelayConfiguration config) {
        if (rtcEngine != null){
            rtcEngine.startChannelMediaRelay(config);
        }

    }

    /**
     * Returns the engine's result, or -1 when no engine exists.
     */
    public int startRtmpStream(String rtmpUrl,LiveTranscoding transcoding){
        if (rtcEngine != null) {
            return rtcEngine.startRtmpStreamWithTranscoding(rtmpUrl, transcoding);
        }else{
            return -1;
        }
    }

    /**
     * Returns the engine's result, or -1 when no engine exists.
     */
    public int updateRtmpTranscoding(LiveTranscoding transcoding) {
        if (rtcEngine != null) {
            return rtcEngine.updateRtmpTranscoding(transcoding);
        }else{
            return -1;
        }
    }

    /**
     * True stops remote audio; enableRemoteAudio passes the inverse of its flag.
     */
    public void muteAllRemoteAudio(boolean flag) {
        if (rtcEngine != null){
            rtcEngine.muteAllRemoteAudioStreams(flag);
        }
    }

    /**
     * Needs a custom preview to have been created first, since the preprocessor comes from that
     * camera manager.
     */
    public void applyProcessorConfig(String srcConfig) {
        preprocessor.setFilterPath(srcConfig);
    }
}
