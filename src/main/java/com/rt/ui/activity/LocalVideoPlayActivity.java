/*
 * Plays a local video file named by the "fileName" intent extra, with a seek bar, elapsed and
 * total time labels, and two playback routes: the platform VideoView, and a texture view driven by
 * LocalVideoPlayPresenter and RTVideoLocal. onCreate binds the views, installs the seek and tick
 * listeners and calls initVideoView. initVideoView starts the presenter route at once and
 * registers a VideoView error handler that builds that route again. The flag isCanUserSysVideoView
 * picks which route the seek and tick code use; it starts true and turns false once the presenter
 * route has started. Lifecycle callbacks start, stop and detach the routes.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rt.model.RTVideoLocal;
import com.rt.other.utils.SystemUtils;
import com.rt.presenter.LocalVideoPlayPresenter;
import com.rt.presenter.view.LocalVideoPlayView;
import com.oblanor.R;

import org.libsdl.app.SDLActivity;

public class LocalVideoPlayActivity extends SDLActivity {
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.surfaceView)
    GLSurfaceView surfaceView;
    @Bind(R.id.textureView)
    TextureView textureView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_currentTime)
    Chronometer tvCurrentTime;
    @Bind(R.id.tv_totalTime)
    Chronometer tvTotalTime;
    @Bind(R.id.sb_video)
    SeekBar sbVideo;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_fileName)
    TextView tvFileName;
    @Bind(R.id.rlayout_content)
    RelativeLayout rlayoutContent;
    /**
     * Created by initMyVideoView and again by the VideoView error handler; it stays null only if
     * onCreate returned early, which is why the lifecycle methods check it before use.
     */
    private LocalVideoPlayPresenter presenter;
    private String fileUrl;
    boolean isCanUserSysVideoView = true;  //是否使用系统自带的播放器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_play);
        ButterKnife.bind(this);
        // The same path is the data source for the duration lookup in onStart.
        fileUrl = getIntent().getStringExtra("fileName");
        if (fileUrl == null) { //不存在或者出错
            Toast.makeText(LocalVideoPlayActivity.this, R.string.play_error, Toast.LENGTH_SHORT).show();
            // Returning here leaves the listeners and players unset; onStart still runs, and its
            // null data source throws inside its try block, where the exception is caught.
            return;
        }
        tvFileName.setText(fileUrl);
        // VideoView is shown first, but initVideoView switches straight to the texture view.
        videoView.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.GONE);
        textureView.setVisibility(View.GONE);
        // Installs the listeners before playback starts; this also starts the chronometer that
        // drives every progress update.
        setSeekBarListener();

        initVideoView(fileUrl);
        Log.d("tet", "--------------onCreate--------");
    }


    /**
     * 初始化  播放控件
     *
     * @param url 视频文件路径
     */
    public void initVideoView(final String url) {
        Log.d("LocalVideoPlayActivity", "initVideoView: 11");
        // The presenter route starts unconditionally, before any VideoView error can occur, so
        // isCanUserSysVideoView is already false when this method returns.
        initMyVideoView(url);
        // On a VideoView error a fresh presenter is built with the same callbacks; returning true
        // tells MediaPlayer the error is handled, so the completion listener is not called for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("test", "---------setOnErrorListener-----");
                Toast.makeText(getApplication(), R.string.use_my_video_play, Toast.LENGTH_SHORT).show();
                presenter = new LocalVideoPlayPresenter(new LocalVideoPlayView() {
                    @Override
                    public WindowManager getMyWindowManager() {
                        return getWindowManager();
                    }

                    @Override
                    public void setInitTextureViewSizeCallBack(RelativeLayout.LayoutParams layoutParams) {
                        textureView.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void getTotalPtsCallBack(int pts) {
                        Log.d("test", "getTotalPtsCallBack=" + pts);
                        sbVideo.setMax(pts);
                        tvTotalTime.setText(SystemUtils.getTimerByPts(pts));
                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public Context getMyContext() {
                        return LocalVideoPlayActivity.this;
                    }
                });

                presenter.setFileUrl(url);
                textureView.setSurfaceTextureListener(presenter.getMyVideoTexture());
                presenter.initTextureViewSize();
                videoView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                presenter.onStart();
                isCanUserSysVideoView = false;
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });
        // Filling the bar before finish leaves the progress at its maximum; finish then runs
        // onStop and onDestroy.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sbVideo.setProgress(sbVideo.getMax());
                finish();
            }
        });

    }

    /**
     * Sets up the presenter route: the presenter gets the path, supplies the texture view's
     * SurfaceTextureListener and sizes that view through setInitTextureViewSizeCallBack, then
     * onStart begins playback. getTotalPtsCallBack sets the bar maximum and the total-time label
     * in the units RTVideoLocal uses for seeking and position.
     */
    private void initMyVideoView(final String url) {
        Log.e("test", "---------setOnErrorListener-----");
        Log.d("LocalVideoPlayActivity", "initVideoView: 44");
        Toast.makeText(getApplication(), R.string.use_my_video_play, Toast.LENGTH_SHORT).show();
        presenter = new LocalVideoPlayPresenter(new LocalVideoPlayView() {
            @Override
            public WindowManager getMyWindowManager() {
                return getWindowManager();
            }

            @Override
            public void setInitTextureViewSizeCallBack(RelativeLayout.LayoutParams layoutParams) {
                textureView.setLayoutParams(layoutParams);
            }

            @Override
            public void getTotalPtsCallBack(int pts) {
                Log.d("test", "getTotalPtsCallBack=" + pts);
                sbVideo.setMax(pts);
                tvTotalTime.setText(SystemUtils.getTimerByPts(pts));
            }

            @Override
            public void onTimeOut() {

            }

            @Override
            public Context getMyContext() {
                return LocalVideoPlayActivity.this;
            }
        });

        presenter.setFileUrl(url);
        // The listener is attached while the texture view is still gone, before its surface
        // exists, so the surface creation callback reaches the presenter.
        textureView.setSurfaceTextureListener(presenter.getMyVideoTexture());
        presenter.initTextureViewSize();
        videoView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);
        presenter.onStart();
        // From here on the seek and tick listeners talk to RTVideoLocal instead of the VideoView.
        isCanUserSysVideoView = false;
    }

    private void setSeekBarListener() {
        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the thumb is released, not on every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isCanUserSysVideoView) {
                    // The bar counts seconds and VideoView seeks in milliseconds, so progress 75
                    // seeks to 75000 ms.
                    videoView.seekTo(seekBar.getProgress() * 1000);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The bar value is passed unchanged, in the units set by getTotalPtsCallBack.
                    RTVideoLocal.seekTo(seekBar.getProgress());
                }
            }
        });

        // The chronometer ticks about once a second, and each tick refreshes the bar and the
        // elapsed label from whichever route is active.
        tvCurrentTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (isCanUserSysVideoView) {
                    // Milliseconds become whole seconds, so a position of 75400 ms gives progress
                    // 75.
                    sbVideo.setProgress(videoView.getCurrentPosition() / 1000);
                    tvCurrentTime.setText(SystemUtils.getTimerByPts(sbVideo.getProgress()));
                } else {
                    double currpts = RTVideoLocal.getCurrentPosition();
                    // The double position is truncated to fit the integer seek bar.
                    sbVideo.setProgress((int) currpts);
                    tvCurrentTime.setText(SystemUtils.getTimerByPts((int) currpts));
                }
                // Reaching the maximum ends the activity; if the maximum is 0, for example from a
                // clip under one second in onStart, the first tick already finishes unless the
                // presenter has set a larger maximum.
                if (sbVideo.getProgress() >= sbVideo.getMax()) {
                    tvCurrentTime.stop();
                    finish();
                }
            }
        });

        tvCurrentTime.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The presenter was started in onCreate and stopped in onStop; it plays again on return.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs on every start, including after onStop's stopPlayback; any failure, such as a
            // missing duration making parseInt throw, is caught and printed so the activity stays
            // open.
            videoView.start();


            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(fileUrl);
            //获得视频时长毫秒
            String durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Releases the retriever before parsing, so it is freed even when parsing fails.
            mmr.release();
            // Milliseconds to whole seconds: "125400" gives 125, which matches the second-based
            // progress of the VideoView branch.
            int duration = Integer.parseInt(durationMs) / 1000;
            sbVideo.setMax(duration);
            tvTotalTime.setText(SystemUtils.getTimerByPts(duration));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops both players so nothing keeps decoding while hidden; playback resumes from
        // onRestart and onStart.
        videoView.stopPlayback();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the presenter once the activity is destroyed; this instance never creates
            // it again.
            presenter.dettach();
        }

    }
}
