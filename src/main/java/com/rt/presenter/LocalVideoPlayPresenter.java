/*
 * Plays a local video file through RTVideoLocal and draws it either with a GLSurfaceView renderer
 * or a TextureView surface listener. The view must call setFileUrl before onStart. onStart then
 * initialises playback and starts it, onStop stops it, and dettach exits RTVideoLocal and
 * unregisters from EventBus. Playback events arrive as EventBus bundles on the main thread: type
 * 98 reports whether the file opened, and type 99 gives the total frame count. initTextureViewSize
 * computes full-width 16:9 layout params and passes them back to the view.
 */
package com.rt.presenter;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rt.model.RTVideoLocal;
import com.rt.presenter.view.LocalVideoPlayView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoPlayPresenter extends BasePresenter<LocalVideoPlayView> {
    private MyVideoRender videoRender;
    private MyVideoTexture myVideoTexture;
    int totalFramePts = 100000000;
    boolean isSeeking = false;
    boolean seekState = false;
    String fileUrl;
    /**
     * Holds its own typed reference to the view; the constructor passes the same object to super.
     */
    LocalVideoPlayView mView;
    public LocalVideoPlayPresenter(LocalVideoPlayView mView) {
        super(mView);
        this.mView = mView;
        videoRender = new MyVideoRender();
        myVideoTexture = new MyVideoTexture();
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        int type = bundle.getInt("type");
        switch (type) {
            // play state
            case 98:
                int statueInfo = bundle.getInt("data");
                // A data value of 0 means the file could not be opened. Other values produce no
                // message.
                if (statueInfo == 0) {
                    Toast.makeText(mView.getMyContext(), "file open faile", Toast.LENGTH_SHORT).show();
                }
                break;
            // total frame count
            case 99:
                int totalFrame = bundle.getInt("data");
                // Forwarded unchanged so the view can set up its progress range.
                mView.getTotalPtsCallBack(totalFrame);
                break;
        }
    }

    @Override
    public void onStart() {
        // Without a file URL, neither init nor startPlay runs, so setFileUrl has to come before
        // onStart.
        if (fileUrl == null) {
            return;
        }
        RTVideoLocal.init();
        RTVideoLocal.startPlay(fileUrl);


    }

    @Override
    public void onStop() {
        RTVideoLocal.stopPlay();
    }

    public double getCurrentPosition() {
        return RTVideoLocal.getCurrentPosition();
    }

    @Override
    public void dettach() {
        super.dettach();
        // Exits the player before unregistering, so a type 98 or 99 bundle could still reach
        // onMsgCallBack in between.
        RTVideoLocal.exit();
        EventBus.getDefault().unregister(this);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public MyVideoRender getVideoRender() {
        return videoRender;
    }

    public void setVideoRender(MyVideoRender videoRender) {
        this.videoRender = videoRender;
    }

    public MyVideoTexture getMyVideoTexture() {
        return myVideoTexture;
    }

    public void setMyVideoTexture(MyVideoTexture myVideoTexture) {
        this.myVideoTexture = myVideoTexture;
    }

    /*实现RenderMethod Start*/
    private class MyVideoRender implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The three renderer callbacks run on the GLSurfaceView's render thread and only
            // forward to RTVideoLocal.
            RTVideoLocal.onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("test", "onSurfaceChanged   width=" + width + "  height=" + height);
            RTVideoLocal.onSurfaceChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            RTVideoLocal.onDrawFrame();
        }

    }
    /*实现RenderMethod end*/

    /* 实现TextureRenderMethod Start */
    public class MyVideoTexture implements TextureView.SurfaceTextureListener {
        /**
         * The class is public so its type can be returned, but only this presenter can create an
         * instance.
         */
        private MyVideoTexture() {}

        private Surface mSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Kept in a field so onSurfaceTextureDestroyed can release this same Surface.
            mSurface = new Surface(surface);
            RTVideoLocal.DrawInit(mSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The Surface is released here (none when the texture came before this listener),
            // and returning true lets the view release the SurfaceTexture.
            if (mSurface != null) mSurface.release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
    /* 实现TextureRenderMethod end */

    public void initTextureViewSize() {
        // Without a view or window manager, the display size cannot be read, so no layout params
        // are sent.
        if (mView == null || mView.getMyWindowManager() == null) {
            Log.e("test","initTextureViewSize error mView==null or getMyWindowManager == null");
            return;
        }
        DisplayMetrics display = new DisplayMetrics();
        mView.getMyWindowManager().getDefaultDisplay().getMetrics(display);
        int currentWidth = display.widthPixels;
        int currentHeight = display.heightPixels;
        int vw = 9;
        int vh = 16;

        // 16:9 at full screen width
        RelativeLayout.LayoutParams lp = null;
        int realWidth = currentWidth;
        // Integer math rounds down: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels of
        // height.
        int realHeight = realWidth * vw / vh;
        if (realWidth != 0 && realHeight != 0) {
            lp = new RelativeLayout.LayoutParams(realWidth, realHeight);
        } else {
            // A zero display width falls back to WRAP_CONTENT in both directions.
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        new RelativeLayout.LayoutParams(2, 2);
        // Centers the video in its RelativeLayout parent whichever size branch was taken.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mView.setInitTextureViewSizeCallBack(lp);
    }
}
