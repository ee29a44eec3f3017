package com.welvarex.liveness;

public final class R {
  public static final class attr {
    public static final int gifViewStyle=0x7f0100dd;
    public static final int circle_color=0x7f0100d4;
    public static final int circle_width=0x7f0100d3;
    public static final int max_time=0x7f0100d5;
    public static final int text_size=0x7f0100d6;
    public static final int text_color=0x7f0100d7;
    public static final int redus_color=0x7f0100d8;
    public static final int text_redus=0x7f0100d9;
    public static final int gif = 0x7f0100ff;
    public static final int paused = 0x7f010100;
  }
  public static final class dimen {
        public static final int activity_horizontal_margin=0x7f09004c;
        public static final int activity_vertical_margin=0x7f09004d;
        public static final int welvarex_dialog_notice_dimen =0x7f090057;
        public static final int notice_size =0x7f090059;
        public static final int welvarex_note_title =0x7f090058;
    }
  public static final class id {
    public static final int surfaceViewCamera=0x7f0e0096;
    public static final int image_mask=0x7f0e0085;
    public static final int surfaceViewOverlap=0x7f0e0097;
    public static final int dialog_ok=0x7f0e0095;
    public static final int txt_msg=0x7f0e0099;
    public static final int anim_frame=0x7f0e0088;
        public static final int lLayout_bg=0x7f0e008e;
    public static final int dialog_cancel=0x7f0e0093;
    public static final int overlapFragment=0x7f0e0084;

    public static final int id_gv_play_action=0x7f0e008a;
    public static final int btn_neg=0x7f0e009a;
    public static final int btn_pos=0x7f0e009b;
    public static final int dialog_title=0x7f0e0090;
    public static final int dialog_content=0x7f0e0091;
    public static final int wait_time_notice = 0x7f0e008d;
    public static final int img_line=0x7f0e0094;
    public static final int welvarex_dialog_btn=0x7f0e0092;
    public static final int welvarex_dialog_content=0x7f0e008f;
    public static final int welvarex_return_btn=0x7f0e0087;
    public static final int noteText=0x7f0e0089;
    public static final int noticeLinearLayout=0x7f0e0086;
    public static final int time_view=0x7f0e008c;
    public static final int txt_title=0x7f0e0098;
    public static final int viewGroup=0x7f0e008b;
  }
  public static final class string {
        public static final int welvarex_cancel_text=0x7f080051;
        public static final int welvarex_note_start_detect=0x7f08005b;
        public static final int welvarex_failure_dialog_title=0x7f080056;
        public static final int welvarex_ok_text=0x7f08005d;
        public static final int welvarex_app_name=0x7f080050;
        public static final int welvarex_note_main_text=0x7f080057;
        public static final int welvarex_failure_dialog_phone_notice=0x7f080054;
        public static final int welvarex_failure_dialog_time_notice=0x7f080055;
        public static final int welvarex_failure_dialog_light_notice=0x7f080053;
        public static final int welvarex_note_noglasses_text=0x7f080058;
        public static final int welvarex_note_nohat_text=0x7f080059;
        public static final int welvarex_note_toodark_text=0x7f08005c;
        public static final int welvarex_failure_dialog_glasses_notice=0x7f080052;
        public static final int blink=0x7f080036;
        public static final int cancel=0x7f080037;
        public static final int welvarex_note_not_note_next=0x7f08005a;
        public static final int liveDetect=0x7f08005e;
        public static final int liveface=0x7f08005f;
        public static final int mouth=0x7f080060;
        public static final int multiImg=0x7f08006d;
        public static final int nod=0x7f08006e;
        public static final int note_01=0x7f08006f;
        public static final int note_blink=0x7f080070;
        public static final int note_cancel=0x7f080071;
        public static final int note_done_detect=0x7f080072;
        public static final int note_mouth=0x7f080073;
        public static final int note_nod=0x7f080074;
        public static final int note_yaw=0x7f080075;
        public static final int restart_preview=0x7f080076;
        public static final int result_note=0x7f080077;
        public static final int singleImg=0x7f080078;
        public static final int start_button=0x7f080079;
        public static final int start_note=0x7f08007a;
        public static final int time_out_dialog_msg=0x7f08007c;
        public static final int time_out_dialog_title=0x7f08007d;
        public static final int track_missed_dialog_msg=0x7f08007e;
        public static final int track_missed_dialog_title=0x7f08007f;
        public static final int yaw=0x7f0800b0;
  }

