/*
 * Maps each animation resource name to an integer ID that callers pass to the platform to load
 * that animation. Each ID packs three parts: the package byte 0x7f, the type byte 0x04 shared by
 * every entry here, and a 16-bit entry index. The 23 entries take indices 0 through 22 in the
 * order listed.
 */
package com.midalio.android.fate_it;

public final class R$anim {
		public static final int anim_alpha_scale=0x7f040000;
		public static final int anim_converse_alpha_scale=0x7f040001;
		public static final int layout_animation_alpha_scale=0x7f040002;
		public static final int layout_animation_converse_alpha_scale=0x7f040003;
		public static final int left_in=0x7f040004;
		public static final int my_accelerate_decelerate_interpolator=0x7f040005;
		public static final int my_overshootinterpolator=0x7f040006;
		public static final int push_bottom_in=0x7f040007;
		public static final int push_bottom_in_a=0x7f040008;
		public static final int push_bottom_out=0x7f040009;
		/**
		 * To decode an ID, split it into its parts: 0x7f04000a gives package 0x7f, type 0x04 and
		 * entry 0x000a, so push_left_in is index 10.
		 */
		public static final int push_left_in=0x7f04000a;
		public static final int push_left_out=0x7f04000b;
		public static final int push_top_in=0x7f04000c;
		public static final int push_top_out=0x7f04000d;
		public static final int push_top_out_a=0x7f04000e;
		public static final int scale_in_shot=0x7f04000f;
		public static final int scale_out=0x7f040010;
		public static final int slide_fragment_left_in=0x7f040011;
		public static final int slide_fragment_left_out=0x7f040012;
		public static final int slide_fragment_right_in=0x7f040013;
		public static final int slide_fragment_right_out=0x7f040014;
		public static final int top_in=0x7f040015;
		public static final int top_out=0x7f040016;
	}
