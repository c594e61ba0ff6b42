package com.netease.ngpush;

public final class R {

	public static final class string {
		public static final int ngpush_flyme_appid = 2131034203;
		public static final int ngpush_flyme_appkey = 2131034204;
		public static final int ngpush_gcm_senderid = 2131034205;
		public static final int ngpush_huawei_appid = 2131034206;
		public static final int ngpush_miui_appid = 2131034207;
		public static final int ngpush_miui_appkey = 2131034208;
		public static final int ngpush_permission_alert_msg = 2131034209;
		public static final int ngpush_permission_alert_title = 2131034210;
		public static final int app_name = 2131034172;
	}

	public static final class layout {
		public static final int push_expandable_big_image_notification= 2130903088;
		public static final int push_expandable_big_text_notification= 2130903089;
		public static final int push_pure_pic_notification= 2130903090;
	}

	public static final class id {
		public static final int push_big_text_notification_area= 2131361981;
		public static final int push_big_pic_default_Content= 2131361973;
		public static final int push_big_notification_title= 2131361979;
		public static final int push_big_notification_date= 2131361978;
		public static final int push_big_notification= 2131361977;
		public static final int push_big_notification_icon2= 2131361976;
		public static final int push_big_notification_icon= 2131361975;
		public static final int push_big_notification_content= 2131361980;
		public static final int push_pure_bigview_expanded= 2131361984;
		public static final int push_big_bigview_defaultView= 2131361983;
		public static final int push_big_bigtext_defaultView= 2131361982;
		public static final int push_pure_bigview_banner= 2131361985;
		public static final int push_big_defaultView= 2131361974;
	}

	public static final class drawable {
		public static final int stat_sys_third_app_notify= 2130837673;
		public static final int ic_launcher= 2130837645;
	}

	public static final class style {
		public static final int AppBaseTheme= 2131165195;
		public static final int AppTheme= 2131165355;
	}
}
