package com.talnora.basesdk.appcomment;

public final class R {
	
	public static final class drawable { 
		public static final int appcomment_close = 0x7f020004;
		public static final int appcomment_bg_horizontal = 0x7f020002;
		public static final int appcomment_bg_portrait = 0x7f020003;
	}

    public static final class style { 
        public static final int e_appcomment_transparent = 0x7f070000;
    } 
}
