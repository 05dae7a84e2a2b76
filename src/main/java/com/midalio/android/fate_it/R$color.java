/*
 * Maps color resource names to integer IDs under type byte 0x08, with 133 entries whose indices
 * run from 0 to 0x84 (132). Names such as color_2f96ff or c939393 are only labels: each field
 * holds a resource ID, not an ARGB value, and the actual color is read through the platform's
 * resource lookup at run time. Indices follow the listed order up to white at 0x80; after that,
 * four entries listed earlier take 0x81 through 0x84.
 */
package com.midalio.android.fate_it;

public final class R$color {
		/**
		 * bg_color is index 0, since 0x7f080000 minus the 0x7f080000 base leaves 0.
		 */
		public static final int bg_color=0x7f080000;
		public static final int bg_side=0x7f080001;
		public static final int black=0x7f080002;
		public static final int blue=0x7f080003;
		public static final int blue1=0x7f080004;
		public static final int blue2=0x7f080005;
		public static final int btn_enable=0x7f080006;
		/**
		 * Java identifiers cannot start with a digit, so every digit-led color name here carries a
		 * c or color_ prefix.
		 */
		public static final int c939393=0x7f080007;
		public static final int c999999=0x7f080008;
		public static final int c_home_fate_btn_background=0x7f080009;
		public static final int c_home_fate_btn_font=0x7f08000a;
		public static final int cccccc=0x7f08000b;
		public static final int cdedede=0x7f08000c;
		public static final int cf4f4f4=0x7f08000d;
		public static final int cfd7a9a=0x7f08000e;
		public static final int cffffff=0x7f08000f;
		public static final int color_2f96ff=0x7f080010;
		public static final int color_333333=0x7f080011;
		public static final int color_393939=0x7f080012;
		public static final int color_658fe1=0x7f080013;
		/**
		 * color_6633B5E5 mixes upper- and lower-case letters, and field names are case-sensitive,
		 * so references must use this exact casing.
		 */
		public static final int color_6633B5E5=0x7f080014;
		public static final int color_666666=0x7f080015;
		public static final int color_6996f1=0x7f080016;
		public static final int color_6c6c6c=0x7f080017;
		public static final int color_81aafc=0x7f080018;
		public static final int color_8db5ff=0x7f080019;
		/**
		 * color_999999 (0x1a) and c999999 (0x08) are distinct fields with distinct IDs, as are
		 * color_cccccc (0x1e) and cccccc (0x0b). Using one in place of the other selects a
		 * different resource even though the names look equivalent.
		 */
		public static final int color_999999=0x7f08001a;
		public static final int color_aaaaaa=0x7f08001b;
		public static final int color_b2b2b2=0x7f08001c;
		public static final int color_cacaca=0x7f08001d;
		public static final int color_cccccc=0x7f08001e;
		public static final int color_d0d0d0=0x7f08001f;
		public static final int color_d3d3d3=0x7f080020;
		public static final int color_d4d4d4=0x7f080021;
		public static final int color_d5d5d5=0x7f080022;
		public static final int color_d8d8d8=0x7f080023;
		public static final int color_dddddd=0x7f080024;
		public static final int color_e5e5e5=0x7f080025;
		public static final int color_e6e6e6=0x7f080026;
		public static final int color_eeeeee=0x7f080027;
		public static final int color_f4f4f4=0x7f080028;
		public static final int color_f57690=0x7f080029;
		public static final int color_f5f5f5=0x7f08002a;
		public static final int color_f87593=0x7f08002b;
		public static final int color_f9f9f9=0x7f08002c;
		public static final int color_fafafa=0x7f08002d;
		public static final int color_feb1c5=0x7f08002e;
		public static final int color_ff3939=0x7f08002f;
		public static final int color_ffc3d1=0x7f080030;
		public static final int color_ffcc33=0x7f080031;
		public static final int color_ffffff=0x7f080032;
		public static final int color_title=0x7f080033;
		public static final int common_bg=0x7f080034;
		public static final int d1d1d1=0x7f080035;
		public static final int deep_gray_text=0x7f080036;
		public static final int dlg_unlock_act_bg1=0x7f080037;
		public static final int dlg_unlock_act_bg2=0x7f080038;
		public static final int dlg_unlock_act_tips=0x7f080039;
		public static final int dlg_unlock_act_uname=0x7f08003a;
		public static final int fengexian_gray=0x7f08003b;
		public static final int filter_content_back=0x7f08003c;
		public static final int filter_tab_bottom_line=0x7f08003d;
		public static final int filter_tab_color_sel=0x7f08003e;
		public static final int filter_text_gray_color=0x7f08003f;
		public static final int float_window_chat_bg=0x7f080040;
		public static final int found_description_color=0x7f080041;
		public static final int found_divide_color=0x7f080042;
		public static final int game_nickname=0x7f080043;
		public static final int game_tab_bg=0x7f080044;
		public static final int game_tab_border_line=0x7f080045;
		public static final int game_tab_hot_txt=0x7f080046;
		public static final int game_tab_txt=0x7f080047;
		public static final int game_time=0x7f080048;
		/**
		 * gay (0x49) and gray (0x4a) are separate entries, so a one-letter slip between them still
		 * compiles and picks the other resource.
		 */
		public static final int gay=0x7f080049;
		public static final int gray=0x7f08004a;
		public static final int gray_line=0x7f08004b;
		public static final int gray_text=0x7f08004c;
		public static final int green1=0x7f08004d;
		public static final int half_trans_black=0x7f08004e;
		public static final int half_trans_white=0x7f08004f;
		public static final int hei_color=0x7f080050;
		/**
		 * The listing sorts by character code, so capitals come before lowercase: homeUserInfo,
		 * homeUserName and homeUserSay take 0x51 to 0x53, ahead of homeopenvipback at 0x54.
		 */
		public static final int homeUserInfo=0x7f080051;
		public static final int homeUserName=0x7f080052;
		public static final int homeUserSay=0x7f080053;
		public static final int homeopenvipback=0x7f080054;
		public static final int link_color=0x7f080055;
		public static final int mail_chat_act_hint_bgcolor=0x7f080056;
		public static final int mail_chat_act_sign_bgcolor=0x7f080057;
		public static final int mail_chat_act_sign_text=0x7f080058;
		/**
		 * main_bottom_text_color breaks the sequence: it is listed between entries 0x58 and 0x59
		 * but holds 0x81, so an ID cannot be inferred from its position in this class.
		 */
		public static final int main_bottom_text_color=0x7f080081;
		public static final int main_bottom_text_color_nor=0x7f080059;
		public static final int main_bottom_text_color_sel=0x7f08005a;
		public static final int main_top_bg=0x7f08005b;
		public static final int mokuai_bg_press=0x7f08005c;
		public static final int near_blue=0x7f08005d;
		public static final int near_line=0x7f08005e;
		public static final int near_read=0x7f08005f;
		public static final int noheard_info=0x7f080060;
		public static final int noheard_info2=0x7f080061;
		/**
		 * pay_phonecard_btn_color also sits among low indices but holds 0x82, while its neighbour
		 * pay_txt_color continues the main run at 0x62.
		 */
		public static final int pay_phonecard_btn_color=0x7f080082;
		public static final int pay_txt_color=0x7f080062;
		public static final int picker_pink_color=0x7f080063;
		public static final int pink=0x7f080064;
		public static final int pink1=0x7f080065;
		public static final int plaza_headbg_color=0x7f080066;
		public static final int red=0x7f080067;
		public static final int red1=0x7f080068;
		public static final int text_ciyao_gray=0x7f080069;
		public static final int text_gray=0x7f08006a;
		public static final int text_zhuyao_black=0x7f08006b;
		public static final int theme_color_red=0x7f08006c;
		/**
		 * transparent is only a name; whatever alpha it carries is set by the resource it
		 * identifies, not by this constant.
		 */
		public static final int transparent=0x7f08006d;
		/**
		 * update_dialog_text_color holds 0x83, although update_text_sel right after it is 0x6e.
		 */
		public static final int update_dialog_text_color=0x7f080083;
		public static final int update_text_sel=0x7f08006e;
		public static final int user_center_back_color=0x7f08006f;
		public static final int user_layout_item_bg=0x7f080070;
		public static final int user_layout_line_color=0x7f080071;
		public static final int user_nav_ag_text=0x7f080072;
		public static final int user_nav_back_color=0x7f080073;
		public static final int user_text_blue=0x7f080074;
		public static final int user_text_gray_bottom=0x7f080075;
		public static final int user_text_gray_top=0x7f080076;
		public static final int userinfo_back_blue_color=0x7f080077;
		public static final int userinfo_back_pink_color=0x7f080078;
		public static final int userinfo_bg=0x7f080079;
		public static final int userinfo_list_name=0x7f08007a;
		public static final int usersnickname=0x7f08007b;
		/**
		 * vipPhotoBack (0x7c) comes before vip_top_sel_color (0x7d) because 'P' has a lower
		 * character code than '_'.
		 */
		public static final int vipPhotoBack=0x7f08007c;
		/**
		 * vip_top_color holds 0x84, the highest color index in this class.
		 */
		public static final int vip_top_color=0x7f080084;
		public static final int vip_top_sel_color=0x7f08007d;
		public static final int vipsnickname=0x7f08007e;
		public static final int vipuserback=0x7f08007f;
		/**
		 * white, at 0x80, is the last entry in the run that follows listed order.
		 */
		public static final int white=0x7f080080;
	}
