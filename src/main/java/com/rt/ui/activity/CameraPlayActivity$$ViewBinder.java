/*
 * Connects the camera play screen's layout to its activity. bind looks up each view by resource id
 * in the given source, casts it to the type of the matching field on the target and stores it
 * there. For the views that need it, bind also attaches a debouncing click listener that forwards
 * to the target's single onClick method. unbind later sets every field that bind assigned back to
 * null. bind must run once the layout exists: until it runs, and again after unbind, these fields
 * read as null.
 */
package com.rt.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

/**
 * Fields are filled by direct assignment on the target, so each field named here must be
 * non-private on CameraPlayActivity and visible from this package. The bound T lets the same
 * binder serve the activity or any subclass of it. Every field bind assigns also appears in
 * unbind, so a field added to one needs a matching line in the other.
 */
public class CameraPlayActivity$$ViewBinder<T extends CameraPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Work runs strictly in the order written, and the first missing or wrongly typed view throws.
   * When that happens, every field after it stays unset and no later listener is attached, so a
   * failure partway leaves the activity partly bound. The source is what finder searches for each
   * id; the finder decides how that search is done.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the single lookup result for ids that both fill a field and get a click listener, so
    // the cast and setOnClickListener use the same found view instead of searching twice; ids that
    // only fill a field never touch this variable.
    View view;
    // The description names both the field and onClick only so that the exception findRequiredView
    // throws, when no view with this id exists in the source, says which binding failed; a missing
    // id therefore fails here rather than as a null dereference later.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView checks the found view against the field's declared type, which Java infers from
    // this assignment. If the view under btn_back is some other widget class, it throws with the
    // field description instead of a bare ClassCastException further on.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The listener goes on the found view, not on the field, so it stays attached even after
    // unbind nulls btnBack. ButterKnife's debouncing listener ignores a click that arrives before
    // the re-enable it posts after an earlier click has run, and that state is shared by all such
    // listeners, so a rapid double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick is what the debouncing base class calls once it has accepted the click; overriding
      // onClick directly would bypass the debounce.
      @Override
      public void doClick(View v) {
        // Every listener in this method forwards the clicked view to the same target.onClick, so
        // that one method receives the view itself and is the only place where the buttons'
        // actions differ.
        target.onClick(v);
      }
    });
    // Views that get no listener use the one-expression form: lookup and cast together, with the
    // description naming only the field, because no method is bound to them.
    target.tvCameraPlace = finder.castView(finder.findRequiredView(source, R.id.tv_cameraPlace, "field 'tvCameraPlace'"), R.id.tv_cameraPlace, "field 'tvCameraPlace'");
    // Same lookup, cast and listener sequence as btnBack; findRequiredView has to come first
    // because both the cast and the listener use its result.
    view = finder.findRequiredView(source, R.id.btn_CameraSet, "field 'btnCameraSet' and method 'onClick'");
    target.btnCameraSet = finder.castView(view, R.id.btn_CameraSet, "field 'btnCameraSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
    target.activityCameraPlay = finder.castView(finder.findRequiredView(source, R.id.activity_camera_play, "field 'activityCameraPlay'"), R.id.activity_camera_play, "field 'activityCameraPlay'");
    // If the view under tv_Date is not an instance of tvDate's declared type, castView throws with
    // the message naming field 'tvDate', and titleLayout2 and everything after it stay unset.
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_Date, "field 'tvDate'"), R.id.tv_Date, "field 'tvDate'");
    target.tvWeek = finder.castView(finder.findRequiredView(source, R.id.tv_Week, "field 'tvWeek'"), R.id.tv_Week, "field 'tvWeek'");
    target.titleLayout2 = finder.castView(finder.findRequiredView(source, R.id.titleLayout2, "field 'titleLayout2'"), R.id.titleLayout2, "field 'titleLayout2'");
    view = finder.findRequiredView(source, R.id.btn_screen, "field 'btnScreen' and method 'onClick'");
    target.btnScreen = finder.castView(view, R.id.btn_screen, "field 'btnScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Worked example of the ordering: if the layout has no btn_voice, bind throws at this lookup
    // after btnBack through btnScreen have already been assigned and their listeners attached, and
    // btnVoice and all later fields stay null.
    view = finder.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onClick'");
    target.btnVoice = finder.castView(view, R.id.btn_voice, "field 'btnVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onClick'");
    target.btnMessage = finder.castView(view, R.id.btn_message, "field 'btnMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onClick'");
    target.btnHistory = finder.castView(view, R.id.btn_history, "field 'btnHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotateScreen, "field 'btnRotateScreen' and method 'onClick'");
    target.btnRotateScreen = finder.castView(view, R.id.btn_rotateScreen, "field 'btnRotateScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id, the description and the field all use the same spelling, and each must match the
    // layout id and the activity field exactly or the lookup or the assignment fails.
    view = finder.findRequiredView(source, R.id.btn_camrea, "field 'btnCamrea' and method 'onClick'");
    target.btnCamrea = finder.castView(view, R.id.btn_camrea, "field 'btnCamrea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnTalk is stored but gets no listener from this binder, unlike the buttons around it, so
    // clicks on it do not reach onClick through this code.
    target.btnTalk = finder.castView(finder.findRequiredView(source, R.id.btn_talk, "field 'btnTalk'"), R.id.btn_talk, "field 'btnTalk'");
    view = finder.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onClick'");
    target.btnVideo = finder.castView(view, R.id.btn_video, "field 'btnVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layouts bound here are plain field assignments; this binder changes none of their
    // visibility or contents.
    target.cameraControlLayout = finder.castView(finder.findRequiredView(source, R.id.cameraControlLayout, "field 'cameraControlLayout'"), R.id.cameraControlLayout, "field 'cameraControlLayout'");
    view = finder.findRequiredView(source, R.id.btn_back2, "field 'btnBack2' and method 'onClick'");
    target.btnBack2 = finder.castView(view, R.id.btn_back2, "field 'btnBack2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvCameraPlace2 and btnBack2 are separate ids and fields from tvCameraPlace and btnBack; both
    // pairs must exist in the layout, or bind throws at whichever lookup fails first.
    target.tvCameraPlace2 = finder.castView(finder.findRequiredView(source, R.id.tv_cameraPlace2, "field 'tvCameraPlace2'"), R.id.tv_cameraPlace2, "field 'tvCameraPlace2'");
    view = finder.findRequiredView(source, R.id.btn_CameraMore, "field 'btnCameraMore' and method 'onClick'");
    target.btnCameraMore = finder.castView(view, R.id.btn_CameraMore, "field 'btnCameraMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_CameraGallay, "field 'btnCameraGallay' and method 'onClick'");
    target.btnCameraGallay = finder.castView(view, R.id.btn_CameraGallay, "field 'btnCameraGallay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout3 = finder.castView(finder.findRequiredView(source, R.id.titleLayout3, "field 'titleLayout3'"), R.id.titleLayout3, "field 'titleLayout3'");
    // btnCamrea2 is wired exactly like btnCamrea: its own lookup, its own listener, the same
    // onClick target.
    view = finder.findRequiredView(source, R.id.btn_camrea2, "field 'btnCamrea2' and method 'onClick'");
    target.btnCamrea2 = finder.castView(view, R.id.btn_camrea2, "field 'btnCamrea2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like btnTalk, btnTalk2 is stored without any listener from this binder.
    target.btnTalk2 = finder.castView(finder.findRequiredView(source, R.id.btn_talk2, "field 'btnTalk2'"), R.id.btn_talk2, "field 'btnTalk2'");
    view = finder.findRequiredView(source, R.id.btn_video2, "field 'btnVideo2' and method 'onClick'");
    target.btnVideo2 = finder.castView(view, R.id.btn_video2, "field 'btnVideo2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout4 = finder.castView(finder.findRequiredView(source, R.id.titleLayout4, "field 'titleLayout4'"), R.id.titleLayout4, "field 'titleLayout4'");
    view = finder.findRequiredView(source, R.id.btn_screen2, "field 'btnScreen2' and method 'onClick'");
    target.btnScreen2 = finder.castView(view, R.id.btn_screen2, "field 'btnScreen2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_voice2, "field 'btnVoice2' and method 'onClick'");
    target.btnVoice2 = finder.castView(view, R.id.btn_voice2, "field 'btnVoice2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout5 = finder.castView(finder.findRequiredView(source, R.id.titleLayout5, "field 'titleLayout5'"), R.id.titleLayout5, "field 'titleLayout5'");
    // progressBar, like the views after it, is only stored; any showing, hiding or progress
    // updates happen in the activity's code, not here.
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.preViewLayout = finder.castView(finder.findRequiredView(source, R.id.preViewLayout, "field 'preViewLayout'"), R.id.preViewLayout, "field 'preViewLayout'");
    target.tvRecodTime = finder.castView(finder.findRequiredView(source, R.id.tv_recodTime, "field 'tvRecodTime'"), R.id.tv_recodTime, "field 'tvRecodTime'");
    // btnZhengzhi, btnFlip, btnMirror and btnRotate180 are bound without listeners, so this binder
    // sends none of their clicks to onClick.
    target.btnZhengzhi = finder.castView(finder.findRequiredView(source, R.id.btn_zhengzhi, "field 'btnZhengzhi'"), R.id.btn_zhengzhi, "field 'btnZhengzhi'");
    target.btnFlip = finder.castView(finder.findRequiredView(source, R.id.btn_flip, "field 'btnFlip'"), R.id.btn_flip, "field 'btnFlip'");
    target.btnMirror = finder.castView(finder.findRequiredView(source, R.id.btn_mirror, "field 'btnMirror'"), R.id.btn_mirror, "field 'btnMirror'");
    target.btnRotate180 = finder.castView(finder.findRequiredView(source, R.id.btn_rotate180, "field 'btnRotate180'"), R.id.btn_rotate180, "field 'btnRotate180'");
    target.svCameraLayout = finder.castView(finder.findRequiredView(source, R.id.svCameraLayout, "field 'svCameraLayout'"), R.id.svCameraLayout, "field 'svCameraLayout'");
    target.tvAlarmInfo = finder.castView(finder.findRequiredView(source, R.id.tv_alarmInfo, "field 'tvAlarmInfo'"), R.id.tv_alarmInfo, "field 'tvAlarmInfo'");
    target.alarmLayout = finder.castView(finder.findRequiredView(source, R.id.alarmLayout, "field 'alarmLayout'"), R.id.alarmLayout, "field 'alarmLayout'");
    // animView is stored exactly as findRequiredView returns it, with no castView, so its field
    // must be typed View or a supertype. Narrowing that field's type would need a castView call
    // here to compile.
    target.animView = finder.findRequiredView(source, R.id.animView, "field 'animView'");
    target.ivIsNew = finder.castView(finder.findRequiredView(source, R.id.iv_isNew, "field 'ivIsNew'"), R.id.iv_isNew, "field 'ivIsNew'");
    // Both recycleView here and recycleViewCamera further down are just stored; adapters and
    // layout managers are not set by this binder.
    target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    target.ivAlarm = finder.castView(finder.findRequiredView(source, R.id.iv_alarm, "field 'ivAlarm'"), R.id.iv_alarm, "field 'ivAlarm'");
    target.tvBrigthness = finder.castView(finder.findRequiredView(source, R.id.tv_brigthness, "field 'tvBrigthness'"), R.id.tv_brigthness, "field 'tvBrigthness'");
    // The seek bars and their text views are only stored; no change listener is attached here, so
    // slider movement reaches the activity only through listeners it sets itself.
    target.sbBrigthness = finder.castView(finder.findRequiredView(source, R.id.sb_brigthness, "field 'sbBrigthness'"), R.id.sb_brigthness, "field 'sbBrigthness'");
    target.tvContrast = finder.castView(finder.findRequiredView(source, R.id.tv_contrast, "field 'tvContrast'"), R.id.tv_contrast, "field 'tvContrast'");
    target.sbContrast = finder.castView(finder.findRequiredView(source, R.id.sb_contrast, "field 'sbContrast'"), R.id.sb_contrast, "field 'sbContrast'");
    // The content layout, the texture views and their wrapping layouts are each separate ids and
    // separate fields. Removing any one from the layout breaks bind at its own line, even if its
    // partner remains.
    target.layoutTextureViewContent = finder.castView(finder.findRequiredView(source, R.id.layout_textureViewContent, "field 'layoutTextureViewContent'"), R.id.layout_textureViewContent, "field 'layoutTextureViewContent'");
    target.textureView3 = finder.castView(finder.findRequiredView(source, R.id.textureView3, "field 'textureView3'"), R.id.textureView3, "field 'textureView3'");
    target.layoutTextureView3 = finder.castView(finder.findRequiredView(source, R.id.layout_textureView3, "field 'layoutTextureView3'"), R.id.layout_textureView3, "field 'layoutTextureView3'");
    target.textureView2 = finder.castView(finder.findRequiredView(source, R.id.textureView2, "field 'textureView2'"), R.id.textureView2, "field 'textureView2'");
    target.layoutTextureView2 = finder.castView(finder.findRequiredView(source, R.id.layout_textureView2, "field 'layoutTextureView2'"), R.id.layout_textureView2, "field 'layoutTextureView2'");
    target.textureView1 = finder.castView(finder.findRequiredView(source, R.id.textureView1, "field 'textureView1'"), R.id.textureView1, "field 'textureView1'");
    target.layoutTextureView1 = finder.castView(finder.findRequiredView(source, R.id.layout_textureView1, "field 'layoutTextureView1'"), R.id.layout_textureView1, "field 'layoutTextureView1'");
    // textureView is bound after textureView1 through textureView3; order here affects only which
    // missing id is reported first, not how the views relate.
    target.textureView = finder.castView(finder.findRequiredView(source, R.id.textureView, "field 'textureView'"), R.id.textureView, "field 'textureView'");
    target.ivP2pVoltage = finder.castView(finder.findRequiredView(source, R.id.iv_p2p_voltage, "field 'ivP2pVoltage'"), R.id.iv_p2p_voltage, "field 'ivP2pVoltage'");
    target.tfcardVideoRecording = finder.castView(finder.findRequiredView(source, R.id.tfcard_video_recording, "field 'tfcardVideoRecording'"), R.id.tfcard_video_recording, "field 'tfcardVideoRecording'");
    target.layoutTextureView = finder.castView(finder.findRequiredView(source, R.id.layout_textureView, "field 'layoutTextureView'"), R.id.layout_textureView, "field 'layoutTextureView'");
    // The four select image views are bound highest number first, mirroring the texture view order
    // above; each is an independent required lookup.
    target.ivSelect3 = finder.castView(finder.findRequiredView(source, R.id.iv_select3, "field 'ivSelect3'"), R.id.iv_select3, "field 'ivSelect3'");
    target.ivSelect2 = finder.castView(finder.findRequiredView(source, R.id.iv_select2, "field 'ivSelect2'"), R.id.iv_select2, "field 'ivSelect2'");
    target.ivSelect1 = finder.castView(finder.findRequiredView(source, R.id.iv_select1, "field 'ivSelect1'"), R.id.iv_select1, "field 'ivSelect1'");
    target.ivSelect = finder.castView(finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
    target.recycleViewCamera = finder.castView(finder.findRequiredView(source, R.id.recycleViewCamera, "field 'recycleViewCamera'"), R.id.recycleViewCamera, "field 'recycleViewCamera'");
    // The radio buttons and their group are stored without any checked-change listener; selection
    // handling is not wired by this binder.
    target.rbSd = finder.castView(finder.findRequiredView(source, R.id.rb_sd, "field 'rbSd'"), R.id.rb_sd, "field 'rbSd'");
    target.rbHd = finder.castView(finder.findRequiredView(source, R.id.rb_hd, "field 'rbHd'"), R.id.rb_hd, "field 'rbHd'");
    target.radioGrop = finder.castView(finder.findRequiredView(source, R.id.radioGrop, "field 'radioGrop'"), R.id.radioGrop, "field 'radioGrop'");
    target.btnHd = finder.castView(finder.findRequiredView(source, R.id.btn_hd, "field 'btnHd'"), R.id.btn_hd, "field 'btnHd'");
    // btnYuntai gets a debounced listener, while layoutControlYuntai further down is only stored.
    view = finder.findRequiredView(source, R.id.btn_yuntai, "field 'btnYuntai' and method 'onClick'");
    target.btnYuntai = finder.castView(view, R.id.btn_yuntai, "field 'btnYuntai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four direction buttons each get their own listener instance, all forwarding to onClick.
    // Because the debounce state is shared, a second direction tapped before the posted re-enable
    // runs is ignored.
    view = finder.findRequiredView(source, R.id.btn_up, "field 'btnUp' and method 'onClick'");
    target.btnUp = finder.castView(view, R.id.btn_up, "field 'btnUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_down, "field 'btnDown' and method 'onClick'");
    target.btnDown = finder.castView(view, R.id.btn_down, "field 'btnDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutControlYuntai = finder.castView(finder.findRequiredView(source, R.id.layout_control_yuntai, "field 'layoutControlYuntai'"), R.id.layout_control_yuntai, "field 'layoutControlYuntai'");
    // btnCenter is wired like the direction buttons, even though its lookup comes after
    // layoutControlYuntai.
    view = finder.findRequiredView(source, R.id.btn_center, "field 'btnCenter' and method 'onClick'");
    target.btnCenter = finder.castView(view, R.id.btn_center, "field 'btnCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each zoom, focus and light button below gets its own lookup and listener; onClick sees which
    // one was pressed only from the view passed in.
    view = finder.findRequiredView(source, R.id.btn_zoom_out, "field 'btnZoomOut' and method 'onClick'");
    target.btnZoomOut = finder.castView(view, R.id.btn_zoom_out, "field 'btnZoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zoom_in, "field 'btnZoomIn' and method 'onClick'");
    target.btnZoomIn = finder.castView(view, R.id.btn_zoom_in, "field 'btnZoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_focus_out, "field 'btnFocusOut' and method 'onClick'");
    target.btnFocusOut = finder.castView(view, R.id.btn_focus_out, "field 'btnFocusOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_focus_in, "field 'btnFocusIn' and method 'onClick'");
    target.btnFocusIn = finder.castView(view, R.id.btn_focus_in, "field 'btnFocusIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_light_out, "field 'btnLightOut' and method 'onClick'");
    target.btnLightOut = finder.castView(view, R.id.btn_light_out, "field 'btnLightOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_light_in, "field 'btnLightIn' and method 'onClick'");
    target.btnLightIn = finder.castView(view, R.id.btn_light_in, "field 'btnLightIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivTalkState is stored only.
    target.ivTalkState = finder.castView(finder.findRequiredView(source, R.id.iv_talk_state, "field 'ivTalkState'"), R.id.iv_talk_state, "field 'ivTalkState'");
    view = finder.findRequiredView(source, R.id.btn_index, "field 'btnIndex' and method 'onClick'");
    target.btnIndex = finder.castView(view, R.id.btn_index, "field 'btnIndex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_Preset, "field 'btnPreset' and method 'onClick'");
    target.btnPreset = finder.castView(view, R.id.btn_Preset, "field 'btnPreset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnCall is the last button of this group that gets a listener before the second set of radio
    // buttons.
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onClick'");
    target.btnCall = finder.castView(view, R.id.btn_call, "field 'btnCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A second set of radio buttons and a second group, bound independently of rbSd, rbHd and
    // radioGrop above; nothing here links either set to either group.
    target.rbHd1 = finder.castView(finder.findRequiredView(source, R.id.rb_hd1, "field 'rbHd1'"), R.id.rb_hd1, "field 'rbHd1'");
    target.rbSd1 = finder.castView(finder.findRequiredView(source, R.id.rb_sd1, "field 'rbSd1'"), R.id.rb_sd1, "field 'rbSd1'");
    target.rbVga = finder.castView(finder.findRequiredView(source, R.id.rb_vga, "field 'rbVga'"), R.id.rb_vga, "field 'rbVga'");
    target.radioGrop2 = finder.castView(finder.findRequiredView(source, R.id.radioGrop2, "field 'radioGrop2'"), R.id.radioGrop2, "field 'radioGrop2'");
    view = finder.findRequiredView(source, R.id.btn_led, "field 'btnLed' and method 'onClick'");
    target.btnLed = finder.castView(view, R.id.btn_led, "field 'btnLed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_light, "field 'btnLight' and method 'onClick'");
    target.btnLight = finder.castView(view, R.id.btn_light, "field 'btnLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutRotate = finder.castView(finder.findRequiredView(source, R.id.layout_rotate, "field 'layoutRotate'"), R.id.layout_rotate, "field 'layoutRotate'");
    target.layoutBrCon = finder.castView(finder.findRequiredView(source, R.id.layout_br_con, "field 'layoutBrCon'"), R.id.layout_br_con, "field 'layoutBrCon'");
    // rbVga1 is bound apart from rbHd1, rbSd1 and rbVga, after several layouts; its position in
    // this sequence affects only failure order.
    target.rbVga1 = finder.castView(finder.findRequiredView(source, R.id.rb_vga1, "field 'rbVga1'"), R.id.rb_vga1, "field 'rbVga1'");
    target.layoutFocusattr = finder.castView(finder.findRequiredView(source, R.id.layout_focusattr, "field 'layoutFocusattr'"), R.id.layout_focusattr, "field 'layoutFocusattr'");
    target.layoutZoomattr = finder.castView(finder.findRequiredView(source, R.id.layout_zoomattr, "field 'layoutZoomattr'"), R.id.layout_zoomattr, "field 'layoutZoomattr'");
    target.rbSpinner = finder.castView(finder.findRequiredView(source, R.id.rb_spinner, "field 'rbSpinner'"), R.id.rb_spinner, "field 'rbSpinner'");
    // btnBrightness, btnContrast, btnHorizontal and btnVertical get fields but no listeners,
    // unlike btnLed and btnLight above.
    target.btnBrightness = finder.castView(finder.findRequiredView(source, R.id.btn_brightness, "field 'btnBrightness'"), R.id.btn_brightness, "field 'btnBrightness'");
    target.btnContrast = finder.castView(finder.findRequiredView(source, R.id.btn_contrast, "field 'btnContrast'"), R.id.btn_contrast, "field 'btnContrast'");
    target.btnHorizontal = finder.castView(finder.findRequiredView(source, R.id.btn_horizontal, "field 'btnHorizontal'"), R.id.btn_horizontal, "field 'btnHorizontal'");
    target.btnVertical = finder.castView(finder.findRequiredView(source, R.id.btn_vertical, "field 'btnVertical'"), R.id.btn_vertical, "field 'btnVertical'");
    // btnPortraitScreen and btnExitPorScreen each get a debounced listener; relaExitPorScreen
    // between them is only stored.
    view = finder.findRequiredView(source, R.id.btn_portrait_screen, "field 'btnPortraitScreen' and method 'onClick'");
    target.btnPortraitScreen = finder.castView(view, R.id.btn_portrait_screen, "field 'btnPortraitScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relaExitPorScreen = finder.castView(finder.findRequiredView(source, R.id.rela_exit_por_screen, "field 'relaExitPorScreen'"), R.id.rela_exit_por_screen, "field 'relaExitPorScreen'");
    view = finder.findRequiredView(source, R.id.btn_exit_por_screen, "field 'btnExitPorScreen' and method 'onClick'");
    target.btnExitPorScreen = finder.castView(view, R.id.btn_exit_por_screen, "field 'btnExitPorScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_control2 is looked up only to attach a listener, so its description names just the
    // method and no field is assigned. With no field, unbind has nothing to clear for it, and the
    // listener stays on the view.
    view = finder.findRequiredView(source, R.id.layout_control2, "method 'onClick'");
    // Uses the same debounced forwarding as every other listener here, so a click on this layout
    // reaches the same onClick as the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears, in the same order bind assigned them, all the fields bind set, so the target stops
   * reaching the views through them. Listeners that bind attached are left on their views, and
   * layout_control2 has no field to clear. Any code that reads these fields after this call gets
   * null.
   */
  @Override
  public void unbind(T target) {
    // The target is used as passed; a null target fails at this first assignment with a
    // NullPointerException.
    target.btnBack = null;
    target.tvCameraPlace = null;
    target.btnCameraSet = null;
    target.titleLayout = null;
    target.activityCameraPlay = null;
    target.tvDate = null;
    target.tvWeek = null;
    target.titleLayout2 = null;
    target.btnScreen = null;
    target.btnVoice = null;
    target.btnMessage = null;
    target.btnHistory = null;
    target.btnRotateScreen = null;
    target.btnCamrea = null;
    target.btnTalk = null;
    target.btnVideo = null;
    target.cameraControlLayout = null;
    target.btnBack2 = null;
    target.tvCameraPlace2 = null;
    target.btnCameraMore = null;
    target.btnCameraGallay = null;
    target.titleLayout3 = null;
    target.btnCamrea2 = null;
    target.btnTalk2 = null;
    target.btnVideo2 = null;
    target.titleLayout4 = null;
    target.btnScreen2 = null;
    target.btnVoice2 = null;
    target.titleLayout5 = null;
    target.progressBar = null;
    target.preViewLayout = null;
    target.tvRecodTime = null;
    target.btnZhengzhi = null;
    target.btnFlip = null;
    target.btnMirror = null;
    target.btnRotate180 = null;
    target.svCameraLayout = null;
    target.tvAlarmInfo = null;
    target.alarmLayout = null;
    // animView is cleared like the others even though bind stored it without a cast.
    target.animView = null;
    target.ivIsNew = null;
    target.recycleView = null;
    target.ivAlarm = null;
    target.tvBrigthness = null;
    target.sbBrigthness = null;
    target.tvContrast = null;
    target.sbContrast = null;
    target.layoutTextureViewContent = null;
    target.textureView3 = null;
    target.layoutTextureView3 = null;
    target.textureView2 = null;
    target.layoutTextureView2 = null;
    target.textureView1 = null;
    target.layoutTextureView1 = null;
    target.textureView = null;
    target.ivP2pVoltage = null;
    target.tfcardVideoRecording = null;
    target.layoutTextureView = null;
    target.ivSelect3 = null;
    target.ivSelect2 = null;
    target.ivSelect1 = null;
    target.ivSelect = null;
    target.recycleViewCamera = null;
    target.rbSd = null;
    target.rbHd = null;
    target.radioGrop = null;
    target.btnHd = null;
    target.btnYuntai = null;
    target.btnClose = null;
    target.btnUp = null;
    target.btnDown = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.layoutControlYuntai = null;
    target.btnCenter = null;
    target.btnZoomOut = null;
    target.btnZoomIn = null;
    target.btnFocusOut = null;
    target.btnFocusIn = null;
    target.btnLightOut = null;
    target.btnLightIn = null;
    target.ivTalkState = null;
    target.btnIndex = null;
    target.btnPreset = null;
    target.btnCall = null;
    target.rbHd1 = null;
    target.rbSd1 = null;
    target.rbVga = null;
    target.radioGrop2 = null;
    target.btnLed = null;
    target.btnLight = null;
    target.layoutRotate = null;
    target.layoutBrCon = null;
    target.rbVga1 = null;
    target.layoutFocusattr = null;
    target.layoutZoomattr = null;
    target.rbSpinner = null;
    target.btnBrightness = null;
    target.btnContrast = null;
    target.btnHorizontal = null;
    target.btnVertical = null;
    target.btnPortraitScreen = null;
    target.relaExitPorScreen = null;
    // Last field cleared; a field added to bind that is not also added here keeps its view
    // reference after unbind.
    target.btnExitPorScreen = null;
  }
}