  public static final class drawable {
    public static final int welvarex_alert_btn_left_pressed=0x7f02006d;
    public static final int welvarex_dialog_icon_phone=0x7f020075;
    public static final int welvarex_round_shape = 0x7f02007a;
    public static final int welvarex_trans_bg = 0x7f02007b;

    public static final int drawable_liveness_detect_bottom_cicle_bg_disable=0x7f020065;
    public static final int welvarex_alert_btn_right_pressed=0x7f02006e;
    public static final int welvarex_mask_background=0x7f020078;

    public static final int welvarex_dialog_icon_glasses=0x7f020073;
    public static final int welvarex_dialog_icon_time=0x7f020076;

    public static final int drawable_liveness_detect_bottom_cicle_bg_enable=0x7f020066;

    public static final int welvarex_alert_bg=0x7f02006c;

    public static final int welvarex_dialog_icon_light=0x7f020074;

    public static final int welvarex_alert_btn_single_pressed=0x7f02006f;

    public static final int drawable_liveness_detect_bottom_cicle_bg_selector=0x7f020067;
    public static final int welvarex_alertdialog_left_selector=0x7f020070;
    public static final int welvarex_alertdialog_right_selector=0x7f020071;
    public static final int welvarex_alertdialog_single_selector=0x7f020072;
    public static final int welvarex_icon_return=0x7f020077;
    public static final int welvarex_round_button=0x7f020079;
  }
  public static final class layout {
        public static final int welvarex_activity_liveness=0x7f040022;
        public static final int welvarex_activity_liveness_dialog=0x7f040023;
        public static final int welvarex_fragment_camera_overlap=0x7f040024;
        public static final int welvarex_view_alertdialog=0x7f040025;
  }
  public static final class raw {
    public static final int raw_liveness_detect_mouth = 0x7f070001;
    public static final int raw_liveness_detect_blink = 0x7f070000;
    public static final int raw_liveness_detect_yaw = 0x7f070003;
    public static final int raw_liveness_detect_nod = 0x7f070002;
  }
  public static final class style {
        public static final int Widget_GifView = 0x7f0a0164; 
	public static final int AlertDialogStyle=0x7f0a008d;
  }
  public static final class color {
        public static final int title_bar_background = 0x7f0d0072;
        public static final int white = 0x7f0d0090;
        public static final int black = 0x7f0d0013;
        public static final int orange=0x7f0d0057;
        public static final int actionsheet_blue=0x7f0d000d;
        public static final int alertdialog_line=0x7f0d000e;
        public static final int darkGray=0x7f0d002d;
        public static final int darkgray=0x7f0d002f;
        public static final int gray_background=0x7f0d0036;
        public static final int lightGray=0x7f0d003d;
        public static final int lightGreen=0x7f0d003e;
        public static final int lightYellow=0x7f0d003f;
        public static final int lightgray=0x7f0d0040;
        public static final int orange2=0x7f0d0058;
        public static final int text_color=0x7f0d006f;
    }
  public static final class integer {
        public static final int animation_action_time=0x7f0f0002;
        public static final int welvarex_max_time=0x7f0f0005;
  }
  public static final class styleable {
    public static final int[] CustomTheme = {
    	/* 0 */0x7f0100dd,
    	};
    public static final int[] CircleTimeView={
        0x7f0100d3, 0x7f0100d4,
        0x7f0100d5, 0x7f0100d6,
        0x7f0100d7, 0x7f0100d8,0x7f0100d9
    };
    public static final int CircleTimeView_circle_width = 0;
    public static final int CircleTimeView_circle_color = 1;
    public static final int CircleTimeView_max_time = 2;
    public static final int CircleTimeView_text_size = 3;
    public static final int CircleTimeView_text_color = 4;
    public static final int CircleTimeView_redus_color = 5;
    public static final int CircleTimeView_text_redus = 6;
    public static final int CustomTheme_gifViewStyle = 0;
    public static final int[] GifView = {
        /* 0 */0x7f0100ff, /* 1 */0x7f010100 };
    public static final int GifView_gif = 0;
    public static final int GifView_paused = 1;
  }

}
