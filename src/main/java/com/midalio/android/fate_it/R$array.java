/*
 * Maps array resource names to integer IDs under type byte 0x07. The 27 entries use indices 0
 * through 26 in the order listed.
 */
package com.midalio.android.fate_it;

public final class R$array {
		/**
		 * These fields are compile-time constants, so the compiler copies their values into
		 * calling code. If a value changes, every class that reads it must be recompiled, or it
		 * keeps the old ID.
		 */
		public static final int base_data=0x7f070000;
		public static final int contact_data=0x7f070001;
		public static final int contact_ect_data=0x7f070002;
		public static final int detail_data=0x7f070003;
		public static final int line_data=0x7f070004;
		public static final int mail_header_desc=0x7f070005;
		public static final int mail_header_desc_boy=0x7f070006;
		public static final int mail_header_title=0x7f070007;
		public static final int mail_header_title_boy=0x7f070008;
		public static final int mail_matchmaker_avatar_url=0x7f070009;
		public static final int mail_matchmaker_nickname=0x7f07000a;
		public static final int marray_data=0x7f07000b;
		public static final int open_privilege_info=0x7f07000c;
		public static final int open_privilege_title=0x7f07000d;
		/**
		 * reg_data_job (0x7f07000e) and reg_data_jobvalue (0x7f07000f) are separate resources with
		 * separate IDs, and nothing in this class ties one to the other.
		 */
		public static final int reg_data_job=0x7f07000e;
		public static final int reg_data_jobvalue=0x7f07000f;
		public static final int reg_edu=0x7f070010;
		public static final int reg_eduvalue=0x7f070011;
		public static final int reg_income=0x7f070012;
		public static final int reg_incomevalue=0x7f070013;
		public static final int register_data=0x7f070014;
		public static final int user_authority_level=0x7f070015;
		public static final int user_authority_name=0x7f070016;
		public static final int userinfo_didian=0x7f070017;
		public static final int userinfo_guannian=0x7f070018;
		public static final int userinfo_mudi=0x7f070019;
		public static final int userinfo_xiwang=0x7f07001a;
	}
