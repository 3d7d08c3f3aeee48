/*
 * Shows a camera preview with beauty processing so the user can adjust beauty settings and save
 * them. Clicks go either to the presenter or to the camera manager. The presenter pushes the
 * stored or edited state back through setBeautyEnabled, setBeautyOption and setBeautyFilter, and
 * those methods write straight to the preprocessor. Capture starts and stops with onStart, onStop,
 * finish and onDestroy.
 */
package com.zenrivio.agora.business.beauty;

import android.os.Bundle;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.preprocess.TextureRotationPreprocessor;
import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.YRBaseActivity;
import com.valmedor.uikit.dialog.CommonDialog2;

import io.agora.capture.video.camera.CameraVideoManager;

import beautykit.sdk.beauty.bean.BeautyOption;
import beautykit.sdk.beauty.dialog.BeautyOptionsDialog;

public class BeautyCameraSettingActivity extends YRBaseActivity<BeautyCameraSettingPresenter> implements BeautyCameraSettingView, View.OnClickListener {

    private TextView beautyToggleView;

    /**
     * This is null before initCamera and after onDestroy, and the capture helpers and the camera
     * switch check it for null.
     */
    private CameraVideoManager cameraManager;
    private FrameLayout videoContainer;
    /**
     * Taken from the manager's getPreprocessor and cast, so the cast holds only while the manager
     * is built with a TextureRotationPreprocessor.
     */
    private TextureRotationPreprocessor beautyPreprocessor;

    private BeautyOptionsDialog optionsDialog;

    /**
     * Set by finish so that the onStop that follows does not stop capture a second time.
     */
    private boolean exiting;

    private void initView() {
        beautyToggleView = findViewById(R.id.tv_switch_beauty_on_off);
        videoContainer = findViewById(R.id.fl_video_view);
        findViewById(R.id.tv_switch_beauty_on_off).setOnClickListener(this);
        findViewById(R.id.tv_switch_camera).setOnClickListener(this);
        findViewById(R.id.tv_switch_beauty_options).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
    }

    private void initCamera() {
        cameraManager = new CameraVideoManager(AppContext.getInstance().getContext(),
                new TextureRotationPreprocessor(AppContext.getInstance().getContext()));
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(24);
        beautyPreprocessor = (TextureRotationPreprocessor)
                cameraManager.getPreprocessor();
        TextureView textureView = new TextureView(this);
        videoContainer.addView(textureView);
        cameraManager.setLocalPreview(textureView);
        cameraManager.startCapture();
    }

    private void resumeCapture() {
        if (cameraManager != null) {
            cameraManager.startCapture();
        }
    }

    private void pauseCapture() {
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }

    private void showBeautyOptions() {
        // The dialog is created once and reused on later taps.
        if (optionsDialog == null) {
            optionsDialog = BeautyOptionsDialog.newInstance();
        }
        optionsDialog.show(getSupportFragmentManager(), BeautyOptionsDialog.class.getSimpleName());
    }

    @Override
    public void finish() {
        super.finish();
        // Capture stops as soon as the screen starts leaving, rather than waiting for onStop.
        exiting = true;
        pauseCapture();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_beauty_activity_set_beauty_camera_options;
    }



    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initCamera();
        // This must run after initCamera, because the presenter's callbacks write to
        // beautyPreprocessor and beautyToggleView.
        mPresenter.loadSettings();
    }

    @Override
    protected BeautyCameraSettingPresenter initPresenter() {
        return new BeautyCameraSettingPresenterImpl(mContext, this);
    }

    @Override
    public void setBeautyOption(BeautyOption option, float value) {
        beautyPreprocessor.setFilterParam(option.getType(), value);
    }

    @Override
    public void setBeautyFilter(BeautyFilterItem filter, float dimension) {
        beautyPreprocessor.setFilterValue(filter.getModel(), dimension);
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        // The selected state and the label follow the flag. When beauty is on, the label offers to
        // turn it off; when it is off, the label offers to turn it on.
        beautyToggleView.setSelected(enabled);
        if (enabled) {
            beautyToggleView.setText("关闭美颜");
        } else {
            beautyToggleView.setText("开启美颜");
        }
        beautyPreprocessor.enablePreProcess(enabled);
    }

    @Override
    public void onBackPressed() {
        // With nothing unsaved, the screen leaves at once. Otherwise a confirm dialog asks first:
        // its positive button calls finish and its negative button does nothing more.
        if (mPresenter.hasSavedSettings()) {
            super.onBackPressed();
        } else {
            CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mContext);
            builder.setMessage("还没保存新设置的美颜数据，确定退出吗？");
            builder.setButtonStyle(Gravity.CENTER);
            builder.setPositiveText("确定");
            builder.setNegativeText("取消");
            builder.setListener(new CommonDialog2.CommonDialogListener() {
                @Override
                public void onPosClick() {
                    finish();
                }

                @Override
                public void onNegClick() {

                }
            });
            builder.build().show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_switch_beauty_on_off == id) {
            mPresenter.toggleBeauty();
        } else if (R.id.tv_switch_camera == id) {
            if (cameraManager != null) {
                cameraManager.switchCamera();
            }
        } else if (R.id.tv_switch_beauty_options == id) {
            showBeautyOptions();
        } else if (R.id.iv_save == id) {
            mPresenter.saveSettings();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pauseCapture();
        // Clearing these references turns later pauseCapture, resumeCapture and camera-switch
        // calls into no-ops.
        cameraManager = null;
        beautyPreprocessor = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumeCapture();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This is skipped after finish, which has already stopped capture. Otherwise capture stops
        // whenever the screen is hidden, and onStart restarts it.
        if (!exiting) {
            pauseCapture();
        }
    }
}
